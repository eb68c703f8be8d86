/*
 * Runs the appointment-history filter dialog under Robolectric on the backend's route list. It
 * checks that confirming writes each spinner choice back into the very request it was given. It
 * then checks that the cancelled-list dialog built on that request returns type "2".
 */
package com.calrevo.hk.srbp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.click;
import static com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryTest.settle;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The history filter and its cancelled-list twin write the chosen fields into the request. */
public class AppHitoryFilterDialogTest extends AppTest {

    @Test
    public void confirmWritesTheChosenFieldsAndTheCancelledTwinAsksForTypeTwo() {
        Gson gson = new Gson();
        // A Gson round trip turns the server's Route objects into new RouteDetail objects by
        // matching field names, so the dialog never holds the server's own instances.
        List<RouteDetail> routes = gson.fromJson(gson.toJson(server.routes.values()), new TypeToken<List<RouteDetail>>() { }.getType());
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAppointmentReq req = new SearchAppointmentReq("");
        req.setType("1");
        req.setStartDate("2030-01-01");
        req.setEndDate("2030-01-08");
        req.setNoticeStatus("");
        req.setRouteType("");
        req.setSize(10);
        // A one-element array lets the callback lambda record the request it receives, since a
        // lambda may only capture effectively final locals.
        SearchAppointmentReq[] got = new SearchAppointmentReq[1];

        AppHitoryFilterDialog d = new AppHitoryFilterDialog(act, req, routes, (dialog, r) -> got[0] = r);
        d.show();
        assertEquals(4, spinner(d, R.id.sp_route).getCount());   // all + R01 R02 R03
        spinner(d, R.id.sp_routetype).setSelection(2);          // on request
        settle(d);
        assertEquals(2, spinner(d, R.id.sp_route).getCount());   // all + R03
        spinner(d, R.id.sp_route).setSelection(1);
        spinner(d, R.id.sp_notice_state).setSelection(2);
        spinner(d, R.id.sp_pagesize).setSelection(2);
        click(d.getWindow().getDecorView(), R.id.btn_confirm);
        assertSame(req, got[0]);
        // Traced: type, start date and end date stay as set; notice becomes "0" and route type "2"
        // from the spinners; the route is R03; the page size becomes 30. The double space before
        // 30 is the empty apmStatus.
        assertEquals("1 2030-01-01 2030-01-08 0 2 R03  30", String.join(" ", req.getType(), req.getStartDate(), req.getEndDate(),
                req.getNoticeStatus(), req.getRouteType(), req.getRouteId(), req.getApmStatus(), "" + req.getSize()));

        // the cancelled twin opens on the same request's values and asks for type "2"
        got[0] = null;
        click(d.getWindow().getDecorView(), R.id.btn_close);
        AppHitoryFilterDialog c = new AppHitoryCanceledFilterDialog(act, req, routes, (dialog, r) -> got[0] = r);
        c.show();
        click(c.getWindow().getDecorView(), R.id.btn_confirm);
        // The twin is built on the already filtered req, so R03 and size 30 carry over while the
        // type sent becomes "2".
        assertEquals("2 R03 30", got[0].getType() + " " + got[0].getRouteId() + " " + got[0].getSize());
    }

    private static Spinner spinner(Dialog d, int id) {
        return d.findViewById(id);
    }
}
