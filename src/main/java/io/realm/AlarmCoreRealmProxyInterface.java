/*
 * Declares matching get and set accessors for each field of an alarm record: an int id, hour and
 * minute, a day list, and text for the type and date descriptions, ringtone name and URI, and
 * label.
 */
package io.realm;

import com.renvitec.android.data.model.DaysOfWeek;

public interface AlarmCoreRealmProxyInterface {
public int realmGet$id();
public void realmSet$id(int value);
public int realmGet$hour();
public void realmSet$hour(int value);
public int realmGet$minute();
public void realmSet$minute(int value);
/**
 * Days are held in Realm's own RealmList type rather than a plain Java list.
 */
public RealmList<DaysOfWeek> realmGet$daysOfWeekList();
public void realmSet$daysOfWeekList(RealmList<DaysOfWeek> value);
public String realmGet$alarmTypeEnumDescription();
public void realmSet$alarmTypeEnumDescription(String value);
public String realmGet$dateDayDescription();
public void realmSet$dateDayDescription(String value);
public String realmGet$ringtoneName();
public void realmSet$ringtoneName(String value);
public String realmGet$ringtoneUri();
public void realmSet$ringtoneUri(String value);
public String realmGet$label();
public void realmSet$label(String value);
}
