/*
 * Drives MakeAppointmentActivity under Robolectric against the server object from AppTest,
 * checking the booking form's rules from first tap to stored record. Each test first calls
 * openForm, which reshapes the server's flights and holidays before the activity is built. It then
 * fills rows with choose, tap and the imported pickDate, and ends with a confirm tap. Results are
 * read from the latest toast, from view state, and from the size of server.apms before and after
 * confirm, which shows whether a booking was stored.
 */
package com.calrevo.hk.srbp.ui.appointment;

import static com.calrevo.hk.srbp.ui.appointment.MakeAppointmentEntryTest.TODAY;
import static com.calrevo.hk.srbp.ui.appointment.MakeAppointmentEntryTest.click;
import static com.calrevo.hk.srbp.ui.appointment.MakeAppointmentEntryTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.schedule.SystemTimeScheduler;
import com.calrevo.hk.srbp.ui.binding.TncActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** The booking rules: validation order, round-trip auto-fill, passenger checks, holiday and time limits. */
public class MakeAppointmentRulesTest extends AppTest {

    /**
     * The activity under test, set by openForm; every helper below reads it, so each test calls
     * openForm before anything else.
     */
    MakeAppointmentActivity a;

    /** Every flight runs every day and no day is a holiday, so the chosen days do not hang on the weekday. */
    void openForm(String tel) {
        // Because holidays are cleared here, a test that needs a holiday adds it after openForm,
        // just before the confirm that should see it.
        server.holidays.clear();
        // The seven-day list is written into each flight object the server holds, so the change
        // lasts for the rest of the test.
        server.flights.values().forEach(f -> f.days = Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        // A null tel opens the form with system parameters loaded but no bound passenger, which
        // the unbound test relies on; any other value binds that phone first.
        if (tel == null) {
            loadSystemParams();
        } else {
            bindPassenger(tel);
        }
        // setup() takes the activity through create, start and resume, so the form is already on
        // screen when openForm returns.
        a = Robolectric.buildActivity(MakeAppointmentActivity.class).setup().get();
    }

    void tap(int id) {
        click(a.findViewById(id));
    }

    /** Taps a row and picks the index-th choice of the list dialog it opens. */
    void choose(int id, int index) {
        // The departure alighting-time row is reached through the activity's own field, while
        // every other row is looked up with findViewById.
        View row = id == R.id.ll_deaprture_offstop_time ? a.mTvDeaprtureOffStopTimeLL : a.findViewById(id);
        // The dialog from before the click is kept so the wait below can tell a newly opened list
        // from a stale one; without it, a dialog left by an earlier choose could be clicked at
        // once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(row);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The index counts entries in the order the dialog lists them, so the tests' expected
        // flights and stops follow the server's list order.
        shadowOf(d).clickOnItem(index);
        // Waiting on a condition that is already true gives waitUntil one pass, used here so the
        // follow-up of the choice is handled before the next step.
        waitUntil(() -> true);
    }

    /**
     * Builds the prompt the form toasts for an empty field: the common prompt, one space, then
     * that field's label.
     */
    String missing(int field) {
        return a.getString(R.string.common_pls_enter) + " " + a.getString(field);
    }

    /**
     * If confirm shows no new toast, the older latest toast is the one compared, so the expected
     * text must differ from the previous prompt.
     */
    void confirmToast(String expected) {
        tap(R.id.btn_confirm);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validationStopsAtTheFirstMissingField() {
        openForm("91234567");
        // The count taken first lets the last assertion prove that no confirm along the way
        // reached the server.
        int before = server.apms.size();
        confirmToast(missing(R.string.appointment_route));
        choose(R.id.ll_app_route, 0);
        choose(R.id.ll_need_helper, 0);               // 是：显示协助者姓名电话
        // The first option shows the helper fields; emptying the helper phone makes it the first
        // empty field, so its prompt comes before the flight's.
        a.mEtHelperTel.setText("");
        confirmToast(missing(R.string.appointment_helper_tel));
        a.mEtHelperTel.setText("61234567");
        confirmToast(missing(R.string.appointment_deaprture_flightno));
        pickDate(a, TODAY.plusDays(2));
        choose(R.id.ll_deaprture_flight, 0);
        // Each confirm names only the first empty field, so filling rows in form order moves the
        // prompt from flight to boarding stop to alighting stop.
        confirmToast(missing(R.string.appointment_deaprture_up_stop));
        choose(R.id.ll_deaprture_upstop, 0);
        confirmToast(missing(R.string.appointment_deaprture_down_stop));
        assertEquals(before, server.apms.size());
    }

    /**
     * Once the return flight is picked, the return boarding stop is filled with the departure's
     * alighting stop 4 and an alighting stop 7 is filled too, with no stop chosen by hand.
     */
    @Test
    public void roundTripFillsReturnStopsFromDepartureAndBooksBothLegs() {
        openForm("91234567");
        pickDate(a, TODAY.plusDays(2));
        choose(R.id.ll_app_route, 0);                 // H1
        choose(R.id.ll_app_type, 1);                  // 往返
        assertEquals(View.VISIBLE, a.mLlAppReturn.getVisibility());
        choose(R.id.ll_deaprture_flight, 0);          // 08:00
        choose(R.id.ll_deaprture_upstop, 0);          // 1. 中環碼頭
        choose(R.id.ll_deaprture_offstop, 0);         // 4. 瑪麗醫院
        choose(R.id.ll_return_flight, 1);             // 13:00
        // The return stop names may arrive after the choice, so the test waits for the alighting
        // name before reading either.
        waitUntil(() -> a.mTvReturnOffStopName.length() > 0);
        assertTrue(a.mTvReturnUpStopName.getText().toString().startsWith("4. "));
        assertTrue(a.mTvReturnOffStopName.getText().toString().startsWith("7. "));
        int before = server.apms.size();
        tap(R.id.btn_confirm);
        // One confirm stores two records; waiting for only one more could read legs[1] before it
        // exists.
        waitUntil(() -> server.apms.size() == before + 2);
        // skip(before) relies on server.apms iterating in insertion order, so the records after
        // the first before ones are this confirm's, departure first.
        BackendServer.Apm[] legs = server.apms.values().stream().skip(before).toArray(BackendServer.Apm[]::new);
        assertEquals("F0101 1-4 1", legs[0].flightId + " " + legs[0].startSeq + "-" + legs[0].endSeq + " " + legs[0].apmType);
        assertEquals("F0102 4-7 3", legs[1].flightId + " " + legs[1].startSeq + "-" + legs[1].endSeq + " " + legs[1].apmType);
        // The departure record points at its return through backApmId, which links the two legs.
        assertEquals(legs[1].apmId, legs[0].backApmId);

        // the return leg is a record of its own: it opens filled and is changed like a one-way one
        Gson gson = new Gson();
        // A plain activity only serves as the launcher, so the Intent that launch starts can be
        // caught with nextStarted.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).get();
        // The return record passes through Gson to turn the server's type into the
        // AppointmentHistory the edit screen takes.
        EditAppointmentActivity.launch(from, gson.fromJson(gson.toJson(legs[1]), AppointmentHistory.class));
        EditAppointmentActivity e = Robolectric.buildActivity(EditAppointmentActivity.class, nextStarted(from)).setup().get();
        waitUntil(() -> e.mTvRouteNo.length() > 0);
        assertTrue(e.mTvReturnUpStopName.getText().toString().startsWith("4. "));
        click(e.findViewById(R.id.btn_confirm));
        waitUntil(e::isFinishing);
        assertEquals(a.getString(R.string.common_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unboundGoesToTermsAndNotAllowedIsRefused() {
        openForm(null);
        pickDate(a, TODAY.plusDays(2));
        choose(R.id.ll_app_route, 0);
        choose(R.id.ll_deaprture_flight, 0);
        choose(R.id.ll_deaprture_upstop, 0);
        choose(R.id.ll_deaprture_offstop, 0);
        int before = server.apms.size();
        // Drains every Intent the form started on entry, so the next nextStarted sees only what
        // confirm starts.
        while (nextStarted(a) != null) {
            // 进入时已打开过条款页
        }
        tap(R.id.btn_confirm);
        assertEquals(TncActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // Binding after the form is open is enough, since the next confirm no longer opens the
        // terms.
        bindPassenger("91234567");
        // With maxActiveApm at 0 the server allows no new booking, so confirm shows the
        // not-allowed tip, stores nothing and keeps the form open.
        server.maxActiveApm = 0;
        tap(R.id.btn_confirm);
        waitUntil(() -> a.getString(R.string.appointment_notallow_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.apms.size());
        assertFalse(a.isFinishing());
    }

    /** On-request route: booking ahead needs the office-hours days, or the holiday days when the server says today is a holiday. */
    @Test
    public void holidayAnswerNeedsMoreDaysAhead() {
        // Office hours span the whole day, so any time counts as office hours and the 2-day limit
        // applies, unless the server answers holiday, which raises it to 3.
        server.params.addProperty("officeStartTime", "00:00");
        server.params.addProperty("officeEndTime", "23:59");
        server.params.addProperty("officeHoursDayLimit", 2);
        server.params.addProperty("holidayDayLimit", 3);
        openForm("91234567");
        // The day limits are measured from AppSessionData.CURRENT_TIME, so it is waited for before
        // any row is chosen.
        SystemTimeScheduler.getInstance(app).getTime();
        waitUntil(() -> AppSessionData.CURRENT_TIME != null);
        choose(R.id.ll_route_type, 0);                // 不定线
        // The title proves the dialog just used was the route-type list.
        assertEquals(a.getString(R.string.appointment_route_type), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        choose(R.id.ll_app_route, 0);                 // K3
        pickDate(a, TODAY.plusDays(2));
        // On this route tapping the flight row fills a default flight with no list, and the
        // go-departure time row stays hidden.
        tap(R.id.ll_deaprture_flight);                // 默认班次
        waitUntil(() -> a.mTvDeaprtureFlightNo.length() > 0);
        assertEquals(View.GONE, a.ll_go_departure_time.getVisibility());
        choose(R.id.ll_deaprture_upstop, 0);          // 1. 九龍塘站
        choose(R.id.ll_deaprture_offstop, 0);         // 3. 伊利沙伯醫院
        int before = server.apms.size();
        confirmToast(missing(R.string.appointment_deaprture_flightno)); // 未选时间：仍是默认班次
        // The first alighting time replaces the default with F0301, whose time at the boarding
        // stop shows as 09:00.
        choose(R.id.ll_deaprture_offstop_time, 0);    // 09:25 -> F0301
        assertEquals("09:00", a.mTvDeaprtureUpStopTime.getText().toString());

        // With today a holiday the limit is 3 days, and a date 2 days ahead falls short (2 < 3),
        // so the slow-date tip shows and nothing is stored.
        server.holidays.add(TODAY);
        tap(R.id.btn_confirm);
        waitUntil(() -> a.getString(R.string.appointment_slow_datelimit_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.apms.size());

        // Without the holiday the 2-day limit applies and 2 days ahead meets it, so the same form
        // books one record on F0301.
        server.holidays.clear();
        tap(R.id.btn_confirm);
        waitUntil(() -> server.apms.size() == before + 1);
        assertEquals("F0301", server.apms.values().stream().skip(before).findFirst().get().flightId);
    }

    @Test
    public void timeLimitsWarnAndRefuse() {
        server.routes.get("R01").apmLimit = 24;         // 只可预约 24 小时内
        openForm("91234567");
        pickDate(a, TODAY.plusDays(2));
        choose(R.id.ll_app_route, 0);
        choose(R.id.ll_deaprture_flight, 0);
        choose(R.id.ll_deaprture_upstop, 0);
        // Two days ahead lies past the route's 24-hour window, which at this step only shows the
        // departure alert icon.
        assertEquals(View.VISIBLE, a.mIcDeaprtureAlert.getVisibility());

        // Three days is 3 × 24 × 60 = 4320 minutes; with the trip two days away that deadline has
        // passed, so choosing the flight again toasts the slow-date tip and leaves the flight
        // empty.
        server.flights.get("F0101").apmLimit = 3 * 24 * 60; // 开车前 3 天截止
        choose(R.id.ll_deaprture_flight, 0);
        assertEquals(a.getString(R.string.appointment_slow_datelimit_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("", a.mTvDeaprtureFlightNo.getText().toString());
        int before = server.apms.size();
        // With the flight cleared, confirm stops at the flight prompt again and stores nothing.
        confirmToast(missing(R.string.appointment_deaprture_flightno));
        assertEquals(before, server.apms.size());
    }
}
