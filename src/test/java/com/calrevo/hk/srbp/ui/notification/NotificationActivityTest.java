package com.calrevo.hk.srbp.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.PushMessage;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.NotificationListAdapter;
import com.calrevo.hk.srbp.ui.SplashActivity;
import com.calrevo.hk.srbp.ui.home.HomeActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class NotificationActivityTest extends AppTest {

    private NotificationActivity mActivity;

    /** Home -> Notifications with a bound passenger; the first page arrives. */
    private NotificationActivity openFromHome(String tel) {
        bindPassenger(tel);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // ButtonUtils refuses the same button again within 1 s of real time
        ReflectionHelpers.setStaticField(ButtonUtils.class, "sLastButtonId", -1);
        home.findViewById(R.id.btn_notification).performClick();
        Intent next = nextStarted(home);
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        mActivity = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        waitUntil(() -> adapter().getItemCount() > 0);
        return mActivity;
    }

    private NotificationListAdapter adapter() {
        return (NotificationListAdapter) list().getAdapter();
    }

    private RecyclerView list() {
        return mActivity.findViewById(R.id.recyclerView);
    }

    private String unread() {
        return ((TextView) mActivity.findViewById(R.id.tv_unread_count)).getText().toString();
    }

    /** The passenger scrolls to the last row, which asks for the next page. */
    private void scrollToEnd() {
        scrollTo(list(), adapter().getItemCount() - 1);
    }

    @Test
    public void homeOpensMessagesWithUnreadCountLoadMoreRefreshAndBack() {
        openFromHome("91234567");
        List<PushMessage> data = adapter().getData();
        assertEquals(10, data.size());
        assertEquals("您明天 08:00 的 H1 早班預約已確認。", data.get(0).getPushContent());
        assertEquals("5", unread());

        // load more: the next page is the two older messages, one of them unread
        server.messages.get(11).isRead = 0;
        scrollToEnd();
        waitUntil(() -> adapter().getItemCount() == 12);
        assertEquals("請更新個人資料。", adapter().getData().get(11).getPushContent());
        assertEquals("6", unread());

        // pull to refresh: the first page again, now read on the server
        refreshAndWait();
        assertEquals(10, adapter().getItemCount());
        assertEquals("0", unread());

        mActivity.findViewById(R.id.btn_back).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void pagingAndRefreshSurviveTheBackendDown() throws Exception {
        bindPassenger("91234567");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_notification).performClick();
        mActivity = Robolectric.buildActivity(NotificationActivity.class, nextStarted(home)).setup().get();
        pagingAndRefreshSurviveTheBackendDown(mActivity.getWindow().getDecorView(), "91234567", () -> { });
    }

    @Test
    public void shortPageEndsPagingAndCursorIsLastCreateTime() {
        openFromHome("91234567");
        String cursor = server.messages.get(9).createTime;
        scrollToEnd();
        waitUntil(() -> adapter().getItemCount() == 12);
        // the second page holds only messages older than the first page's last one
        for (PushMessage m : adapter().getData().subList(10, 12)) {
            assertTrue(CalendarUtil.convertToYYYYMMDDHHMMSS(m.getCreateTime()).compareTo(cursor) < 0);
        }
        // the page of 2 ended paging: an older message added now is never asked for
        assertNeverAsked(older("P0001"));

        // a passenger with one message: the short first page ends paging at once
        mActivity.finish();
        openFromHome("92345678");
        assertEquals("1", unread());
        assertNeverAsked(older("P0002"));
    }

    /** Scrolls to the end again; no page is asked for, so the older message stays unread. */
    private void assertNeverAsked(BackendServer.Msg old) {
        scrollToEnd();
        for (int i = 0; i < 30; i++) {
            waitUntil(() -> true);
            assertEquals(0, old.isRead);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A message older than any seeded one. */
    private BackendServer.Msg older(String passengerId) {
        BackendServer.Msg m = new BackendServer.Msg();
        m.receiverUserid = passengerId;
        m.createTime = "2000-01-01 00:00:00";
        server.messages.add(m);
        return m;
    }

    private void refreshAndWait() {
        adapter().getData().clear();
        ((SmartRefreshLayout) mActivity.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitUntil(() -> adapter().getItemCount() > 0);
    }

    @Test
    public void withoutBoundPassengerTheSplashStarts() {
        for (int i = 0; i < 2; i++) {
            if (i == 1) loadSystemParams();  // first no parameters at all, then no passenger in them
            NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
            waitUntil(() -> true);
            Intent next = nextStarted(a);
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
