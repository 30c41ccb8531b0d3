/*
 * Handles Firebase Cloud Messaging events: each received message becomes a notification whose
 * title is the "title" data field, or TITOL_NOTIFICACIONS when that field is missing, and whose
 * text is the "titol" field. Tapping the notification opens AndroidXMLParsingActivity. Each
 * notification sets the launcher badge to 1, which the message list clears after it loads. New
 * tokens are saved under "registration_id" for MainActivity to send to the server.
 */
package com.sylavik.mossenbatlle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String title= "";
        // Null when the data has no "titol" entry.
        String titol = remoteMessage.getData().get("titol");


        if (remoteMessage.getData().containsKey("title")) {
            title = remoteMessage.getData().get("title");
        }
        else {
            title = CommonUtilities.TITOL_NOTIFICACIONS;
        }


        sendNotification(title, titol);

    }


    /**
     * Stores the FCM token where MainActivity reads it, as "registration_id", to send it to the
     * school's server as regId.
     */
    @Override
    public void onNewToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("registration_id", token).commit();
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String tittle, String messageBody) {
        Intent intent=new Intent(this,AndroidXMLParsingActivity.class);
        // Request code 0 and no flags, so every notification reuses the same pending intent.
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0,intent,0);

        // The same string serves as both the channel id and its user-visible name.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        androidx.core.app.NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle(tittle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{ 1000, 1000, 1000})
                        .setLights(Color.BLUE, 1, 1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so running
            // this on every message is allowed.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Sets the badge to 1 each time; it does not count the notifications received.
        ShortcutBadger.applyCount(getApplicationContext(), 1);

        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
