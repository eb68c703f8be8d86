/*
 * Takes a bound passenger on Home, breaks the binding on the server in each of the three ways,
 * then opens Notifications from Home. Its server call comes back with code 3, 2 or 1. Each code
 * must finish the Notifications screen, start UserBindingActivity, clear the passenger from the
 * session and the local database, and switch Home's label to not bound. Each round binds again
 * first, so the rounds run independently of each other.
 */
package com.calrevo.hk.srbp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.binding.UserBindingActivity;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.ui.notification.NotificationActivity;
import com.calrevo.hk.srbp.util.DBManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SessionExpiryTest extends AppTest {

    @Test
    public void codes1To3ClearTheUserAndSendThePassengerToPhoneBinding() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView state = home.findViewById(R.id.tv_bind_state);
        DBManager db = app.getDbManager();
        // 3 bound on another device, 2 not bound, 1 no such passenger
        for (int code = 3; code >= 1; code--) {
            bindPassenger("91234567");
            // The session passenger is also saved to the local database, so clearing it can be
            // checked at the end of the round.
            db.createOrUpdateUser(AppSessionData.systemParam.getPassengerInfo());
            // This event makes Home reload the passenger and show the bound number, which is
            // checked next.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAG_USERINFO));
            assertEquals(app.getString(R.string.home_bound_phone, "91234567"), state.getText().toString());
            BackendServer.Passenger p = server.passengers.get("P0001");
            if (code == 3) {
                p.deviceId = "another-device";
            } else if (code == 2) {
                p.deviceId = null;
            } else {
                server.passengers.remove("P0001");
            }

            // ButtonUtils keeps the last clicked button id in a static field. It is reset before
            // each click so every round clicks from the same state as the first.
            ReflectionHelpers.setStaticField(ButtonUtils.class, "sLastButtonId", -1);
            home.findViewById(R.id.btn_notification).performClick();
            Intent open = nextStarted(home);
            assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
            Activity notification = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
            // The Notifications screen calls the server when it opens, and the broken binding
            // makes it finish itself.
            waitUntil(notification::isFinishing);
            assertEquals(UserBindingActivity.class.getName(), nextStarted(notification).getComponent().getClassName());
            assertNull("code " + code, AppSessionData.systemParam.getPassengerInfo());
            assertNull(db.findUser());
            // The same Home instance shows the not bound label afterwards, so the clearing reached
            // Home as well.
            assertEquals(app.getString(R.string.home_not_bound), state.getText().toString());
        }
    }
}
