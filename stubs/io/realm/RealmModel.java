/*
 * Stand-in for Realm for Android's RealmModel (Realm is not served for a JVM): the marker of a
 * storable class.
 */
package io.realm;

public interface RealmModel {
}
