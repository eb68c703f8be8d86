package com.calrevo.hk.srbp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.DefaultItemBean;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The history filter and its cancelled-list twin write the chosen fields into the request. */
public class AppHitoryFilterDialogTest extends AppTest {

    @Test
    public void confirmWritesTheChosenFieldsAndTheCancelledTwinAsksForTypeTwo() {
        bindPassenger("91234567");
        List<RouteDetail> routes = new ArrayList<>();
        API.getInstance().getAllRoutes(app, "", new MyCallBack<List<RouteDetail>>() {
            @Override
            public void onSuccess(List<RouteDetail> data) {
                routes.addAll(data);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        waitUntil(() -> routes.size() == 3);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAppointmentReq req = new SearchAppointmentReq("");
        req.setType("1");
        req.setStartDate("2030-01-01");
        req.setEndDate("2030-01-08");
        req.setNoticeStatus("");
        req.setRouteType("");
        req.setSize(10);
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
        click(d, R.id.btn_confirm);
        assertSame(req, got[0]);
        assertEquals("1", req.getType());
        assertEquals("2030-01-01", req.getStartDate());
        assertEquals("2030-01-08", req.getEndDate());
        assertEquals("0", req.getNoticeStatus());
        assertEquals("2", req.getRouteType());
        assertEquals("R03", req.getRouteId());
        assertEquals("", req.getApmStatus());
        assertEquals(30, req.getSize());

        // the cancelled twin opens on the same request's values and asks for type "2"
        got[0] = null;
        click(d, R.id.btn_close);
        AppHitoryFilterDialog c = new AppHitoryCanceledFilterDialog(act, req, routes, (dialog, r) -> got[0] = r);
        c.show();
        settle(c);
        assertEquals("R03", value(c, R.id.sp_route));
        assertEquals("30", value(c, R.id.sp_pagesize));
        assertEquals("2030-01-08", ((TextView) c.findViewById(R.id.tv_dateto)).getText().toString());
        click(c, R.id.btn_confirm);
        assertEquals("2", got[0].getType());
        assertEquals("R03", got[0].getRouteId());
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Spinner spinner(Dialog d, int id) {
        return d.findViewById(id);
    }

    private static String value(Dialog d, int id) {
        return ((DefaultItemBean) spinner(d, id).getSelectedItem()).getValue();
    }

    /** Lays the dialog out so its spinners report their selection. */
    private static void settle(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
