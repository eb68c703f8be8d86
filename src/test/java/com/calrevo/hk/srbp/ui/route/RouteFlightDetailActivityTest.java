/*
 * Opens RouteFlightDetailActivity as route search does, by fetching routes and flights through API
 * and launching with a date, route and flight. It checks the stop rows, seat counts, map markers,
 * the info dialog, the pick-up and drop-off rules, and what is handed to booking. open builds the
 * launch intent on a plain host activity, then starts the detail screen from that intent. apm adds
 * bookings for DAY straight into server.apms so that seat counts change. row, openStop and choose
 * drive a stop row and its dialog, while click and get come from NearByRouteActivityTest.
 */
package com.calrevo.hk.srbp.ui.route;

import static com.calrevo.hk.srbp.ui.route.NearByRouteActivityTest.click;
import static com.calrevo.hk.srbp.ui.route.NearByRouteActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.ui.view.LoadingDialog;
import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.TempAppointment;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.RouteFlightDetailAdapter;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.appointment.MakeAppointmentActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.function.Consumer;

public class RouteFlightDetailActivityTest extends AppTest {

    // A Monday at least 4 days on, after the seeded holiday today+3.
    private static final LocalDate DAY = next(LocalDate.now(ZoneId.of("Asia/Hong_Kong")).plusDays(4));

    /**
     * Steps one day at a time until a Monday, recursing at most six times; if DAY's start falls on
     * a Thursday, four steps reach the Monday.
     */
    private static LocalDate next(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.MONDAY ? d : next(d.plusDays(1));
    }

    @Test
    public void flightDetailShowsStopsMarkersInfoAndHandsTheChoiceToBooking() {
        RouteFlightDetailActivity a = open(0);
        RecyclerView rv = a.findViewById(R.id.rv_route);
        // R01's first flight has seven stops; with no bookings, stop 1 shows 12 seats and the time
        // 08:00.
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals("1. Central Pier", text(row(rv, 0), R.id.tv_stopname));
        assertEquals("12", text(row(rv, 0).findViewById(R.id.ll_opr), R.id.tv_normalchair));
        assertEquals("08:00", text(row(rv, 0).findViewById(R.id.ll_opr), R.id.tv_time));
        List<?> markers = get(get(a, "mMap"), "mMarkers");
        // One marker is drawn for each of the seven stops.
        assertEquals(7, markers.size());

        // refresh shows a new booking's seats, markers redrawn once
        apm("F0101", 4, 5);
        click(a, R.id.btn_refresh);
        waitUntil(() -> "11".equals(text(row(rv, 3).findViewById(R.id.ll_opr), R.id.tv_normalchair)));
        // Still 7 and not 14 after the refresh, so redrawing replaces the markers rather than
        // adding to them.
        assertEquals(7, ((List<?>) get(get(a, "mMap"), "mMarkers")).size());

        click(a, R.id.rl_title);
        Dialog info = ShadowDialog.getLatestDialog();
        // android.R.id.content is the dialog's content root, so the views of its layout are found
        // beneath it.
        assertEquals(DAY.toString(), text(info.findViewById(android.R.id.content), R.id.tv_date));
        assertEquals("LV1234", text(info.findViewById(android.R.id.content), R.id.tv_plateno));
        assertEquals("08:00 - 09:00", text(info.findViewById(android.R.id.content), R.id.tv_time));
        info.findViewById(R.id.btn_close).performClick();
        assertFalse(info.isShowing());

        // Rows are 0-based and stop seqs are 1-based, so rows 0 and 3 give the pick-up seq 1 and
        // drop-off seq 4 asserted in the TempAppointment.
        choose(rv, 0, R.id.btn_up);
        choose(rv, 3, R.id.btn_down);
        click(a, R.id.btn_appointment);
        // The booking screen receives the whole choice as one serializable TempAppointment extra.
        Intent booking = nextStarted(a);
        assertEquals(MakeAppointmentActivity.class.getName(), booking.getComponent().getClassName());
        TempAppointment t = (TempAppointment) booking.getSerializableExtra("tempAppointment");
        assertEquals(DAY.toString(), t.getDate());
        assertEquals("F0101", t.getFlightDetail().getFlightId());
        assertEquals(1, t.getUpStop().getSeq());
        assertEquals(4, t.getOffStop().getSeq());
        assertEquals(1, t.getRouteDetail().getRouteType());
    }

    @Test
    public void pickUpAndDropOffFollowTheStopTypes() {
        // F0102 does not serve stop 2; stops 1-3 pick-up only, 4 both, 5-7 drop-off only
        RouteFlightDetailActivity a = open(1);
        RecyclerView rv = a.findViewById(R.id.rv_route);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        RouteFlightDetailAdapter adapter = (RouteFlightDetailAdapter) rv.getAdapter();

        // Row 1 is stop 2, which this flight does not serve; its pick-up button leaves the dialog
        // open and sets no pick-up stop.
        Dialog hidden = openStop(rv, 1);
        hidden.findViewById(R.id.btn_up).performClick();
        assertTrue(hidden.isShowing());
        assertNull(adapter.getUpStop());
        hidden.dismiss();
        Dialog upOnly = openStop(rv, 0);
        // Buttons for a role a stop does not have are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, upOnly.findViewById(R.id.btn_down).getVisibility());
        upOnly.dismiss();
        Dialog downOnly = openStop(rv, 6);
        assertEquals(View.INVISIBLE, downOnly.findViewById(R.id.btn_up).getVisibility());
        downOnly.dismiss();

        // With pick-up at stop 1, a drop-off at stop 6 is refused with the drop-off limit toast
        // and leaves no drop-off stop, while stop 4 is accepted.
        choose(rv, 0, R.id.btn_up);
        choose(rv, 5, R.id.btn_down);
        assertEquals(a.getString(R.string.routeflight_downstoplimit_tips), ShadowToast.getTextOfLatestToast());
        assertNull(adapter.getOffStop());
        choose(rv, 3, R.id.btn_down);
        assertEquals(4, adapter.getOffStop().getSeq());
        // the same stop as pick-up clears it as drop-off
        choose(rv, 3, R.id.btn_up);
        assertEquals(4, adapter.getUpStop().getSeq());
        assertNull(adapter.getOffStop());
        // With pick-up moved to stop 4, stop 7 is accepted as the drop-off, and then moving the
        // pick-up back to stop 1 is refused with the pick-up limit toast, leaving 4.
        choose(rv, 6, R.id.btn_down);
        assertEquals(7, adapter.getOffStop().getSeq());
        choose(rv, 0, R.id.btn_up);
        assertEquals(a.getString(R.string.routeflight_upstoplimit_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(4, adapter.getUpStop().getSeq());
    }

    @Test
    public void seatsOfTheLastPickUpStopAreShownAtEveryPickUpStop() {
        // Seats count who is aboard on leaving a stop: two bookings board at stop 3, so it shows
        // 12 − 2 = 10. At stop 4 those two alight and one boards, giving 11, and stop 5 shows 12.
        apm("F0101", 3, 4);
        apm("F0101", 3, 4);
        apm("F0101", 4, 5);
        RouteFlightDetailActivity a = open(0);
        RecyclerView rv = a.findViewById(R.id.rv_route);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        // Stops 1 to 3 are pick-up only, so each shows the 10 of stop 3, the last pick-up-only
        // stop.
        for (int i = 0; i < 3; i++) {
            assertEquals("10", text(row(rv, i).findViewById(R.id.ll_opr), R.id.tv_normalchair));
        }
        assertEquals("11", text(row(rv, 3).findViewById(R.id.ll_opr), R.id.tv_normalchair));
        assertEquals("12", text(row(rv, 4).findViewById(R.id.ll_opr), R.id.tv_normalchair));
        // refresh copies them the same way
        apm("F0101", 3, 4);
        click(a, R.id.btn_refresh);
        waitUntil(() -> "9".equals(text(row(rv, 2).findViewById(R.id.ll_opr), R.id.tv_normalchair)));
        assertEquals("9", text(row(rv, 0).findViewById(R.id.ll_opr), R.id.tv_normalchair));
    }

    @Test
    public void overlappingLoadsLeaveNoLoadingDialogAndTapsWaitForTheMap() {
        RouteFlightDetailActivity a = open(0);
        RecyclerView rv = a.findViewById(R.id.rv_route);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        // Two shows and one hide must leave no LoadingDialog showing, so a hide is not matched
        // against a count of shows.
        a.showLoadingDialog();   // a refresh while another request is out
        a.showLoadingDialog();
        a.hideLoadingDialog();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof LoadingDialog && d.isShowing());
        }

        // the stops came before the map: tapping a stop or zoom does nothing yet, and the map
        // marks the stops once it is ready
        GoogleMap map = get(a, "mMap");
        // The markers are cleared and mMap set to null, which returns the activity to the moment
        // before the map was ready while the stops are already loaded.
        map.clear();
        ReflectionHelpers.setField(a, "mMap", null);
        row(rv, 2).performClick();
        click(a, R.id.btn_zonein);
        // Handing the map back draws all seven stops, so markers come from stops loaded before
        // onMapReady.
        a.onMapReady(map);
        assertEquals(7, ((List<?>) get(map, "mMarkers")).size());
    }

    @Test
    public void noStopsAnsweredShowsNoData() {
        // the flight is withdrawn after the passenger listed it
        RouteFlightDetailActivity a = open(0, () -> server.flights.remove("F0101"));
        // A flight gone from the server yields the no-data toast and an empty stop list rather
        // than an error.
        waitUntil(() -> a.getString(R.string.common_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_route)).getAdapter().getItemCount());
    }

    /** Opens the detail of R01's flight at index on DAY, as route search does. */
    private RouteFlightDetailActivity open(int flight) {
        return open(flight, () -> { });
    }

    /**
     * thenOnServer runs after routes and flights are fetched and before the launch, so a change
     * affects only what the detail screen loads.
     */
    private RouteFlightDetailActivity open(int flight, Runnable thenOnServer) {
        List<RouteDetail> routes = answer(cb -> API.getInstance().getAllRoutes(app, "", cb));
        // DAY.toString() is ISO yyyy-MM-dd, so stripping the dashes gives the eight-digit yyyyMMdd
        // form the API takes.
        List<FlightDetail> flights = answer(cb -> API.getInstance().getFlights(app, "R01", 0, DAY.toString().replace("-", ""), cb));
        thenOnServer.run();
        // A plain Activity serves as the launching context; launch starts the detail screen from
        // it, and nextStarted captures that intent so the real activity can be built with it.
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        RouteFlightDetailActivity.launch(search, DAY.toString(), routes.get(0), flights.get(flight));
        Intent intent = nextStarted(search);
        return Robolectric.buildActivity(RouteFlightDetailActivity.class, intent).setup().get();
    }

    /**
     * The one-slot array lets the anonymous callback hand its answer back to this method. A
     * success carrying null cannot be told apart from no answer, so waitUntil goes on polling. An
     * error answer fails the test by throwing AssertionError from the callback.
     */
    private static <T> T answer(Consumer<MyCallBack<T>> call) {
        Object[] got = new Object[1];
        call.accept(new MyCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                got[0] = data;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        waitUntil(() -> got[0] != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    private void apm(String flightId, int from, int to) {
        BackendServer.Apm a = new BackendServer.Apm();
        // The id comes from the map's size, so ids stay distinct as long as no booking is removed.
        a.apmId = "T" + server.apms.size();
        a.flightId = flightId;
        // apmDay is DAY as a yyyyMMdd integer; startSeq and endSeq are 1-based stop seqs.
        a.apmDay = Integer.parseInt(DAY.toString().replace("-", ""));
        a.status = 1;
        a.startSeq = from;
        a.endSeq = to;
        server.apms.put(a.apmId, a);
    }

    private static View row(RecyclerView rv, int i) {
        // Scrolling then idling lays out the holder, since findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Dialog openStop(RecyclerView rv, int i) {
        row(rv, i).findViewById(R.id.ll_stop).performClick();
        // Tapping the stop's ll_stop opens its dialog, which is taken as the latest shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(RecyclerView rv, int i, int button) {
        openStop(rv, i).findViewById(button).performClick();
        // Idling lets the adapter's update and any toast run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
