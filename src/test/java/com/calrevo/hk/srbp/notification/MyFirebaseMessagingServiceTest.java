/*
 * Drives MyFirebaseMessagingService the way Firebase Cloud Messaging would, by calling onNewToken
 * and onMessageReceived directly, and checks what results. A new token is always saved locally and
 * is sent to the server only when a passenger is bound. An incoming message posts a notification
 * on the GPS_PUSH_NOTIFY_ID channel, and its tap intent depends on whether the app is running:
 * NotificationActivity with the message JSON, or SplashActivity with msgId, which later opens
 * Notifications over Home. message builds the RemoteMessage that both this test and PushExample
 * use.
 */
package com.calrevo.hk.srbp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.ui.SplashActivity;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.ui.notification.NotificationActivity;
import com.calrevo.hk.srbp.util.AppSpUtil;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * The service is created through Robolectric so it has a context. Each test gets its own
     * instance.
     */
    private final MyFirebaseMessagingService mService = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /** A notification message as FCM hands it to the service. */
    static RemoteMessage message(String id, String title, String body) {
        Bundle b = new Bundle();
        b.putString("google.message_id", id);
        // The gcm.n keys are the notification fields the Firebase library reads from the bundle.
        // The object entry is the custom data that the tap intent hands on.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        b.putString("object", "{\"msgId\":\"" + id + "\"}");
        return new RemoteMessage(b);
    }

    private Notification posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be posted, and the channel it uses must exist.
        assertEquals(1, all.size());
        assertNotNull(nm.getNotificationChannel("GPS_PUSH_NOTIFY_ID"));
        return all.get(0);
    }

    private static Intent tapIntent(Notification n) {
        // The shadow exposes the Intent wrapped in the notification's PendingIntent, which is what
        // a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsSavedAndSentForTheBoundPassenger() {
        bindPassenger("91234567");
        mService.onNewToken("tok-1");
        assertEquals("tok-1", AppSpUtil.getPushToken(app));
        // The upload runs asynchronously, so the test waits for the server to hold the token.
        waitUntil(() -> "tok-1".equals(server.passengers.get("P0001").pushToken));
    }

    @Test
    public void newTokenWithoutBoundPassengerIsOnlySaved() {
        // Neither call may send anything: first no parameters are loaded, then parameters are
        // loaded but no passenger is bound. Only the local copy changes.
        mService.onNewToken("tok-0");  // no system parameters yet
        loadSystemParams();            // loaded, but no passenger bound
        mService.onNewToken("tok-2");
        assertEquals("tok-2", AppSpUtil.getPushToken(app));
        waitUntil(() -> true);
        server.passengers.values().forEach(p -> assertNull(p.pushToken));
    }

    @Test
    public void messageWhileRunningOpensNotifications() {
        bindPassenger("91234567");
        // An open HomeActivity is what makes the app count as running here.
        Robolectric.buildActivity(HomeActivity.class).setup();
        mService.onMessageReceived(message("m-1", "預約提示", "H1 早班已確認"));
        Notification n = posted();
        assertEquals("預約提示", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("H1 早班已確認", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tapIntent(n);
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        // The message's JSON reaches NotificationActivity unchanged as a serializable extra.
        assertEquals("{\"msgId\":\"m-1\"}", tap.getSerializableExtra("object"));
    }

    @Test
    public void eachNotificationOpensWithItsOwnMessage() throws Exception {
        bindPassenger("91234567");
        Robolectric.buildActivity(HomeActivity.class).setup();
        mService.onMessageReceived(message("m-1", "預約提示", "H1 早班已確認"));
        Thread.sleep(5);   // notification ids come from the clock
        mService.onMessageReceived(message("m-2", "服務通知", "暫停服務"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each notification is matched back to its message by its body text, so each tap
            // intent must carry its own msgId even though the two were posted close together.
            String id = n.extras.getString(Notification.EXTRA_TEXT).equals("暫停服務") ? "m-2" : "m-1";
            assertEquals("{\"msgId\":\"" + id + "\"}", tapIntent(n).getSerializableExtra("object"));
        }
        // Both notifications remain, so the second did not replace the first.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void messageWhileNotRunningStartsSplashWhichOpensNotifications() {
        mService.onMessageReceived(message("m-2", "服務通知", "暫停服務"));
        Intent tap = tapIntent(posted());
        // With no activity open the tap goes to SplashActivity and carries only the msgId.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("m-2", tap.getStringExtra("msgId"));

        // the passenger taps it: the app starts up, then opens Notifications over Home
        server.bind(AppUtil.getDeviceId(app), "91234567");
        // The first-run manual is skipped and Home is set as the default page, so Splash takes the
        // path to Home.
        SPUtilService.setIsFirstTime(app, false);
        SPUtilService.setDefaultMainPage(app, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitUntil(splash::isFinishing);
        // the most recent first: Notifications on top of Home
        assertEquals(NotificationActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
