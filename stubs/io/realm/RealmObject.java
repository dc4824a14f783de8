/*
 * Stand-in for Realm for Android's RealmObject (Realm is not served for a JVM): the base of stored
 * classes that can remove themselves from the store.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Must run inside a transaction, like every change.
     */
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().remove(this);
    }
}
