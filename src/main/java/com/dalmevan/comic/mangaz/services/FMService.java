/*
 * Turns incoming push messages that carry a notification payload into a system notification that
 * opens MainActivity. The message's data map may carry "app" and "web" values, which are copied as
 * extras onto the launch intent for MainActivity to act on. On Android O and later, a
 * high-importance channel is created once per service instance and reused; older versions build
 * the notification without a channel. Any failure while handling a message is logged rather than
 * thrown.
 */
package com.dalmevan.comic.mangaz.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.ui.MainActivity;

import java.util.Map;

import unnamed.AppUtils;
import unnamed.LogHelper;

public class FMService extends FirebaseMessagingService {
    /**
     * Fetched lazily on the first notification and kept for later ones in the O branch.
     */
    public NotificationManager notificationManager;
    public NotificationChannel channel;
    /**
     * Used as the PendingIntent request code, and also as the notification id before O.
     */
    public int notificationId = 1100;
    public String channelId = "ManggaZ";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Data-only messages, which have no notification part, produce nothing here.
            if (null != remoteMessage.getNotification()) {
                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();

                Map<String, String> data = remoteMessage.getData();
                // An empty title falls back to the app name.
                if (AppUtils.isEmpty(title)) {
                    title = getResources().getString(R.string.app_name);
                }

                showNotification(title, message, data);
            }
        } catch (Exception e) {
            LogHelper.logError(e, LogHelper.builder("ERROR: "));
        }
    }

    /**
     * Both branches build the same MainActivity intent. They differ in channel use, notification
     * id and styling.
     */
    public final void showNotification(String title, String message, Map<String, String> data) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Only non-empty values are copied. A missing key leaves the extra absent, and
            // MainActivity checks for the extra with hasExtra.
            if (null != data) {
                if (data.containsKey("app")) {
                    String url = data.get("app");
                    if (AppUtils.isNotEmpty(url)) {
                        intent.putExtra("app", url);
                    }
                }
                if (data.containsKey("web")) {
                    String url = data.get("web");
                    if (AppUtils.isNotEmpty(url)) {
                        intent.putExtra("web", url);
                    }
                }
            }

            // The channel takes its name and description from the first message shown; later
            // messages reuse it unchanged.
            if (null == channel) {
                channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(message);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // With a fixed request code and FLAG_UPDATE_CURRENT, each new notification replaces
            // the extras of the previous pending intent.
            PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle(title);
            builder.setSmallIcon(R.drawable.logo_app);
            builder.setContentText(message);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_app));
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setContentIntent(pIntent);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Notification notification = builder.build();

            // A fixed id of 0 means each new message replaces the previous notification in this
            // branch.
            notificationManager.notify(0, notification);
        }
        else {

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (null != data) {
                if (data.containsKey("app")) {
                    String url = data.get("app");
                    if (AppUtils.isNotEmpty(url)) {
                        intent.putExtra("app", url);
                    }
                }
                if (data.containsKey("web")) {
                    String url = data.get("web");
                    if (AppUtils.isNotEmpty(url)) {
                        intent.putExtra("web", url);
                    }
                }
            }


            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // No channel id is given, since versions before O have no channels.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
            notificationBuilder.setSound(defaultSoundUri);
            // Small icon for notification tray
            notificationBuilder.setSmallIcon(R.drawable.logo_app);
            notificationBuilder.setContentIntent(pendingIntent);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(message);
            notificationBuilder.setStyle(bigTextStyle);

            // This branch uses a local lookup that shadows the field.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // notificationId is fixed here, so these notifications also replace one another.
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
    }
}
