/*
 * Turns incoming Firebase data messages into promo notifications that open MainActivity.
 * onMessageReceived converts the data map into a PromoPush by a Gson round trip. It then passes
 * the push's id and title to the static showNotificationInStatusBar. That method builds the
 * notification around an intent that carries the promotion id.
 */
package com.renvitec.android.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.renvitec.android.R;
import com.renvitec.android.data.model.PromoPush;
import com.renvitec.android.screens.Main.MainActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Only messages with a data payload are handled. Any parse or display error is just
        // logged.
        if (remoteMessage.getData().size() > 0) {

            try {
                // Serializing the data map to JSON and back maps its keys onto PromoPush fields
                // without copying them by hand.
                String json = new Gson().toJson(remoteMessage.getData());
                PromoPush promoPush = new Gson().fromJson(json,PromoPush.class);
                showNotificationInStatusBar(this,promoPush.getId(),promoPush.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showNotificationInStatusBar(Context c, String promotionId, String body) {

        Intent activityIntent = new Intent(c, MainActivity.class);
        // The promotion id travels as an extra under MainActivity.KEY_PUSH_PROMO_ID. CLEAR_TOP
        // drops any activities above an existing MainActivity in the task.
        activityIntent.putExtra(MainActivity.KEY_PUSH_PROMO_ID, promotionId);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A random request code gives each promo notification its own PendingIntent, so each one
        // keeps its own promo_id.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, new Random().nextInt() /* Request code */, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;

        // On Lollipop and later, the notification_icon drawable is the small icon and the launcher
        // bitmap is the large icon. Older versions use the launcher icon alone and a slightly
        // different title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder = new NotificationCompat.Builder(c)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("Check out our new promo")
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            // The pattern starts with a delay: wait 500 ms, vibrate 500 ms, then wait 500 ms.
            long vibrate[] = {500, 500, 500};
            notificationBuilder.setVibrate(vibrate);

        } else {
            notificationBuilder = new NotificationCompat.Builder(c)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Check out new promo")
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            long vibrate[] = {500, 500, 500};
            notificationBuilder.setVibrate(vibrate);

        }

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        // A random notification id makes each push show as a separate entry instead of replacing
        // the previous one.
        notificationManager.notify(new Random().nextInt() /* ID of notification */, notificationBuilder.build());
    }
}
