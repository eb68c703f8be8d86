/*
 * Drives SearchRouteActivity through route, flight and stop lists to the flight-detail launch,
 * then to a public holiday with no service. It also covers empty server answers, which the screen
 * reports with the no-data toast. Server data is trimmed through server's maps before the activity
 * is built, so its first load already sees the change.
 */
package com.calrevo.hk.srbp.ui.route;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

public class SearchRouteActivityTest extends AppTest {

    @Test
    public void routeSearchListsRoutesFlightsAndStopsAndOpensFlightDetail() {
        SearchRouteActivity a = Robolectric.buildActivity(SearchRouteActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_route);
        // Waiting for the holder at position 2 as well as the count makes sure the row can be
        // clicked.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        // H1, K3, N2: N2 runs every day
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        ExpandableListView elv = a.findViewById(R.id.elv_flight);
        // N2 has two flights on today's date.
        waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("N2 Ma On Shan ⇄ Prince of Wales Hospital", ((TextView) a.findViewById(R.id.tv_selected_route)).getText().toString());

        // Tapping flight group 0 loads its five stops.
        elv.performItemClick(null, 0, 0);
        waitUntil(() -> elv.getExpandableListAdapter().getChildrenCount(0) == 5);
        // a clock time, with no "min" after it
        View stop = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
        assertEquals(View.GONE, stop.findViewById(R.id.tv_time_min_desc).getVisibility());
        // With group 0 showing five stops, flat position 2 is a stop row of the first flight, and
        // tapping it opens that flight's detail.
        elv.performItemClick(null, 2, 0);
        Intent detail = nextStarted(a);
        assertEquals(RouteFlightDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The date extra is today in Hong Kong time, in ISO form.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Hong_Kong")).toString(), detail.getStringExtra("date"));
        assertEquals("R02", ((RouteDetail) detail.getSerializableExtra("routeDetail")).getRouteId());
        assertEquals("F0201", ((FlightDetail) detail.getSerializableExtra("flightDetail")).getFlightId());

        // a public holiday (seeded today+3): no service that day, and no other day's runs listed
        LocalDate holiday = LocalDate.now(ZoneId.of("Asia/Hong_Kong")).plusDays(3);
        a.findViewById(R.id.ll_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, hence the minus one.
        picker.updateDate(holiday.getYear(), holiday.getMonthValue() - 1, holiday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> a.getString(R.string.common_noservice).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(holiday.toString(), ((TextView) a.findViewById(R.id.tv_date)).getText().toString());
        // The date label still moves to the holiday, but the flight list is left empty instead of
        // showing another day's runs.
        assertEquals(0, elv.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void emptyAnswersTellThePassengerThereIsNoData() {
        server.routes.remove("R01");
        server.routes.remove("R03");
        // Only R02 is left, and it has no flights, so tapping it yields no data.
        server.flights.values().removeIf(f -> f.routeId.equals("R02"));
        SearchRouteActivity a = Robolectric.buildActivity(SearchRouteActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_route);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> a.getString(R.string.common_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ExpandableListView) a.findViewById(R.id.elv_flight)).getExpandableListAdapter().getGroupCount());

        // Resetting the toasts stops the earlier no-data toast from satisfying the next wait.
        ShadowToast.reset();
        server.routes.clear();
        // Building and setting up the activity is enough, because its first load runs during setup
        // and an empty route list ends in the no-data toast.
        Robolectric.buildActivity(SearchRouteActivity.class).setup();
        waitUntil(() -> a.getString(R.string.common_no_data).equals(ShadowToast.getTextOfLatestToast()));
    }
}
