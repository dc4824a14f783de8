/*
 * Stand-in for Realm for Android's Sort (Realm is not served for a JVM).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
