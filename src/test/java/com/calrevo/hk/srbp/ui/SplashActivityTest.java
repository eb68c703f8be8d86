/*
 * Starts SplashActivity under different settings and server answers and checks which screens it
 * opens. A first run opens the user manual. Later runs open Home plus the default page, and
 * Notifications as well for a push start with a bound passenger. A newer server version shows an
 * update dialog, and a forced update offers no way past it. A denied permission or an unreachable
 * server keeps the splash open. The started helper waits for Splash to finish and lists the
 * started intents oldest first.
 */
package com.calrevo.hk.srbp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.schedule.SyncUserInfoSchedule;
import com.calrevo.hk.srbp.schedule.SystemTimeScheduler;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.ui.home.UserManualActivity;
import com.calrevo.hk.srbp.ui.notification.NotificationActivity;
import com.calrevo.hk.srbp.ui.route.NearByRouteActivity;
import com.calrevo.hk.srbp.ui.route.SearchRouteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivityTest extends AppTest {


    private SplashActivity start(Intent intent) {
        // A null intent is a plain start, while an intent carrying msgId is a push start.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private List<String> started(SplashActivity splash) {
        waitUntil(splash::isFinishing);
        List<String> names = new ArrayList<>();
        // the newest start comes first: list them in start order
        for (Intent i = nextStarted(splash); i != null; i = nextStarted(splash)) {
            names.add(0, i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void firstRunLoadsParamsAndOpensUserManual() {
        // The saved font size is applied to the splash's configuration before anything else is
        // checked.
        SPUtilService.setSettingFontsize(app, 1.5f);
        SplashActivity splash = start(null);
        assertEquals(1.5f, splash.getResources().getConfiguration().fontScale, 0f);
        assertEquals(Arrays.asList(UserManualActivity.class.getName()), started(splash));
        assertEquals(3, AppSessionData.systemParam.getGuides().size());
    }

    @Test
    public void laterRunsOpenHomeWithTheDefaultPageAndAPushStartOpensNotifications() {
        SPUtilService.setIsFirstTime(app, false);
        String home = HomeActivity.class.getName();
        SPUtilService.setDefaultMainPage(app, 2);
        // Default page 2 adds NearByRouteActivity after Home, and 3 adds SearchRouteActivity. With
        // page 1, Home is opened alone.
        assertEquals(Arrays.asList(home, NearByRouteActivity.class.getName()), started(start(null)));
        SPUtilService.setDefaultMainPage(app, 3);
        assertEquals(Arrays.asList(home, SearchRouteActivity.class.getName()), started(start(null)));

        SPUtilService.setDefaultMainPage(app, 1);
        Intent push = new Intent(app, SplashActivity.class).putExtra("msgId", "M1");
        // no bound passenger: home only
        assertEquals(Arrays.asList(home), started(start(push)));
        server.bind(com.calrevo.hk.common.util.AppUtil.getDeviceId(app), "91234567");
        assertEquals(Arrays.asList(home, NotificationActivity.class.getName()), started(start(push)));
    }

    @Test
    public void newerServerVersionAsksToUpdateAndAForcedUpdateHasNoCancel() {
        SPUtilService.setIsFirstTime(app, false);
        // A versionCode of 99 is above the app's own, which brings up the update dialog.
        server.version.addProperty("versionCode", 99);
        SplashActivity splash = start(null);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed by back or by touching outside. Only its buttons lead on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining the optional update continues to Home.
        assertEquals(Arrays.asList(HomeActivity.class.getName()), started(splash));

        server.version.addProperty("forceUpdate", 1);
        SplashActivity forced = start(null);
        // Waits for a dialog other than the first one, because the latest dialog stays reachable
        // after it is closed.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so that the positive button's view intent is
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent view = nextStarted(forced);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/download", view.getDataString());
        // After a forced update the view intent is the only start, and Splash stays open.
        assertNull(nextStarted(forced));
        assertFalse(forced.isFinishing());
    }

    @Test
    public void deniedPermissionOrAServerErrorKeepsTheSplash() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = start(null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The denial is delivered by hand, because Robolectric records the request but does not
        // answer it.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_get_permissions_fail_reboot), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // Without the permission Splash shows the reboot toast and loads no parameters.
        assertNull(AppSessionData.systemParam);
        // only the permission request was started
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(splash).getAction());
        assertNull(nextStarted(splash));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted but the server stopped, Splash shows the network text, stays
        // open and starts nothing.
        server.stop();
        SplashActivity offline = start(null);
        waitUntil(() -> app.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offline.isFinishing());
        assertNull(nextStarted(offline));
    }
}
