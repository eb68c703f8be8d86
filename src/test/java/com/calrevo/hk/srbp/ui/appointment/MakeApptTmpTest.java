package com.calrevo.hk.srbp.ui.appointment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.*;
import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeApptTmpTest {
    static BackendServer server;

    @BeforeClass public static void up() throws Exception {
        for (int i = 0; ; i++) {
            try { server = BackendServer.start(18080); return; } catch (java.net.BindException e) { if (i > 600) throw e; Thread.sleep(1000); }
        }
    }
    @AfterClass public static void down() { server.stop(); }

    @Before public void bind() {
        String dev = AppUtil.getDeviceId(RuntimeEnvironment.getApplication());
        BackendServer.Passenger p = server.bind(dev, "93333333");
        SystemParam sp = new SystemParam();
        UserInfo u = new UserInfo();
        u.setPassengerId(p.passengerId);
        u.setPassengerName("x");
        sp.setPassengerInfo(u);
        sp.setOfficeStartTime("00:00");
        sp.setOfficeEndTime("23:59");
        AppSessionData.systemParam = sp;
        AppSessionData.CURRENT_TIME = new Date();
    }

    static <T> T await(java.util.function.Consumer<MyCallBack<T>> call) throws Exception {
        AtomicReference<Object> r = new AtomicReference<>();
        call.accept(new MyCallBack<T>() {
            public void onSuccess(T d) { r.set(d == null ? "null" : d); }
            public void onError(String e) { r.set(new RuntimeException(e)); }
        });
        long end = System.currentTimeMillis() + 10000;
        while (r.get() == null && System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        if (r.get() instanceof RuntimeException) throw (RuntimeException) r.get();
        return (T) r.get();
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
    }

    LocalDate bookDay(int maxDow) {
        LocalDate d = LocalDate.now(ZoneId.of("Asia/Hong_Kong"));
        for (int i = 1; i < 10; i++) {
            LocalDate x = d.plusDays(i);
            if (x.getDayOfWeek().getValue() <= maxDow && !server.holidays.contains(x)) return x;
        }
        throw new AssertionError();
    }

    @Test public void fromFlightDetail() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        LocalDate day = bookDay(5);
        String date = day.toString();
        List<RouteDetail> routes = await(cb -> API.getInstance().getAllRoutes(ctx, "1", cb));
        RouteDetail r01 = routes.stream().filter(r -> r.getRouteId().equals("R01")).findFirst().get();
        List<FlightDetail> fl = await(cb -> API.getInstance().getFlightsApm(ctx, "R01", 0, date.replace("-", ""), cb));
        FlightDetail f = fl.get(0);
        List<RouteFlightDetail> stops = await(cb -> API.getInstance().routeFlightSearchByAppointment(ctx, Integer.parseInt(date.replace("-", "")), f.getOprId(), f.getNextOprId(), cb));
        r01.setRouteType(1);
        TempAppointment t = new TempAppointment(date, r01, f, stops.get(0), stops.get(3));
        Intent i = new Intent(ctx, MakeAppointmentActivity.class);
        i.putExtra("tempAppointment", t);
        MakeAppointmentActivity a = Robolectric.buildActivity(MakeAppointmentActivity.class, i).setup().get();
        idle(300);
        System.out.println("form: " + a.mTvCalendar.getText() + " | " + a.mTvRouteNo.getText() + " | " + a.tv_route_type.getText() + " | " + a.mTvDeaprtureFlightNo.getText() + " " + a.mTvDeaprtureFlightTime.getText() + " | " + a.mTvDeaprtureUpStopName.getText() + " " + a.mTvDeaprtureUpStopTime.getText() + " | " + a.mTvDeaprtureOffStopName.getText() + " " + a.mTvDeaprtureOffStopTime.getText());
        int before = server.apms.size();
        a.findViewById(R.id.btn_confirm).performClick();
        idle(1500);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.apms.size());
        assertTrue(a.isFinishing());
        BackendServer.Apm apm = server.apms.values().stream().reduce((x, y) -> y).get();
        System.out.println("apm: " + apm.flightId + " " + apm.startStaId + "->" + apm.endStaId + " day " + apm.apmDay + " type " + apm.apmType);
    }

    static void pick(String contains) throws Exception {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        ListView lv = d.getListView();
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            Object it = lv.getAdapter().getItem(k);
            String text = ((ItemBean) it).getText();
            System.out.println("  option: " + text);
        }
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            String text = ((ItemBean) lv.getAdapter().getItem(k)).getText();
            if (text.contains(contains)) {
                shadowOf(d).clickOnItem(k);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no option " + contains);
    }

    void click(MakeAppointmentActivity a, int id) throws Exception {
        idle(600); // ButtonUtils debounce
        a.findViewById(id).performClick();
        idle(800);
    }

    @Test public void unfixedRoundTrip() throws Exception {
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Hong_Kong")).plusDays(2);
        while (day.getDayOfWeek().getValue() > 5 || server.holidays.contains(day)) day = day.plusDays(1);
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        MakeAppointmentActivity a = Robolectric.buildActivity(MakeAppointmentActivity.class, new Intent(ctx, MakeAppointmentActivity.class)).setup().get();
        idle(300);
        a.mTvCalendar.setText(day.toString());
        click(a, R.id.ll_route_type); pick(a.getString(R.string.common_routetype_2));
        click(a, R.id.ll_app_route); pick("K3");
        click(a, R.id.ll_app_type); pick(a.getString(R.string.common_app_routetype_2));
        click(a, R.id.ll_deaprture_flight);
        System.out.println("toast0: " + ShadowToast.getTextOfLatestToast() + " date=" + a.mTvCalendar.getText()); System.out.println("dep flight: " + a.mTvDeaprtureFlightNo.getText() + " timeRowVis=" + a.ll_go_departure_time.getVisibility());
        click(a, R.id.ll_deaprture_upstop); pick("1.");
        click(a, R.id.ll_deaprture_offstop); pick("3.");
        idle(600); a.mTvDeaprtureOffStopTimeLL.performClick(); idle(300); pick(":");
        System.out.println("dep: " + a.mTvDeaprtureFlightNo.getText() + " " + a.mTvDeaprtureFlightTime.getText() + " | " + a.mTvDeaprtureUpStopName.getText() + " " + a.mTvDeaprtureUpStopTime.getText() + " | " + a.mTvDeaprtureOffStopName.getText() + " " + a.mTvDeaprtureOffStopTime.getText());
        click(a, R.id.ll_return_flight);
        click(a, R.id.ll_return_upstop); pick("3.");
        idle(600); ((android.view.View) a.mTvReturnUpStopTime.getParent()).performClick(); idle(300); pick(":");
        click(a, R.id.ll_return_offstop); pick("5.");
        System.out.println("ret: " + a.mTvReturnFlightNo.getText() + " " + a.mTvReturnFlightTime.getText() + " | " + a.mTvReturnUpStopName.getText() + " " + a.mTvReturnUpStopTime.getText() + " | " + a.mTvReturnOffStopName.getText() + " " + a.mTvReturnOffStopTime.getText());
        int before = server.apms.size();
        click(a, R.id.btn_confirm);
        idle(1500);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, server.apms.size());
        server.apms.values().stream().skip(before).forEach(x -> System.out.println("apm: " + x.flightId + " " + x.startStaId + "->" + x.endStaId + " " + x.startTime + " type " + x.apmType));
    }

    @Test public void copy() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        BackendServer.Apm src = server.apms.values().stream().filter(x -> x.routeId != null && x.routeId.equals("R01") && x.apmType == 1).findFirst().get();
        com.google.gson.Gson g = new com.google.gson.Gson();
        AppointmentHistory h = g.fromJson(g.toJson(src), AppointmentHistory.class);
        h.setWheelchairType(0); h.setPartner(1); h.setPartnerName("Helper"); h.setPartnerTel("66666666");
        System.out.println("src: " + g.toJson(src));
        Intent i = new Intent(ctx, MakeAppointmentActivity.class);
        i.putExtra("appointmentHistory", h);
        i.putExtra("isEdit", false);
        MakeAppointmentActivity a = Robolectric.buildActivity(MakeAppointmentActivity.class, i).setup().get();
        idle(1000);
        System.out.println("copy form: " + a.mTvApmTitle.getText() + " | " + a.mTvCalendar.getText() + " | " + a.mTvRouteNo.getText() + " | " + a.tv_route_type.getText() + " | " + a.mTvAppType.getText() + " | " + a.mTvDeaprtureFlightNo.getText() + " " + a.mTvDeaprtureFlightTime.getText() + " | " + a.mTvDeaprtureUpStopName.getText() + " " + a.mTvDeaprtureUpStopTime.getText() + " | " + a.mTvDeaprtureOffStopName.getText() + " " + a.mTvDeaprtureOffStopTime.getText() + " | helper " + a.mTvNeedHelper.getText() + " " + a.mEtHelperName.getText() + " grp=" + a.mLlHelperGroup.getVisibility() + " | wc " + a.mTvNeedWheelcharir.getText() + " | apptype row " + a.findViewById(R.id.ll_app_type).getVisibility());
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Hong_Kong")).plusDays(1);
        while (day.getDayOfWeek().getValue() > 5 || server.holidays.contains(day) || Integer.parseInt(day.toString().replace("-", "")) == src.apmDay) day = day.plusDays(1);
        a.mTvCalendar.setText(day.toString());
        int before = server.apms.size();
        click(a, R.id.btn_confirm);
        idle(1500);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        server.apms.values().stream().skip(before).forEach(x -> System.out.println("apm: " + x.apmId + " " + x.flightId + " " + x.startStaId + "->" + x.endStaId + " " + x.apmDay + " partner " + x.partner + " " + x.partnerName));
        assertEquals(before + 1, server.apms.size());
    }
}
