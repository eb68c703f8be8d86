package com.calrevo.hk.srbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.SystemParam;
import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.schedule.SyncUserInfoSchedule;
import com.calrevo.hk.srbp.schedule.SystemTimeScheduler;

import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Base of the app's tests: a fresh backend stand-in on 127.0.0.1:18080 for each test, permissions granted as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    protected MyApplication app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppSessionData.systemParam = null;
        resetProcessState();
    }

    @After
    public void stopBackend() {
        server.stop();
        resetProcessState();
    }

    /**
     * Statics that outlive a test in the one JVM: the click guards (ButterKnife re-enables clicks
     * by a main-loop post a finished test may drop) and the schedules, singletons that keep the
     * first context they were given.
     */
    private void resetProcessState() {
        ReflectionHelpers.setStaticField(ButtonUtils.class, "sLastButtonId", -1);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        SyncUserInfoSchedule.getInstance(app).cancelSyncJobs();
        SystemTimeScheduler.getInstance(app).stop();
        ReflectionHelpers.setStaticField(SyncUserInfoSchedule.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SystemTimeScheduler.class, "instance", null);
    }

    /** Runs the main looper until the condition holds (RxJava answers arrive there). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds this device to a phone on the server, then loads the system parameters as the splash does. */
    protected void bindPassenger(String tel) {
        server.bind(AppUtil.getDeviceId(app), tel);
        loadSystemParams();
    }

    protected void loadSystemParams() {
        AppSessionData.systemParam = null;
        API.getInstance().getSystemParams(app, new MyCallBack<SystemParam>() {
            @Override
            public void onSuccess(SystemParam data) {
                AppSessionData.systemParam = data;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        waitUntil(() -> AppSessionData.systemParam != null);
    }

    /** A new backend on the same port (seed data again), this device bound again to the phone. */
    protected void restartBackend(String tel) throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        server.bind(AppUtil.getDeviceId(app), tel);
    }

    /**
     * A list screen showing the first page (10 rows) of a longer list, while the backend goes down:
     * the failed next page is asked for again when the passenger scrolls back to the end, and a
     * failed pull to refresh can be pulled again, its cleared rows no longer in the list.
     */
    protected void pagingAndRefreshSurviveTheBackendDown(View screen, String tel, Runnable reseed) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        SmartRefreshLayout pull = screen.findViewById(R.id.smartRefreshLayout);
        String down = app.getString(R.string.error_network);
        rv.setItemViewCacheSize(0);   // a row scrolled off is bound again when it comes back
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        server.stop();
        scrollTo(rv, 9);
        waitUntil(() -> down.equals(ShadowToast.getTextOfLatestToast()));
        restartBackend(tel);
        reseed.run();
        scrollTo(rv, 0);
        scrollTo(rv, 9);
        waitUntil(() -> rv.getAdapter().getItemCount() > 10);

        View shown = rv.getChildAt(0);
        server.stop();
        ShadowToast.reset();
        pull.autoRefresh();
        waitUntil(() -> down.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RecyclerView.NO_POSITION, rv.getChildAdapterPosition(shown));
        assertTrue(pull.autoRefresh());
        restartBackend(tel);
    }

    /** Scrolls the list to the row and lays it out in a 320 x 470 window. */
    protected static void scrollTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 470);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from the given one. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
