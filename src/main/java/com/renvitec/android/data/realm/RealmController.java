/*
 * Wraps the default Realm in a lazily created singleton and offers query, upsert, delete and
 * next-id helpers for two stored types, alarms and dream logs. Writes run inside begin/commit
 * transaction pairs on the one Realm the instance holds, and Realm instances are confined to the
 * thread that opened them. Callers usually take an id from getNextKey or getNextDreamKey and pass
 * it to a createOrUpdate method. That method overwrites the object with that id or creates it.
 */
package com.renvitec.android.data.realm;

import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.data.model.AlarmType;
import com.renvitec.android.data.model.DaysOfWeek;
import com.renvitec.android.data.model.DreamLog;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * Works with transactions
 */
public class RealmController {

    private static RealmController instance;
    private final Realm realm;


    public RealmController() {
        realm = Realm.getDefaultInstance();
    }


    /**
     * Creates the shared instance on first call. The constructor is public, so other instances
     * holding their own Realm can also exist.
     */
    public static RealmController getInstance() {

        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }


    public void clearAllAlarms() {
        realm.beginTransaction();
        realm.delete(AlarmCore.class);
        realm.commitTransaction();
    }

    // Find all alarms
    public RealmResults<AlarmCore> getAllAlarms() {

        // Highest ids come first, and new ids are one above the current maximum, so the most
        // recent records lead.
        return realm.where(AlarmCore.class).findAllSorted("id", Sort.DESCENDING);
    }

    // Find the alarm
    public AlarmCore getAlarm(int id) {

        return realm.where(AlarmCore.class).equalTo("id", id).findFirst();
    }

    public void createOrUpdateAlarm(int alarmId, String label, int hour, int minute, String dateDayDescription
            , ArrayList<DaysOfWeek> daysOfWeekList, AlarmType alarmTypeEnum, String ringtoneName, String ringtoneUri) {

        // The lookup happens before the transaction opens. If nothing is found, createObject
        // inside the transaction makes a new alarm with alarmId as its primary key. Otherwise the
        // existing alarm is overwritten field by field.
        AlarmCore alarmCore = getAlarm(alarmId);

        realm.beginTransaction();
        if (alarmCore == null) {
            alarmCore = realm.createObject(AlarmCore.class, alarmId);
        }

        alarmCore.setLabel(label);
        alarmCore.setHour(hour);
        alarmCore.setMinute(minute);
        alarmCore.setDateDayDescription(dateDayDescription);
        // The day list is rebuilt from managed copies on every save, so the alarm never holds the
        // caller's unmanaged objects.
        RealmList mRealmList = toRealmList(realm, daysOfWeekList);
        alarmCore.setDaysOfWeekList(mRealmList);
        alarmCore.setAlarmTypeEnum(alarmTypeEnum);
        alarmCore.setRingtoneName(ringtoneName);
        alarmCore.setRingtoneUri(ringtoneUri);

        realm.commitTransaction();
    }

    // Delete alarm
    public void deleteAlarm(int id) {
        realm.beginTransaction();
        getAlarm(id).deleteFromRealm();
        realm.commitTransaction();
    }

    public int getNextKey() {
        int key;
        try {
            // max returns null on an empty table, so intValue throws and the catch falls back to
            // 1. For example, stored ids 3 and 7 give 8.
            key = realm.where(AlarmCore.class).max("id").intValue() + 1;
        }catch (NullPointerException e) {
            e.printStackTrace();
            key = 1;
        }catch (Exception e) {
            e.printStackTrace();
            key = 1;
        }
        return key;
    }

    // Need to create an independent copy of the array
    public RealmList<DaysOfWeek> toRealmList(Realm realm, ArrayList<DaysOfWeek> daysOfWeeks) {

        // A null input stays null and is passed on to setDaysOfWeekList. An empty list gives an
        // empty RealmList.
        if (daysOfWeeks == null) {
            return null;
        }

        RealmList<DaysOfWeek> mRealmList = new RealmList<>();
        for (int i = 0; i < daysOfWeeks.size(); i++) {

            DaysOfWeek daysOfWeek = daysOfWeeks.get(i);
            // copyToRealm needs an open write transaction, which createOrUpdateAlarm provides. It
            // stores a managed copy of each day.
            DaysOfWeek copiedDaysOfWeek = realm.copyToRealm(daysOfWeek);
            mRealmList.add(copiedDaysOfWeek);
        }

        return mRealmList;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

    // Find all dreams
    public RealmResults<DreamLog> getAllDreams() {

        return realm.where(DreamLog.class).findAllSorted("id", Sort.DESCENDING);
    }

    // Find the dream
    public DreamLog getDream(int id) {

        return realm.where(DreamLog.class).equalTo("id", id).findFirst();
    }

    public void createOrUpdateDream(int noteId, String imageUriString, String title, String dream, String timeStamp) {

        // Follows the same lookup-then-upsert pattern as createOrUpdateAlarm, keyed by noteId.
        DreamLog dreamLog = getDream(noteId);


        realm.beginTransaction();
        if (dreamLog == null) {
            dreamLog = realm.createObject(DreamLog.class, noteId);
        }

        dreamLog.setImageUriString(imageUriString);
        dreamLog.setTitle(title);
        dreamLog.setDream(dream);
        dreamLog.setTimeStamp(timeStamp);

        realm.commitTransaction();
    }

    // Delete dream
    public void deleteDream(int id) {
        realm.beginTransaction();
        getDream(id).deleteFromRealm();
        realm.commitTransaction();
    }

    public int getNextDreamKey() {
        int key;
        try {
            key = realm.where(DreamLog.class).max("id").intValue() + 1;
        }catch (NullPointerException e) {
            e.printStackTrace();
            key = 1;
        }catch (Exception e) {
            e.printStackTrace();
            key = 1;
        }
        return key;
    }
}
