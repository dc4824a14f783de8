/*
 * Realm-persisted alarm record. It keys the alarm by an int primary key and keeps the time as
 * separate hour and minute fields. It also holds an optional list of weekdays, the alarm type
 * stored as its enum constant name, and the chosen ringtone's display name and URI string.
 */
package com.renvitec.android.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class AlarmCore extends RealmObject {

    @PrimaryKey
    private int id;
    private String label;
    private int hour;
    private int minute;
    private String dateDayDescription;
    private RealmList<DaysOfWeek> daysOfWeekList;
    /**
     * Realm stores the enum as text, and the typed accessors below convert in both directions.
     */
    private String alarmTypeEnumDescription;
    private String ringtoneName;
    private String ringtoneUri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getDateDayDescription() {
        return dateDayDescription;
    }

    public void setDateDayDescription(String dateDayDescription) {
        this.dateDayDescription = dateDayDescription;
    }

    public RealmList<DaysOfWeek> getDaysOfWeekList() {
        return daysOfWeekList;
    }

    public void setDaysOfWeekList(RealmList<DaysOfWeek> daysOfWeekList) {
        this.daysOfWeekList = daysOfWeekList;
    }

    /**
     * Stores the constant's name; for example AlarmType.EveryDay is saved as "EveryDay". A null
     * argument throws NullPointerException.
     */
    public void setAlarmTypeEnum(AlarmType val) {
        alarmTypeEnumDescription = val.toString();
    }

    /**
     * valueOf throws IllegalArgumentException for a stored name that matches no constant and
     * NullPointerException when the field was never set.
     */
    public AlarmType getAlarmTypeEnum()
    {
        return AlarmType.valueOf(alarmTypeEnumDescription);
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }
}
