/*
 * Exercises the appointment history screen opened from home. The upcoming and cancelled tabs are
 * separate fragments that stay attached and are shown or hidden. Selection mode is used to mute
 * and cancel several records, filter dialogs set the route type or page size, and paging and
 * refresh are checked while the backend is down. The static helpers here are shared by the other
 * appointment tests. Each helper lays views out at a fixed size and drains the main looper, so
 * posted work and adapter binding finish before anything is asserted.
 */
package com.calrevo.hk.srbp.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.view.AppHitoryCanceledFilterDialog;
import com.calrevo.hk.srbp.view.AppHitoryFilterDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Appointment history from the home screen: upcoming and cancelled tabs against the backend stand-in. */
public class AppointmentHistoryTest extends AppTest {

    // P0001's seeded bookings: A1001, A1002 (H1, tomorrow), A1003 (cancelled), A1004 (past)

    @Test
    public void upcomingTabListsTheWeekMutesAndCancelsTheSelectedAndRefreshes() {
        // The seeded passenger has two upcoming bookings, A1001 and A1002.
        AppointmentHistoryActivity a = openHistory();
        View f = tab(a, 0);
        RecyclerView rv = f.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // The list row labels the route as "H1: ", while the detail screen uses "H1. ".
        assertEquals("H1: ", text(row(rv, 0), R.id.tv_routeno));
        assertEquals("1. Central Pier", text(row(rv, 0), R.id.tv_upstop));
        assertEquals("Booked", text(row(rv, 1), R.id.tv_order_state));

        // The sound-mode button enters mute selection, and select-all then ticks both rows, so the
        // counter reads 2.
        click(f, R.id.btn_soundMode);
        click(f, R.id.cb_selectall);
        assertEquals("2", text(f, R.id.tv_selectall));
        click(f, R.id.btn_mute_inactive);
        // Both server records must read notice 0, and the last row's icon must be visible, before
        // the batch mute counts as done.
        waitUntil(() -> server.apms.get("A1001").notice == 0 && server.apms.get("A1002").notice == 0
                && row(rv, 1).findViewById(R.id.ic_mute).getVisibility() == View.VISIBLE);

        click(f, R.id.btn_recrods_cancel_to);
        row(rv, 0).performClick();
        assertEquals("1", text(f, R.id.tv_selectall));
        click(f, R.id.btn_recrods_cancel);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((Spinner) reason.findViewById(R.id.sp_reason)).setSelection(1);
        ((EditText) reason.findViewById(R.id.et_reason)).setText("not sent");   // a reason without a text box sends none
        click(reason.findViewById(R.id.btn_confirm));
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(2, server.apms.get("A1001").status);
        // A reason without a text box sends its own English label, "Change of plan", not the typed
        // text.
        assertEquals("Change of plan", server.apms.get("A1001").cancelReason);

        // One copy of A1002 is added, so the refresh brings the list from 1 row back to 2.
        addBookings("A1002", 1);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) f.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void cancelledTabListsCancelledRecordsAndFiltersWithTypeTwo() {
        AppointmentHistoryActivity a = openHistory();
        click(a.findViewById(R.id.btn_tab2));
        View f = tab(a, 1);
        RecyclerView rv = f.findViewById(R.id.recyclerView);
        // A1003 is the only cancelled seeded record, on route N2.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Cancelled", text(row(rv, 0), R.id.tv_order_state));
        assertEquals("N2: ", text(row(rv, 0), R.id.tv_routeno));

        click(f, R.id.btn_filter);
        // The filter dialog may open only after work has been posted, so the test waits for its
        // type instead of reading it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AppHitoryCanceledFilterDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.sp_routetype)).setSelection(2);   // on request: the R02 record goes
        click(d.findViewById(R.id.btn_confirm));
        // The filter both empties the list and closes its dialog.
        waitUntil(() -> rv.getAdapter().getItemCount() == 0 && !d.isShowing());

        click(f, R.id.btn_tab1);
        // The cancelled fragment is hidden with GONE, not removed, so tab() still finds it.
        assertEquals(View.GONE, tab(a, 1).getVisibility());
    }

    @Test
    public void loadMoreAsksForTheNextPageOfTheChosenSize() {
        // The two seeded bookings plus 23 copies make the total.
        addBookings("A1002", 23);   // 25 upcoming
        AppointmentHistoryActivity a = openHistory();
        View f = tab(a, 0);
        RecyclerView rv = f.findViewById(R.id.recyclerView);
        // The check only requires at least ten rows, so it holds for any first page of ten or
        // more.
        waitUntil(() -> rv.getAdapter().getItemCount() >= 10);

        click(f, R.id.btn_filter);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AppHitoryFilterDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.sp_pagesize)).setSelection(1);   // 20
        click(d.findViewById(R.id.btn_confirm));
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        // Binding row 19, the last of a 20-row page, triggers load more, which brings the
        // remaining 5 rows for a total of 25.
        row(rv, 19);
        waitUntil(() -> rv.getAdapter().getItemCount() == 25);
    }

    @Test
    public void upcomingAndCancelledPagingAndRefreshSurviveTheBackendDown() throws Exception {
        // Two seeded bookings plus nine copies.
        addBookings("A1002", 9);   // 11 upcoming
        AppointmentHistoryActivity a = openHistory();
        // The lambda adds more rows during the run, so paging has something new to fetch once the
        // backend is back.
        pagingAndRefreshSurviveTheBackendDown(tab(a, 0), "91234567", () -> addBookings("A1002", 9));

        // One seeded cancelled record plus ten copies of it, and the copies keep its cancelled
        // status.
        addBookings("A1003", 10);  // 11 cancelled
        click(a.findViewById(R.id.btn_tab2));
        pagingAndRefreshSurviveTheBackendDown(tab(a, 1), "91234567", () -> addBookings("A1003", 10));
    }

    @Test
    public void nothingSelectedRefusesCancelAndMute() {
        View f = tab(openHistory(), 0);
        waitUntil(() -> ((RecyclerView) f.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        // The latest dialog is kept so the end of the test can show that no cancel dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        click(f, R.id.btn_recrods_cancel_to);
        click(f, R.id.btn_recrods_cancel);
        assertEquals("Please select at least one record.", ShadowToast.getTextOfLatestToast());
        click(f, R.id.btn_back);   // leaves selection mode
        // Clearing the toast means the next assertion cannot be met by the toast left from the
        // cancel attempt.
        ShadowToast.reset();
        click(f, R.id.btn_soundMode);
        click(f, R.id.btn_mute_inactive);
        assertEquals("Please select at least one record.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // notice is still 1, so the refused mute sent nothing.
        assertEquals(1, server.apms.get("A1001").notice);
    }

    // ---- helpers ----

    /** Binds P0001, starts Home and taps the history entry. */
    AppointmentHistoryActivity openHistory() {
        bindPassenger("91234567");
        return fromHome();
    }

    /**
     * The intent that the home screen's history button fires is used to build the history
     * activity.
     */
    static AppointmentHistoryActivity fromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.btn_appointment_history));
        return Robolectric.buildActivity(AppointmentHistoryActivity.class, nextStarted(home)).setup().get();
    }

    /** The view of tab 0 (upcoming) or 1 (cancelled). */
    static View tab(AppointmentHistoryActivity a, int index) {
        // get() throws when no fragment of that class is attached, so a missing tab fails here.
        Class<?> c = index == 0 ? AppointmentHistoryFragment.class : AppointmentHistoryCanceledFragment.class;
        return a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get().getView();
    }

    /** Copies of a record a minute apart (A1002: still upcoming, same day). */
    void addBookings(String apmId, int n) {
        // Each copy comes from its own Gson round trip, so copies share no objects with the source
        // or with each other.
        Gson gson = new Gson();
        BackendServer.Apm src = server.apms.get(apmId);
        for (int i = 1; i <= n; i++) {
            BackendServer.Apm c = gson.fromJson(gson.toJson(src), BackendServer.Apm.class);
            c.apmId = "X" + i;
            // startTime is a string of milliseconds, so copy i starts i minutes later; for i = 3
            // that is 180000 ms after the source.
            c.startTime = String.valueOf(Long.parseLong(src.startTime) + i * 60000L);
            server.apms.put(c.apmId, c);
        }
    }

    /** Lays every row out (binding the last one) and returns the row. */
    public static View row(RecyclerView rv, int position) {
        // A 20000-pixel height lets the list lay out every row the tests use. Without this layout,
        // findViewHolderForAdapterPosition returns null for rows never bound.
        rv.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        // Idling runs work posted during layout, such as a load-more request.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** Lays a dialog out so its spinners report their selection. */
    public static void settle(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the tap runs anything the click handler posted to the main looper.
     */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
