/*
 * Schedules and cancels alarms that broadcast to AlarmReceiver, using alarmId as the PendingIntent
 * request code and as an extra. Because of FLAG_UPDATE_CURRENT, scheduling again with the same id
 * reuses the same PendingIntent and updates its extras. AlarmManager then replaces the earlier
 * alarm rather than adding a second one. cancelAlarm builds an intent without the extra, yet still
 * matches the scheduled alarm, because PendingIntent matching ignores extras.
 */
package com.renvitec.android.base;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renvitec.android.receivers.AlarmReceiver;

public class NotificationHelper {

    private static AlarmManager alarmManagerEveryDay;
    private static PendingIntent alarmIntentEveryDay;
    private static AlarmManager alarmManagerOneTime;
    private static PendingIntent alarmIntentOneTime;
    private static AlarmManager alarmManagerCancel;

    /**
     * The extra that carries the alarm id to AlarmReceiver.
     */
    public static final String KEY_ALARM_ID = "alarmId";

    /**
     * Fires at the wall-clock time timeInMilliseconds, waking the device, then repeats every
     * AlarmManager.INTERVAL_DAY.
     */
    public static void scheduleEveryDayRepeatingAlarm(Context context, long timeInMilliseconds, int alarmId) {

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(KEY_ALARM_ID,alarmId);
        alarmIntentEveryDay = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManagerEveryDay = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManagerEveryDay.setRepeating(AlarmManager.RTC_WAKEUP, timeInMilliseconds,
                AlarmManager.INTERVAL_DAY, alarmIntentEveryDay);
    }

    /**
     * Fires once at the wall-clock time timeInMilliseconds, waking the device.
     */
    public static void scheduleOneTimeAlarm(Context context, long timeInMilliseconds, int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(KEY_ALARM_ID,alarmId);
        alarmIntentOneTime = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManagerOneTime = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManagerOneTime.set(AlarmManager.RTC_WAKEUP, timeInMilliseconds, alarmIntentOneTime);
    }

    /**
     * Cancels whatever alarm was scheduled with this request code, whether one-time or daily; for
     * example cancelAlarm(context, 7) stops an alarm scheduled with alarmId 7.
     */
    public static void cancelAlarm(Context context, int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntentToCancel = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManagerCancel = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManagerCancel.cancel(pendingIntentToCancel);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
