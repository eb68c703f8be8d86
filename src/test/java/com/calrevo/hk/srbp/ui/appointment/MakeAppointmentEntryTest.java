/*
 * Covers the two entries into a new booking and checks the record each one adds to server.apms.
 * The first entry looks up a route and a flight through the app's API, opens the flight detail and
 * chooses pick-up and drop-off stops. The second opens the detail of a past record and copies it,
 * partner fields included. Both entries end on the booking screen, where confirm must add one
 * record, close the screen and show the success toast. call turns the API's callbacks into a plain
 * return value or an AssertionError.
 */
package com.calrevo.hk.srbp.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.route.RouteFlightDetailActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The two ways into a new booking: a flight's detail, and copying a past record. */
public class MakeAppointmentEntryTest extends AppTest {

    /**
     * Fixed to the Asia/Hong_Kong zone, so the booking day does not depend on the machine's
     * default time zone.
     */
    static final LocalDate TODAY = LocalDate.now(ZoneId.of("Asia/Hong_Kong"));

    /** A day from +2 on that is no holiday, on which F0101 (Mon-Sat) runs. */
    LocalDate bookDay() {
        LocalDate d = TODAY.plusDays(2);
        // getValue() above 6 is Sunday, so Sundays and server holidays are skipped. If today + 2
        // is a Sunday, the next Monday is used, unless it too is a holiday.
        while (d.getDayOfWeek().getValue() > 6 || server.holidays.contains(d)) {
            d = d.plusDays(1);
        }
        return d;
    }

    /**
     * The request gets a callback that stores its result. An error is stored as an AssertionError
     * carrying the server's message and rethrown on the test thread. Otherwise the stored data is
     * cast back to T.
     */
    static <T> T call(Consumer<MyCallBack<T>> request) {
        AtomicReference<Object> r = new AtomicReference<>();
        request.accept(new MyCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                r.set(data);
            }

            @Override
            public void onError(String message) {
                r.set(new AssertionError(message));
            }
        });
        waitUntil(() -> r.get() != null);
        if (r.get() instanceof AssertionError) {
            throw (AssertionError) r.get();
        }
        return (T) r.get();
    }

    static void click(View v) {
        ButtonUtils.isFastDoubleClick(-1); // 换一个按钮，免被防连点拦下
        v.performClick();
        waitUntil(() -> true);
    }

    /**
     * The test waits for the server count to grow by exactly added, then for the screen to finish,
     * before it checks the success toast.
     */
    static void confirm(MakeAppointmentActivity a, int before, BackendServer server, int added) {
        click(a.findViewById(R.id.btn_confirm));
        waitUntil(() -> server.apms.size() == before + added);
        waitUntil(a::isFinishing);
        assertEquals(a.getString(R.string.common_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromFlightDetailChosenStopsAreBooked() {
        bindPassenger("91234567");
        String date = bookDay().toString();
        // Takes the first route returned and the first flight on that route for the booking day,
        // the day written as eight digits with no dashes.
        RouteDetail route = call((MyCallBack<List<RouteDetail>> cb) -> API.getInstance().getAllRoutes(app, "1", cb)).get(0);
        FlightDetail flight = call((MyCallBack<List<FlightDetail>> cb) ->
                API.getInstance().getFlights(app, route.getRouteId(), 0, date.replace("-", ""), cb)).get(0);
        Intent i = new Intent(app, RouteFlightDetailActivity.class)
                .putExtra("routeDetail", route).putExtra("flightDetail", flight).putExtra("date", date);
        RouteFlightDetailActivity detail = Robolectric.buildActivity(RouteFlightDetailActivity.class, i).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rv_route);
        // The flight detail list has seven stops once loaded.
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        chooseStop(rv, 0, R.id.btn_up);   // 1. 中環碼頭 上车
        chooseStop(rv, 3, R.id.btn_down); // 4. 瑪麗醫院 下车
        click(detail.findViewById(R.id.btn_appointment));
        Intent next = nextStarted(detail);
        assertEquals(MakeAppointmentActivity.class.getName(), next.getComponent().getClassName());

        MakeAppointmentActivity a = Robolectric.buildActivity(MakeAppointmentActivity.class, next).setup().get();
        // The booking screen inherits the day, the route type, the flight times and the chosen
        // stops from the flight detail.
        assertEquals(date, a.mTvCalendar.getText().toString());
        assertEquals(a.getString(R.string.common_routetype_1), a.tv_route_type.getText().toString());
        assertEquals("08:00 - 09:00", a.mTvDeaprtureFlightTime.getText().toString());
        assertTrue(a.mTvDeaprtureUpStopName.getText().toString().startsWith("1. "));
        assertEquals("08:30", a.mTvDeaprtureOffStopTime.getText().toString());
        int before = server.apms.size();
        confirm(a, before, server, 1);
        // The last value of server.apms is taken as the new booking, which holds only while the
        // map keeps insertion order.
        BackendServer.Apm apm = server.apms.values().stream().reduce((x, y) -> y).get();
        // P0001 is the passenger bound by bindPassenger, and the chosen stops become sequence 1 to
        // 4.
        assertEquals("F0101 P0001 1-4 " + date.replace("-", ""),
                apm.flightId + " " + apm.passengerId + " " + apm.startSeq + "-" + apm.endSeq + " " + apm.apmDay);
    }

    /**
     * Laying the list out gives a view holder for the position, and tapping its stop row opens a
     * dialog whose up or down button sets the stop.
     */
    private static void chooseStop(RecyclerView rv, int pos, int button) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.ll_stop).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(button).performClick();
        waitUntil(() -> true);
    }

    /** Sets the booking day through the date picker as a passenger does (its confirm is BUTTON_NEGATIVE). */
    static void pickDate(MakeAppointmentActivity a, LocalDate day) {
        click(a.mTvCalendar);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The dialog's button is clicked directly, not through the click helper.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void copyOfPastRecordBooksItOnANewDay() {
        bindPassenger("91234567");
        // Status 6 marks a past record of the bound passenger.
        BackendServer.Apm past = server.apms.values().stream()
                .filter(x -> x.passengerId.equals("P0001") && x.status == 6).findFirst().get();
        // The partner fields are set on the server object before the Gson copy, so the record
        // handed to the detail screen carries a partner.
        past.partner = 1;
        past.partnerName = "陳太";
        past.partnerTel = "61234567";
        Gson gson = new Gson();
        AppointmentHistory record = gson.fromJson(gson.toJson(past), AppointmentHistory.class);
        Intent i = new Intent(app, AppointmentDetailActivity.class)
                .putExtra("appointmentHistory", record).putExtra("recordType", 2);
        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, i).setup().get();
        click(detail.findViewById(R.id.btn_record_copy));
        Intent next = nextStarted(detail);
        // Copying closes the detail screen as it opens the booking screen.
        assertTrue(detail.isFinishing());

        MakeAppointmentActivity a = Robolectric.buildActivity(MakeAppointmentActivity.class, next).setup().get();
        waitUntil(() -> a.mTvRouteNo.length() > 0);
        // Because the record has a partner, the booking screen answers yes to needing a helper and
        // shows the helper group.
        assertEquals(a.getString(R.string.common_yes), a.mTvNeedHelper.getText().toString());
        assertEquals(View.VISIBLE, a.mLLHelperGroup.getVisibility());
        assertTrue(a.mTvDeaprtureUpStopName.getText().toString().startsWith("1. "));
        LocalDate day = bookDay();
        pickDate(a, day);
        int before = server.apms.size();
        confirm(a, before, server, 1);
        BackendServer.Apm apm = server.apms.values().stream().reduce((x, y) -> y).get();
        // The flight, the stops and the partner come over from the past record, while the day is
        // the newly picked one.
        assertEquals("F0101 1-4 " + day.toString().replace("-", "") + " 1 陳太",
                apm.flightId + " " + apm.startSeq + "-" + apm.endSeq + " " + apm.apmDay + " " + apm.partner + " " + apm.partnerName);
        // A new apmId shows that the copy made a new booking and did not rebook the past one.
        assertTrue(!apm.apmId.equals(past.apmId));
    }
}
