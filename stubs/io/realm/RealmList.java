/*
 * Stand-in for Realm for Android's RealmList (Realm is not served for a JVM): the list type of a
 * stored object's to-many field.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
