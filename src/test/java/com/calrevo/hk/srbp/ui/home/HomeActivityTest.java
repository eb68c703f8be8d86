/*
 * Checks HomeActivity's navigation, its bound-state label, the closing of screens above home, and
 * the grey display mode. open clears ButtonUtils' last button id before each click, so taps in a
 * row are not refused as double clicks, and reports which screen the click started, or null.
 * Passenger state comes from AppTest helpers and the server's parameters, and screens read it when
 * they are built or resumed.
 */
package com.calrevo.hk.srbp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryActivity;
import com.calrevo.hk.srbp.ui.binding.TncActivity;
import com.calrevo.hk.srbp.ui.notification.NotificationActivity;
import com.calrevo.hk.srbp.ui.route.NearByRouteActivity;
import com.calrevo.hk.srbp.ui.route.SearchRouteActivity;
import com.calrevo.hk.srbp.ui.settings.RouteOrderTimeActivity;
import com.calrevo.hk.srbp.ui.settings.SystemSettingActivity;
import com.calrevo.hk.srbp.ui.settings.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class HomeActivityTest extends AppTest {

    private String open(Activity from, int buttonId) {
        // Setting sLastButtonId to -1 means no button was pressed last, so even the same button
        // pressed again is handled.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "sLastButtonId", -1);
        from.findViewById(buttonId).performClick();
        Intent next = nextStarted(from);
        // Null means the click started nothing, which makes the caller's assertEquals fail with
        // the expected name shown.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeReachesEveryScreenAndShowsTheBindingState() {
        loadSystemParams();
        // The controller is kept so home can be cycled through its lifecycle after binding.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TextView state = home.findViewById(R.id.tv_bind_state);
        assertEquals(app.getString(R.string.home_not_bound), state.getText().toString());
        assertEquals(SearchRouteActivity.class.getName(), open(home, R.id.btn_route_search));
        assertEquals(NearByRouteActivity.class.getName(), open(home, R.id.btn_nearby_route));
        assertEquals(RouteOrderTimeActivity.class.getName(), open(home, R.id.btn_timetable));
        assertEquals(SystemSettingActivity.class.getName(), open(home, R.id.btn_settings));
        // unbound: the terms, then phone binding
        assertEquals(TncActivity.class.getName(), open(home, R.id.btn_appointment_history));

        // bound on the screens above: shown when the passenger comes back
        bindPassenger("91234567");
        // Stopping and restarting makes home resume as after coming back from another screen,
        // which is when the new binding shows.
        controller.pause().stop().restart().start().resume();
        // home_bound_phone is a format string, so the expected text is built with the same phone
        // argument.
        assertEquals(app.getString(R.string.home_bound_phone, "91234567"), state.getText().toString());
        assertEquals(AppointmentHistoryActivity.class.getName(), open(home, R.id.btn_appointment_history));
        assertEquals(NotificationActivity.class.getName(), open(home, R.id.btn_notification));
        assertEquals(UserInfoActivity.class.getName(), open(home, R.id.btn_userinfo));
    }

    @Test
    public void activityListClosesScreensAboveHomeAndTellsARunningApp() {
        bindPassenger("91234567");
        // isRun is false before home exists, true once it is set up, and false again after home is
        // destroyed.
        assertFalse(AppUtil.isRun(app));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(AppUtil.isRun(app));
        Activity nearby = Robolectric.buildActivity(NearByRouteActivity.class).setup().get();
        Activity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Back on the nearby screen finishes it and also the settings screen opened after it,
        // while home stays open.
        nearby.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nearby.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(home.get().isFinishing());

        Activity notification = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Notification back finishes that screen alone while home keeps running.
        notification.findViewById(R.id.btn_back).performClick();
        assertTrue(notification.isFinishing());
        home.pause().stop().destroy();
        assertFalse(AppUtil.isRun(app));
    }

    private static float saturationOf(Activity activity) {
        // The decor view's layer paint holds the color filter the whole screen is drawn through.
        Paint paint = ReflectionHelpers.getField(activity.getWindow().getDecorView(), "mLayerPaint");
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
        // Index 0 is the red-to-red weight, which ColorMatrix.setSaturation sets to 0.213 +
        // 0.787·s: 0.213 at saturation 0 and 1 at saturation 1.
        return matrix.getArray()[0];
    }

    @Test
    public void greyModeDrawsEveryScreenInGrey() {
        // The server's parameter takes effect only once loadSystemParams reads it again, as at the
        // switch back below.
        server.params.addProperty("blackAndWhiteMode", true);
        loadSystemParams();
        // saturation 0: red takes 0.213 of itself, 1: all of it
        assertEquals(0.213f, saturationOf(Robolectric.buildActivity(HomeActivity.class).setup().get()), 0.001f);
        // A second screen shows the filter applies beyond home.
        assertEquals(0.213f, saturationOf(Robolectric.buildActivity(NearByRouteActivity.class).setup().get()), 0.001f);
        server.params.addProperty("blackAndWhiteMode", false);
        loadSystemParams();
        assertEquals(1f, saturationOf(Robolectric.buildActivity(HomeActivity.class).setup().get()), 0.001f);
    }
}
