/*
 * Stand-in for Realm for Android's RealmResults (Realm is not served for a JVM). The results are
 * live: a read after objects were added or removed runs the query again, so a change made after
 * they were fetched shows in them.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String fieldName;
    private final Sort sortOrder;
    private List<E> snapshot;
    private int snapshotVersion;

    RealmResults(RealmQuery<E> query, String fieldName, Sort sortOrder) {
        this.query = query;
        this.fieldName = fieldName;
        this.sortOrder = sortOrder;
    }

    private List<E> current() {
        if (snapshot == null || snapshotVersion != query.realm.version) {
            snapshotVersion = query.realm.version;
            snapshot = query.sorted(fieldName, sortOrder);
        }
        return snapshot;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }
}
