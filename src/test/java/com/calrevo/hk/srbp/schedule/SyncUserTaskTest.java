/*
 * Checks the schedules that Splash starts and SyncUserTask itself. A user saved in the local
 * database replaces the server's passenger on the splash screen, is uploaded, and is removed
 * locally once the upload succeeds, while the time schedule fills AppSessionData.CURRENT_TIME with
 * the server time. If the upload is refused, the saved user stays in the database.
 */
package com.calrevo.hk.srbp.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.SplashActivity;
import com.calrevo.hk.srbp.ui.SplashActivityTest;
import com.calrevo.hk.srbp.util.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class SyncUserTaskTest extends AppTest {

    /**
     * Writes a local user for P0001 with the given name and wheelchair type. This is the record
     * that SyncUserTask uploads.
     */
    private UserInfo savedUser(String name, int wheelchairType) {
        UserInfo user = new UserInfo();
        user.setPassengerId("P0001");
        user.setTel("91234567");
        user.setPassengerName(name);
        user.setWheelchairType(wheelchairType);
        app.getDbManager().createOrUpdateUser(user);
        return user;
    }

    @Test
    public void splashStartsTheSchedulesThatKeepServerTimeAndUploadTheSavedUser() {
        SPUtilService.setIsFirstTime(app, false);
        server.bind(AppUtil.getDeviceId(app), "91234567");
        savedUser("Chan Tai Man", 1);
        // CURRENT_TIME is cleared so that a non-null value later can only come from the time
        // schedule.
        AppSessionData.CURRENT_TIME = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(splash::isFinishing);
        // the saved user replaces the server's passenger
        assertEquals("Chan Tai Man", AppSessionData.systemParam.getPassengerInfo().getPassengerName());

        DBManager db = app.getDbManager();
        // Three effects are awaited together because they arrive asynchronously: the server time
        // is set, the local user is deleted after the upload, and the server holds the uploaded
        // name.
        waitUntil(() -> AppSessionData.CURRENT_TIME != null && db.findUser() == null
                && "Chan Tai Man".equals(server.passengers.get("P0001").passengerName));
        assertEquals(1, server.passengers.get("P0001").wheelchairType);
        assertTrue(Math.abs(AppSessionData.CURRENT_TIME.getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void aRefusedUploadKeepsTheSavedUser() {
        bindPassenger("91234567");
        // A wheelchair type of 5 makes the upload fail, as the awaited log line shows.
        savedUser("Chan Tai Man", 5);
        // The task is run directly, without Splash, and the failure shows up only in the log.
        new SyncUserTask(app).run();
        waitUntil(() -> ShadowLog.getLogsForTag(AppConfig.LOG_TAG).stream()
                .anyMatch(log -> log.msg.startsWith("### uploadUserInfo fail")));
        assertNotNull(app.getDbManager().findUser());
    }
}
