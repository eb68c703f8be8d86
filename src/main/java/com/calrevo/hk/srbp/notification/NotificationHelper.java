/*
 * Posts notifications, building them with the framework Notification.Builder and a channel on
 * Android O and later, and with NotificationCompat on older versions. sendNotification is the
 * entry point: on O+ it creates the channel before every build, then posts through a
 * NotificationManager that is fetched lazily and cached per helper instance.
 */
package com.calrevo.hk.srbp.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.calrevo.hk.srbp.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * Stays null until the first call to getManager, then is reused by this instance.
     */
    private NotificationManager manager;
    /**
     * The same channel id is used when the channel is created and when the notification is built,
     * which links the two on O+.
     */
    public String id = "GPS_PUSH_NOTIFY_ID";
    public String name = "GPS_PUSH_NOTIFY_NAME";

    public NotificationHelper(Context context) {
        super(context);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Creating a channel whose id already exists keeps the existing channel, so this can run
        // before every send.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    private NotificationManager getManager() {
        if ( manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Used only on O+. The id argument ties the notification to the channel created above.
     */
    public android.app.Notification.Builder getChannelNotification(String title, String body, PendingIntent intent) {
        return new android.app.Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(intent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
    }

    /**
     * Pre-O builder: the title argument is not used, and the app name is shown as the title
     * instead.
     */
    public NotificationCompat.Builder getNotification_25(String title, String body, PendingIntent intent) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setContentText(body)
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(intent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
    }

    /**
     * Posting again with the same notificationId replaces the earlier notification that has that
     * id.
     */
    public void sendNotification(int notificationId, String title, String body, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification noti = getChannelNotification(title, body, intent).build();
            getManager().notify(notificationId, noti);
        }else {
            Notification noti = getNotification_25(title, body, intent).build();
            getManager().notify(notificationId, noti);
        }
    }
}
