/*
 * Drives the appointment detail screen under Robolectric and checks its fields, its button
 * visibility and what each action sends to the inherited server object. The screen is reached in
 * two ways: by tapping a row in the history list, which keeps that list open so changes can be
 * seen there too, or by launching it directly with a copy of a record from server.apms. The
 * layout, click and idle helpers are borrowed from AppointmentHistoryTest. After each action the
 * test reads server.apms back and waits with waitUntil, rather than asserting at once, because
 * results come back from requests.
 */
package com.calrevo.hk.srbp.ui.appointment;

import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.click;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.fromHome;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.row;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.settle;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Appointment detail opened from the history list: fields, buttons, mute toggle, cancel, edit, copy. */
public class AppointmentDetailTest extends AppTest {

    @Test
    public void detailShowsTheRecordAndMuteToggleMovesTheListRow() {
        AppointmentHistoryActivity a = openHistory();
        View f = AppointmentHistoryTest.tab(a, 0);
        RecyclerView rv = f.findViewById(R.id.recyclerView);
        // The upcoming tab lists the two seeded bookings, so the first page has arrived once the
        // count reaches 2.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).performClick();
        // nextStarted(a) takes the intent the history screen fired for the tapped row, so the
        // detail activity is built with exactly the extras the list put in.
        AppointmentDetailActivity d = Robolectric.buildActivity(AppointmentDetailActivity.class, nextStarted(a)).setup().get();

        // The seeded booking is for tomorrow, and the calendar field shows it in ISO form.
        assertEquals(java.time.LocalDate.now().plusDays(1).toString(), text(d, R.id.tv_calendar));
        assertEquals("Booked", text(d, R.id.tv_status));
        // The colour is compared through the resource, so the test follows color_orderstate_1 if
        // that colour changes.
        assertEquals(d.getColor(R.color.color_orderstate_1), ((TextView) d.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertTrue(text(d, R.id.tv_routeno).startsWith("H1. "));
        assertEquals("1. Central Pier", text(d, R.id.tv_pickup_stop));
        assertEquals("4. Queen Mary Hospital", text(d, R.id.tv_dropoff_stop));
        assertEquals("08:00", text(d, R.id.tv_pickup_time));
        // With notifications on, only btn_mute_active shows and btn_mute is hidden; the two
        // buttons swap on each toggle below.
        assertShown(d, View.GONE, R.id.ll_helper_group, R.id.btn_mute);
        assertShown(d, View.VISIBLE, R.id.btn_record_edit, R.id.btn_mute_active, R.id.btn_record_copy, R.id.btn_record_cancel);

        // Muting from the detail sets notice to 0 on the server and swaps the buttons, and row 0
        // of the still-open history list then shows ic_mute, so both screens reflect one change.
        click(d.findViewById(R.id.btn_mute_active));
        waitUntil(() -> server.apms.get("A1001").notice == 0 && d.findViewById(R.id.btn_mute).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ic_mute).getVisibility());
        click(d.findViewById(R.id.btn_mute));
        waitUntil(() -> server.apms.get("A1001").notice == 1 && d.findViewById(R.id.btn_mute_active).getVisibility() == View.VISIBLE);
        // Unmuting hides the list icon with INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.ic_mute).getVisibility());

        // Edit hands the whole record to EditAppointmentActivity as the serializable extra and
        // closes the detail screen.
        click(d.findViewById(R.id.btn_record_edit));
        Intent edit = nextStarted(d);
        assertEquals(EditAppointmentActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("A1001", ((AppointmentHistory) edit.getSerializableExtra("appointmentHistory")).getApmId());
        assertTrue(d.isFinishing());
    }

    @Test
    public void cancelWithOtherReasonSendsItsTextRemovesTheRowAndReloadsTheCancelledTab() {
        AppointmentHistoryActivity a = openHistory();
        // The cancelled tab is loaded first, holding one record, so the later wait for two rows
        // proves that it reloads after the cancel.
        click(a.findViewById(R.id.btn_tab2));
        RecyclerView cancelled = AppointmentHistoryTest.tab(a, 1).findViewById(R.id.recyclerView);
        waitUntil(() -> cancelled.getAdapter().getItemCount() == 1);
        a.changeTab(0);
        RecyclerView rv = AppointmentHistoryTest.tab(a, 0).findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Row 1 is A1002, the second upcoming booking.
        row(rv, 1).performClick();
        AppointmentDetailActivity d = Robolectric.buildActivity(AppointmentDetailActivity.class, nextStarted(a)).setup().get();

        click(d.findViewById(R.id.btn_record_cancel));
        Dialog reason = ShadowDialog.getLatestDialog();
        EditText et = reason.findViewById(R.id.et_reason);
        ((Spinner) reason.findViewById(R.id.sp_reason)).setSelection(3);   // 其他 / Other
        // The dialog must be laid out before the spinner reports its new selection; only then does
        // the reason text box become visible.
        settle(reason);
        assertEquals(View.VISIBLE, et.getVisibility());
        et.setText("Seeing a doctor");
        click(reason.findViewById(R.id.btn_confirm));
        waitUntil(() -> d.isFinishing());
        // Status 2 on the server marks the booking as cancelled, and the typed text is stored as
        // the reason.
        assertEquals(2, server.apms.get("A1002").status);
        assertEquals("Seeing a doctor", server.apms.get("A1002").cancelReason);
        // The cancelled row leaves the upcoming list at once, going from 2 rows to 1, before the
        // cancelled tab has refreshed.
        assertEquals(1, rv.getAdapter().getItemCount());
        waitUntil(() -> cancelled.getAdapter().getItemCount() == 2);
    }

    @Test
    public void cancelReasonsAreTheServersList() {
        // a reason with a text box that is not "other": its text is sent
        server.cancelReasons.add(new Gson().fromJson("{paramId: '5', paramType: 1, tc: '覆診', sc: '复诊', en: 'Follow-up visit'}", JsonObject.class));
        bindPassenger("91234567");
        // Record type 1 opens the record as an upcoming booking, so cancel is offered.
        AppointmentDetailActivity d = detail(1, "A1001");
        click(d.findViewById(R.id.btn_record_cancel));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((Spinner) reason.findViewById(R.id.sp_reason)).setSelection(4);
        settle(reason);
        ((EditText) reason.findViewById(R.id.et_reason)).setText("At Queen Mary");
        click(reason.findViewById(R.id.btn_confirm));
        waitUntil(() -> d.isFinishing());
        assertEquals("At Queen Mary", server.apms.get("A1001").cancelReason);

        // none listed: confirm still asks, and the server's answer is shown
        server.cancelReasons.clear();
        // The app keeps its own copy of the system parameters, so it must reload them before the
        // dialog sees the emptied list.
        loadSystemParams();
        AppointmentDetailActivity e = detail(1, "A1002");
        click(e.findViewById(R.id.btn_record_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitUntil(() -> "Please give a reason for cancelling".equals(ShadowToast.getTextOfLatestToast()));
        // Status stays 1 (booked), so the refused request changed nothing on the server.
        assertEquals(1, server.apms.get("A1002").status);
    }

    @Test
    public void buttonsFollowRouteTypeAndRecordType() {
        bindPassenger("91234567");
        // fixed route from the cancelled tab: only copy
        AppointmentDetailActivity d = detail(2, "A1003");
        assertEquals("Cancelled", text(d, R.id.tv_status));
        // A cancelled record uses color_orderstate_7 instead of the booked colour.
        assertEquals(d.getColor(R.color.color_orderstate_7), ((TextView) d.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertShown(d, View.GONE, R.id.btn_record_edit, R.id.btn_mute, R.id.btn_mute_active, R.id.btn_record_cancel);
        assertShown(d, View.VISIBLE, R.id.btn_record_copy);
        click(d.findViewById(R.id.btn_record_copy));
        // Copy always starts a fresh booking screen, whatever the record's status.
        assertEquals(MakeAppointmentActivity.class.getName(), nextStarted(d).getComponent().getClassName());

        // on-request route (P0002's A1005, status 3): no edit as a booking, nothing in history
        d = detail(1, "A1005");
        // On-request bookings also hide the pick-up time row.
        assertShown(d, View.GONE, R.id.btn_record_edit, R.id.btn_mute, R.id.ll_pickup_time);
        assertShown(d, View.VISIBLE, R.id.btn_mute_active, R.id.btn_record_copy, R.id.btn_record_cancel);
        // The same record opened with record type 2 loses every action, copy included, so the
        // record type alone can switch all buttons off.
        d = detail(2, "A1005");
        assertShown(d, View.GONE, R.id.btn_record_edit, R.id.btn_mute, R.id.btn_mute_active, R.id.btn_record_copy, R.id.btn_record_cancel);
    }

    private AppointmentHistoryActivity openHistory() {
        bindPassenger("91234567");
        return fromHome();
    }

    /**
     * The Gson round trip turns the server's Apm into the app's AppointmentHistory by matching
     * JSON field names. It also gives the screen a new object, so later changes to server.apms are
     * not seen through it. A plain Activity acts as the launcher so that launch can fire its
     * intent.
     */
    private AppointmentDetailActivity detail(int recordType, String apmId) {
        Activity from = Robolectric.buildActivity(Activity.class).get();
        AppointmentDetailActivity.launch(from, recordType, 0, new Gson().fromJson(new Gson().toJson(server.apms.get(apmId)), AppointmentHistory.class));
        return Robolectric.buildActivity(AppointmentDetailActivity.class, nextStarted(from)).setup().get();
    }

    /**
     * Stops at the first id whose visibility differs from the expected one, so a failure names
     * only that view.
     */
    private static void assertShown(Activity a, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, a.findViewById(id).getVisibility());
        }
    }
}
