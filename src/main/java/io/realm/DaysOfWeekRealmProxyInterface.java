/*
 * Declares a get and set accessor pair for a single int day-of-week value.
 */
package io.realm;

public interface DaysOfWeekRealmProxyInterface {
public int realmGet$dayOfWeek();
public void realmSet$dayOfWeek(int value);
}
