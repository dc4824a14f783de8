/*
 * Stand-in for Realm for Android's RealmQuery (Realm is not served for a JVM): filters the stored
 * objects of one class by field values.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmModel> {

    final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Only an Integer overload exists here; Realm's RealmQuery also has equalTo overloads for
     * String, Long, Boolean and other field types.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        equalTo.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, fieldName, sortOrder);
    }

    /**
     * The largest value of the field among the matches, or null when nothing matches.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : matches()) {
            Number value = (Number) Realm.read(object, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    List<E> sorted(final String fieldName, final Sort sortOrder) {
        List<E> found = matches();
        Collections.sort(found, new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E o1, E o2) {
                int order = ((Comparable<Object>) Realm.read(o1, fieldName)).compareTo(Realm.read(o2, fieldName));
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return found;
    }

    private List<E> matches() {
        List<E> found = new ArrayList<>();
        for (E object : realm.table(clazz)) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                // A null value throws NullPointerException here, whereas Realm's equalTo with null
                // matches objects whose nullable field is null.
                match &= condition.getValue().equals(Realm.read(object, condition.getKey()));
            }
            if (match) {
                found.add(object);
            }
        }
        return found;
    }
}
