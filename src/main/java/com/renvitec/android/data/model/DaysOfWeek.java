/*
 * Realm model wrapping one day-of-week int so AlarmCore can store a list of days. Realm requires
 * the public no-argument constructor.
 */
package com.renvitec.android.data.model;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

@RealmClass
public class DaysOfWeek implements RealmModel {

    private int dayOfWeek;

    public DaysOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public DaysOfWeek() {
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
