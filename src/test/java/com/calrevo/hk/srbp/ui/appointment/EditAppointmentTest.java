/*
 * Edits seeded booking A1001 through the edit screen and checks what reaches server.apms. The
 * screen is opened either from the detail screen of the history list or launched directly with a
 * copy of the record. Changing the date reloads which flights and stops run, and the screen flags
 * those that no longer run and refuses to confirm. Choosing a new flight clears its stops, so they
 * must be picked again. The helpers choose dates through the date picker and tap items in the
 * single-choice lists the screen opens.
 */
package com.calrevo.hk.srbp.ui.appointment;

import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.click;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.fromHome;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.row;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.ItemBean;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Editing A1001 (R01 H1 Morning, tomorrow, stops 1 to 4) from its detail screen. */
public class EditAppointmentTest extends AppTest {

    @Test
    public void editFromDetailChangesDateFlightAndStopsAndTheListRefreshes() {
        bindPassenger("91234567");
        AppointmentHistoryActivity a = fromHome();
        RecyclerView rv = AppointmentHistoryTest.tab(a, 0).findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).performClick();
        AppointmentDetailActivity d = Robolectric.buildActivity(AppointmentDetailActivity.class, nextStarted(a)).setup().get();
        click(d.findViewById(R.id.btn_record_edit));
        EditAppointmentActivity e = Robolectric.buildActivity(EditAppointmentActivity.class, nextStarted(d)).setup().get();
        // The fields fill only after the route data has loaded, so the test waits for the route
        // number first.
        waitUntil(() -> !text(e, R.id.tv_routeno).isEmpty());

        assertTrue(text(e, R.id.tv_routeno).startsWith("H1. "));
        assertEquals(LocalDate.now().plusDays(1).toString(), text(e, R.id.tv_calendar));
        assertEquals("H1 Morning", text(e, R.id.tv_deaprture_flightno));
        assertTrue(text(e, R.id.tv_deaprture_upstop).startsWith("1. "));
        assertTrue(text(e, R.id.tv_deaprture_offstop).startsWith("4. "));

        // weekday(1) is the first weekday from tomorrow on that is not the seeded holiday, a day
        // on which the flight runs.
        LocalDate day = weekday(1);
        pickDate(e, day);
        waitUntil(() -> e.findViewById(R.id.ic_deaprture_flight_notexists).getVisibility() == View.INVISIBLE);
        click(e.findViewById(R.id.ll_deaprture_flight));
        // Choosing another flight clears the chosen stops, as the next assertion shows.
        pick("H1 Evening");
        assertEquals("", text(e, R.id.tv_deaprture_upstop));
        click(e.findViewById(R.id.ll_deaprture_upstop));
        pick("2. ");
        click(e.findViewById(R.id.ll_deaprture_offstop));
        pick("4. ");
        click(e.findViewById(R.id.btn_confirm));
        waitUntil(e::isFinishing);

        BackendServer.Apm apm = server.apms.get("A1001");
        // BASIC_ISO_DATE writes the day as eight digits with no dashes, the form kept in apmDay,
        // and the stops are now sequence 2 to 4 on flight F0103.
        assertEquals("F0103 " + day.format(DateTimeFormatter.BASIC_ISO_DATE) + " 2-4", apm.flightId + " " + apm.apmDay + " " + apm.startSeq + "-" + apm.endSeq);
        // The list refreshes after the edit, and the edited booking now shows the evening time in
        // row 1.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && text(row(rv, 1), R.id.tv_time).equals("17:40"));
    }

    @Test
    public void aNewDateFlagsTheFlightAndStopsThatNoLongerRun() {
        bindPassenger("91234567");
        Gson gson = new Gson();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).get();
        // The launch gets a Gson copy of the server record, so edits on screen cannot touch
        // server.apms directly.
        EditAppointmentActivity.launch(from, gson.fromJson(gson.toJson(server.apms.get("A1001")), AppointmentHistory.class));
        EditAppointmentActivity e = Robolectric.buildActivity(EditAppointmentActivity.class, nextStarted(from)).setup().get();
        waitUntil(() -> !text(e, R.id.tv_routeno).isEmpty());

        // holiday (today + 3): the flight does not run, so it and both stops are flagged and confirm refuses
        pickDate(e, LocalDate.now().plusDays(3));
        waitUntil(() -> e.findViewById(R.id.ic_deaprture_flight_notexists).getVisibility() == View.VISIBLE);
        // VISIBLE is 0, INVISIBLE 4 and GONE 8, so the OR of the two visibilities equals VISIBLE
        // only when both stop flags are shown.
        assertEquals(View.VISIBLE, e.findViewById(R.id.ic_deaprture_upstop_notexists).getVisibility() | e.findViewById(R.id.ic_deaprture_offstop_notexists).getVisibility());
        click(e.findViewById(R.id.btn_confirm));
        // The refusal toast ends with the departure-flight label, naming the field that blocks the
        // confirm.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(e.getString(R.string.appointment_deaprture_flightno)));

        // a running day with the pick-up stop suspended: only that stop is flagged
        server.flights.get("F0101").suspended.add(1);
        pickDate(e, weekday(2));
        waitUntil(() -> e.findViewById(R.id.ic_deaprture_flight_notexists).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, e.findViewById(R.id.ic_deaprture_upstop_notexists).getVisibility());
        assertEquals(View.INVISIBLE, e.findViewById(R.id.ic_deaprture_offstop_notexists).getVisibility());
    }

    @Test
    public void aReturnLegWithoutStopsIsRefused() {
        bindPassenger("91234567");
        Gson gson = new Gson();
        AppointmentHistory back = gson.fromJson(gson.toJson(server.apms.get("A1001")), AppointmentHistory.class);
        // apmType 3 makes the screen show the return-leg fields, which the wait on
        // tv_return_flightno depends on.
        back.setApmType(3);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).get();
        EditAppointmentActivity.launch(from, back);
        EditAppointmentActivity e = Robolectric.buildActivity(EditAppointmentActivity.class, nextStarted(from)).setup().get();
        waitUntil(() -> !text(e, R.id.tv_return_flightno).isEmpty());

        click(e.findViewById(R.id.ll_return_flight));
        pick("H1 Afternoon");
        click(e.findViewById(R.id.btn_confirm));
        // The return flight is chosen but its stops are left empty, so confirm asks for the return
        // pick-up stop first.
        assertEquals(e.getString(R.string.common_pls_enter) + " " + e.getString(R.string.appointment_return_up_stop), ShadowToast.getTextOfLatestToast());
        // The server still holds the original flight, so the refused edit sent nothing.
        assertEquals("F0101", server.apms.get("A1001").flightId);
    }

    /** The n-th weekday from tomorrow on, skipping the seeded holiday (today + 3). */
    private static LocalDate weekday(int n) {
        // Counts only Monday to Friday (day values 1 to 5) and skips today + 3. If today is
        // Monday, Tuesday is 1, Wednesday is 2, Thursday is skipped and Friday is 3.
        LocalDate d = LocalDate.now();
        while (n > 0) {
            d = d.plusDays(1);
            if (d.getDayOfWeek().getValue() <= DayOfWeek.FRIDAY.getValue() && !d.equals(LocalDate.now().plusDays(3))) {
                n--;
            }
        }
        return d;
    }

    private static void pickDate(EditAppointmentActivity e, LocalDate day) {
        click(e.findViewById(R.id.tv_calendar));
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus one.
        dp.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(dp.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    /** Taps the item of the next single-choice list that starts with the prefix. */
    private static void pick(String prefix) {
        // The list dialog opens after the tap's work has run, so the test waits until one is
        // showing and has its list view.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are ItemBean values, and the first one whose text starts with the prefix wins.
            if (((ItemBean) list.getAdapter().getItem(i)).getText().startsWith(prefix)) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // No match fails the test and names the prefix that was sought.
        throw new AssertionError("no item " + prefix);
    }
}
