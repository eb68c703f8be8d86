package com.calrevo.hk.srbp.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.SplashActivity;
import com.calrevo.hk.srbp.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Example of the host's part (Firebase Cloud Messaging): on the running app (started from the
 * launcher against the backend stand-in, passenger 91234567 bound) it hands the service a new
 * token and a message, as FCM would. Not a test (the name does not end in Test); run it with
 * mvn test -Dtest=PushExample
 */
public class PushExample extends AppTest {

    @Test
    public void fcmCallsTheService() {
        // the app runs: launcher -> splash -> home
        server.bind(com.calrevo.hk.common.util.AppUtil.getDeviceId(app), "91234567");
        SPUtilService.setIsFirstTime(app, false);
        SPUtilService.setDefaultMainPage(app, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitUntil(() -> splash.isFinishing() && AppSessionData.systemParam != null);
        Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup();

        // FCM starts the service and calls its two methods
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("example-token");
        waitUntil(() -> "example-token".equals(server.passengers.get("P0001").pushToken));
        System.out.println("[example] token on the server for P0001: " + server.passengers.get("P0001").pushToken);

        service.onMessageReceived(MyFirebaseMessagingServiceTest.message("example-1", "服務通知", "H1 午班西營盤站暫停服務。"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("[example] notification: " + n.extras.getString(Notification.EXTRA_TEXT)
                    + " -> opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
    }
}
