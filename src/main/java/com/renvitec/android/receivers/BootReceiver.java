/*
 * Re-registers every stored alarm after the device finishes booting, since AlarmManager alarms do
 * not survive a reboot. For each AlarmCore it builds today's date at the alarm's hour and minute,
 * then picks the first trigger time by type. One-time alarms are set only if their time is still
 * ahead today. Weekday alarms move to the next listed day. Daily alarms move to tomorrow when
 * their time has passed and are then registered as repeating.
 */
package com.renvitec.android.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvitec.android.base.NotificationHelper;
import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.data.model.AlarmType;
import com.renvitec.android.data.model.DaysOfWeek;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.utils.AlarmUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only BOOT_COMPLETED is acted on, and any other action is ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // Set the alarm
            RealmController realmController = RealmController.getInstance();

            // Captured once, so every alarm is compared against the same moment.
            final Calendar now = Calendar.getInstance();

            for (AlarmCore alarmCore : realmController.getAllAlarms()) {
                // Set the alarm here
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, alarmCore.getHour());
                cal.set(Calendar.MINUTE, alarmCore.getMinute());
                cal.set(Calendar.SECOND, 0);
                long when = cal.getTimeInMillis();

                if (alarmCore.getAlarmTypeEnum() == AlarmType.OneTime) {

                    // A one-time alarm whose time has already passed today is dropped, not moved
                    // to tomorrow.
                    if (cal.before(now)) {
                        // We are already past the time
                    } else {
                        NotificationHelper.scheduleOneTimeAlarm(context, when, alarmCore.getId());
                    }
                } else if (alarmCore.getAlarmTypeEnum() == AlarmType.RepeatingDays) {

                    // Calendar.SUNDAY through SATURDAY are 1 to 7, so this keeps the same numbers
                    // as new objects detached from Realm. Values outside 1 to 7 are skipped.
                    ArrayList<DaysOfWeek> daysOfWeekArrayList = new ArrayList<>();
                    for (int i = 0; i < alarmCore.getDaysOfWeekList().size(); i++) {
                        if (alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 1) {
                            daysOfWeekArrayList.add(new DaysOfWeek(Calendar.SUNDAY));
                        } else if (alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 2) {
                            daysOfWeekArrayList.add(new DaysOfWeek(Calendar.MONDAY));
                        } else if (alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 3) {
                            daysOfWeekArrayList.add(new DaysOfWeek(Calendar.TUESDAY));
                        } else if (alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 4) {
                            daysOfWeekArrayList.add(new DaysOfWeek(Calendar.WEDNESDAY));
                        } else if (alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 5) {
                            daysOfWeekArrayList.add(new DaysOfWeek(Calendar.THURSDAY));
                        } else if (alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 6) {
                            daysOfWeekArrayList.add(new DaysOfWeek(Calendar.FRIDAY));
                        } else if (alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 7) {
                            daysOfWeekArrayList.add(new DaysOfWeek(Calendar.SATURDAY));
                        }
                    }

                    // When the time has already passed today and today is the only listed day, the
                    // next firing is a week later. Otherwise AlarmUtils supplies the day gap to
                    // the next listed day.
                    if (cal.before(now)) {

                        // Make sure we are on one of those days and if we are, make sure we are past the time

                        if (daysOfWeekArrayList.size() == 1 && cal.get(Calendar.DAY_OF_WEEK) == getCalendarDay(daysOfWeekArrayList.get(0))) {
                            // For example, an alarm set for Monday 07:00 only, after a boot on
                            // Monday at 09:00, moves to the following Monday at 07:00.
                            final long oneWeekMillis = AlarmManager.INTERVAL_DAY * 7;
                            when += oneWeekMillis;
                        } else {
                            int difference = AlarmUtils.getNextDayDifference(daysOfWeekArrayList, cal.get(Calendar.DAY_OF_WEEK));
                            long timeOffset = difference * AlarmManager.INTERVAL_DAY;
                            when += timeOffset;
                        }
                    } else {
                        // Make sure we are on one of those days

                        if (!AlarmUtils.checkIfCurrentDayInList(daysOfWeekArrayList, cal.get(Calendar.DAY_OF_WEEK))) {
                            // Today is not a listed day, so the time moves forward by the gap
                            // AlarmUtils reports. When today is listed, the later time today
                            // stands.
                            int difference = AlarmUtils.getNextDayDifference(daysOfWeekArrayList, cal.get(Calendar.DAY_OF_WEEK));
                            long timeOffset = difference * AlarmManager.INTERVAL_DAY;
                            when += timeOffset;
                        }
                    }

                    // Weekday alarms are registered one firing at a time, and AlarmReceiver books
                    // each following one.
                    NotificationHelper.scheduleOneTimeAlarm(context, when, alarmCore.getId());
                } else if (alarmCore.getAlarmTypeEnum() == AlarmType.EveryDay) {
                    if (cal.before(now)) {
                        // For example, a 06:00 daily alarm after an 08:00 boot first fires
                        // tomorrow at 06:00, then repeats through scheduleEveryDayRepeatingAlarm.
                        when += AlarmManager.INTERVAL_DAY;
                    }

                    NotificationHelper.scheduleEveryDayRepeatingAlarm(context, when, alarmCore.getId());
                }
            }
        }
    }


    private int getCalendarDay(DaysOfWeek daysOfWeek) {

        // Day numbers 1 to 7 map to Sunday through Saturday, and any other value yields
        // Calendar.MONDAY.
        int day = Calendar.MONDAY;
        switch (daysOfWeek.getDayOfWeek()) {
            case 1:
                day = Calendar.SUNDAY;
                break;
            case 2:
                day = Calendar.MONDAY;
                break;
            case 3:
                day = Calendar.TUESDAY;
                break;
            case 4:
                day = Calendar.WEDNESDAY;
                break;
            case 5:
                day = Calendar.THURSDAY;
                break;
            case 6:
                day = Calendar.FRIDAY;
                break;
            case 7:
                day = Calendar.SATURDAY;
                break;
        }
        return day;
    }
}
