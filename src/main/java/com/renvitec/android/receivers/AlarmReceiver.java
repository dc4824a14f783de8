/*
 * Handles a fired alarm broadcast. It loads the AlarmCore whose id came in the intent and, if the
 * alarm repeats on chosen weekdays, books the next occurrence. It then posts an insistent
 * notification that opens MainActivity. buildLocalNotification supplies the sound, icons, title
 * and label, and onReceive adds lights, vibration and the insistent flag after building. The alarm
 * id serves as both the PendingIntent request code and the notification id, so a new firing of the
 * same alarm replaces its earlier notification.
 */
package com.renvitec.android.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.renvitec.android.R;
import com.renvitec.android.base.NotificationHelper;
import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.data.model.AlarmType;
import com.renvitec.android.data.model.DaysOfWeek;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.screens.Main.MainActivity;
import com.renvitec.android.utils.AlarmUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RealmController realmController = RealmController.getInstance();

        // Reads the id that NotificationHelper put in the alarm intent, or -1 when it is absent.
        int alarmCoreId = intent.getIntExtra(NotificationHelper.KEY_ALARM_ID, -1);
        final AlarmCore alarmCore = realmController.getAlarm(alarmCoreId);
        // Weekday alarms are registered through scheduleOneTimeAlarm, so each firing must book the
        // next one. Other types are left as they are.
        if (alarmCore.getAlarmTypeEnum() == AlarmType.RepeatingDays) {
            // Builds today's date at the alarm's hour and minute with seconds set to zero. The
            // milliseconds keep their current value.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, alarmCore.getHour());
            cal.set(Calendar.MINUTE, alarmCore.getMinute());
            cal.set(Calendar.SECOND, 0);
            long when = cal.getTimeInMillis();

            ArrayList<DaysOfWeek> daysOfWeekArrayList = new ArrayList<>();
            daysOfWeekArrayList.addAll(alarmCore.getDaysOfWeekList());

            // AlarmUtils gives the number of whole days from today's weekday to the next listed
            // day. For example, a difference of 2 adds 2 × 86,400,000 ms.
            int difference = AlarmUtils.getNextDayDifference(daysOfWeekArrayList, cal.get(Calendar.DAY_OF_WEEK));
            long timeOffset = difference * AlarmManager.INTERVAL_DAY;
            when += timeOffset;

            NotificationHelper.scheduleOneTimeAlarm(context, when, alarmCoreId);
        }

        Intent contentIntent = new Intent(context, MainActivity.class);
        contentIntent.putExtra(MainActivity.KEY_ALARM_TRIGGERED, "wakeupHoney");
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the alarm id as the request code keeps one PendingIntent per alarm, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alarmCoreId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = buildLocalNotification(context, pendingIntent, alarmCore);

        Notification notification = builder.build();

        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
        // shade is opened.
        notification.flags |= Notification.FLAG_INSISTENT;

        NotificationManager manager = NotificationHelper.getNotificationManager(context);
        manager.notify(alarmCoreId, notification);
    }


    public NotificationCompat.Builder buildLocalNotification(Context context, PendingIntent pendingIntent, AlarmCore alarmCore) {

        Uri uri;
        if (Uri.parse(alarmCore.getRingtoneUri()) != null)
            uri = Uri.parse(alarmCore.getRingtoneUri());
        else
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder;
        // On Lollipop and later, the drawable is the small icon and the launcher bitmap is the
        // large icon. Older versions show only the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(alarmCore.getLabel())
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentIntent(pendingIntent);
        } else {
            builder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(alarmCore.getLabel())
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentIntent(pendingIntent);
        }

        return builder;
    }
}
