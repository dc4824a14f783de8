/*
 * Declares get and set accessors for a dream log entry: an int id plus title, timestamp, dream
 * text and image URI, all held as strings.
 */
package io.realm;

public interface DreamLogRealmProxyInterface {
public int realmGet$id();
public void realmSet$id(int value);
public String realmGet$title();
public void realmSet$title(String value);
public String realmGet$timeStamp();
public void realmSet$timeStamp(String value);
public String realmGet$dream();
public void realmSet$dream(String value);
public String realmGet$imageUriString();
public void realmSet$imageUriString(String value);
}
