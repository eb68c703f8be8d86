/*
 * Calls each API method against the BackendServer that AppTest runs in process, and checks both
 * what the app decodes and what the server recorded. Every call goes through await, which hands a
 * Res callback to the API method and then blocks in waitUntil until onSuccess or onError has set
 * done. ok adds the check that no error came back. Tests read and change the server's maps
 * (passengers, apms, holidays, messages) directly, and use loadSystemParams or bindPassenger from
 * AppTest to reach a loaded or bound session first. serviceDay skips weekends and server holidays,
 * so date-based lookups do not get the holiday answer.
 */
package com.calrevo.hk.srbp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.pojo.OprFlightStaDetail;
import com.calrevo.hk.common.pojo.PushMessage;
import com.calrevo.hk.common.pojo.RealTimeInfo;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.common.pojo.SystemParam;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.req.AppointmentReq;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** Every API call, by group, against the backend stand-in: what the server got or holds, and what the app decodes. */
public class ApiTest extends AppTest {

    /**
     * Collects a single API answer: onSuccess or onError fills its slot, and either one sets done.
     * A caller that never gets an answer keeps done false, and SimpleBaseObserverImplTest checks
     * exactly that.
     */
    static class Res<T> implements MyCallBack<T> {
        T data;
        String error;
        boolean done;

        @Override
        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        @Override
        public void onError(String e) {
            error = e;
            done = true;
        }
    }

    /**
     * Passes the fresh Res to the call first and only then waits. This lets one helper serve every
     * API method, each of which takes the callback as its last argument.
     */
    static <T> Res<T> await(Consumer<MyCallBack<T>> call) {
        Res<T> r = new Res<>();
        call.accept(r);
        waitUntil(() -> r.done);
        return r;
    }

    static <T> T ok(Consumer<MyCallBack<T>> call) {
        Res<T> r = await(call);
        // The error text is also the assertion message, so a failing call shows the server's
        // reason instead of a bare null check.
        assertNull(r.error, r.error);
        return r.data;
    }

    private final API api = API.getInstance();

    /** The first weekday after today that is no holiday: every seeded flight runs then. */
    private LocalDate serviceDay() {
        LocalDate d = LocalDate.now(ZoneId.of("Asia/Hong_Kong")).plusDays(1);
        // getValue runs from 1 (Monday) to 7 (Sunday), so values above 5 are Saturday and Sunday.
        // For example, if tomorrow is a Saturday, the loop steps to Monday, and if that Monday is
        // in server.holidays it steps on to Tuesday.
        while (d.getDayOfWeek().getValue() > DayOfWeek.FRIDAY.getValue() || server.holidays.contains(d)) {
            d = d.plusDays(1);
        }
        return d;
    }

    private static int ymd(LocalDate d) {
        // BASIC_ISO_DATE prints a LocalDate as yyyyMMdd, so the parsed result is an eight-digit
        // int in the form the API takes for apmDate and day parameters.
        return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static boolean isPng(String url) throws Exception {
        // A PNG file carries the ASCII letters PNG at bytes 1 to 3 of its signature, so reading
        // those three bytes is enough to tell that the URL served an image.
        return new String(fetch(url), 1, 3, "US-ASCII").equals("PNG");
    }

    @Test
    public void systemParamsServerTimeAndTimetables() throws Exception {
        loadSystemParams();
        SystemParam sp = AppSessionData.systemParam;
        // No passenger is bound yet, so the loaded parameters carry no passenger.
        assertNull(sp.getPassengerInfo());
        assertEquals(8, sp.getTelLenLimit());
        assertEquals("21234567", sp.getServiceHotline());
        // The cancel reason at index 3 has id 99. bookSearchEditMuteAndCancel uses that same id
        // and needs free text with it.
        assertEquals("99", sp.getCancelReasons().get(3).getParamId());
        assertEquals(1, sp.getCancelReasons().get(3).getParamType());
        assertEquals("1.0.0", sp.getVersion().getVersion());
        assertNotNull(sp.getPubKey());
        // the request's language reached the server: the terms page it links is the zh_HK one
        assertTrue(sp.getTerms(), sp.getTerms().endsWith("tnc.html?lang=zh_HK"));
        // Fetches the linked page and checks that it holds the server's "tc" terms text. This ties
        // the zh_HK language of the request to the server's tc content.
        assertTrue(new String(fetch(sp.getTerms()), "UTF-8").contains(server.terms.get("tc").getAsString()));
        assertTrue(isPng(sp.getGuides().get(2)));
        assertTrue(isPng(sp.getAdvs().get(0).getImgUrl()));

        // Binding replaces AppSessionData.systemParam with one that now carries the bound
        // passenger P0002.
        bindPassenger("92345678");
        assertEquals("P0002", AppSessionData.systemParam.getPassengerInfo().getPassengerId());
        assertEquals("需要斜板", AppSessionData.systemParam.getPassengerInfo().getSpecialReq());

        long time = ok(cb -> api.syncSystemTime(app, cb));
        // The server time must fall within one minute of the local clock, because both run on the
        // same machine.
        assertTrue(Math.abs(time - System.currentTimeMillis()) < 60000);
        List<String> tables = ok(cb -> api.getTimeTables(app, cb));
        assertEquals(3, tables.size());
        assertTrue(isPng(tables.get(0)));
    }

    @Test
    public void sendCodeBindUpdateAndUnbind() {
        loadSystemParams();
        // a business code answers the server's text in the request's language
        assertEquals("電話號碼不正確", ApiTest.<Null>await(cb -> api.sendCode(app, "1234", cb)).error);
        ApiTest.<Null>ok(cb -> api.sendCode(app, "91234567", cb));
        String code = server.lastCode("91234567");
        assertNotNull(code);
        // The wrong code is picked so it can never equal the real one: if the real code is 000000
        // the test sends 111111, otherwise it sends 000000.
        assertEquals("驗證碼不正確", ApiTest.<UserInfo>await(cb -> api.bindUser(app, "000000".equals(code) ? "111111" : "000000", cb)).error);

        // Binding with the code the server issued stores this device's id on the server passenger,
        // as the next lines check.
        UserInfo user = ok(cb -> api.bindUser(app, code, cb));
        assertEquals("P0001", user.getPassengerId());
        assertTrue(user.isBindHistory());
        assertEquals(1, user.getAppBind());
        BackendServer.Passenger p = server.passengers.get("P0001");
        assertEquals(AppUtil.getDeviceId(app), p.deviceId);

        user.setPassengerName("陳小文");
        user.setWheelchairType(2);
        user.setPush(0);
        ApiTest.<Null>ok(cb -> api.updatePasssengerInfo(app, user, cb));
        assertEquals("陳小文", p.passengerName);
        assertEquals(2, p.wheelchairType);
        assertEquals(0, p.push);
        assertEquals("chan@example.com", p.email);

        // Unbinding clears the server's deviceId and sets appBind to 0 on the same Passenger
        // object p held above.
        ApiTest.<Null>ok(cb -> api.unbindUser(app, "P0001", cb));
        assertNull(p.deviceId);
        assertEquals(0, p.appBind);
    }

    @Test
    public void routesFlightsAndStops() {
        loadSystemParams();
        List<RouteDetail> all = ok(cb -> api.getAllRoutes(app, null, cb));
        // A null type returns every route in the server's order, R01, R03, R02, not sorted by id.
        assertEquals(Arrays.asList("R01", "R03", "R02"), all.stream().map(RouteDetail::getRouteId).collect(Collectors.toList()));
        List<RouteDetail> onRequest = ok(cb -> api.getAllRoutes(app, "2", cb));
        assertEquals(1, onRequest.size());
        // Type 2 filters down to the single route that has a booking window of 10 days.
        assertEquals(10, onRequest.get(0).getApmDayWcToDay());

        BackendServer.Station pwh = server.stations.get("ST05");
        // The search centres on station ST05's own coordinates with radius 500, so only route N2
        // matches. The route's station list then starts at that stop, seq 3, not at the route's
        // first stop.
        List<RouteDetail> near = ok(cb -> api.nearRouteSearch(app, pwh.lat, pwh.lng, 500, cb));
        assertEquals(1, near.size());
        assertEquals("N2", near.get(0).getRouteNo());
        assertEquals("威爾斯親王醫院", near.get(0).getStations().get(0).getTcname());
        assertEquals(3, near.get(0).getStations().get(0).getSeq());

        int day = ymd(serviceDay());
        List<FlightDetail> n2 = ok(cb -> api.getFlights(app, "R02", 0, String.valueOf(day), cb));
        assertEquals(Arrays.asList("F0201", "F0202"), n2.stream().map(FlightDetail::getFlightId).collect(Collectors.toList()));
        // Each flight names the next one run as nextOprId, which routeFlightSearchByAll below
        // needs.
        assertEquals("F0202", n2.get(0).getNextOprId());
        assertEquals("09:20", n2.get(0).getEndTime());
        assertTrue(n2.get(0).isAllowApm());
        List<FlightDetail> k3 = ok(cb -> api.getFlightsForUnfixed(app, "R03", 1, String.valueOf(day), cb));
        assertEquals(Integer.valueOf(2), k3.get(1).getFlightType());

        // Passing a flight together with its next flight gives one row per stop, holding this
        // flight's time and the next flight's time at that stop, for example 08:30 and 14:30 at
        // the first stop.
        List<RouteFlightDetail> stops = ok(cb -> api.routeFlightSearchByAll(app, day, n2.get(0).getOprId(), n2.get(0).getNextOprId(), cb));
        assertEquals(5, stops.size());
        assertEquals("08:30", stops.get(0).getTimeStr());
        assertEquals("14:30", stops.get(0).getNextFlight().getTimeStr());
        assertEquals("R02-3", stops.get(2).getSubId());

        // Flight ids are joined with a comma. The answer has one row per stop, with per-flight
        // maps keyed by flight id. Hide values are the string true, and the row's own isHide stays
        // false when only one flight skips the stop.
        List<RouteFlightDetail> h1 = ok(cb -> api.getFlightRouteStation(app, day, "F0101,F0102", "R01", "all", cb));
        assertEquals(7, h1.size());
        assertEquals("08:10", h1.get(1).getTimeMap().get("F0101"));
        assertEquals("true", h1.get(1).getHideMap().get("F0102"));
        assertFalse(h1.get(1).isHide());
        assertEquals("R01-4", h1.get(6).getSpecifyStationMap().get("F0101"));

        bindPassenger("91234567");
        // Needs a bound passenger. It returns the outbound stops of F0101 and the return stops of
        // F0103.
        OprFlightStaDetail detail = ok(cb -> api.oprFlightStaDetail(app, "P0001", day, "F0101", "F0103", cb));
        assertEquals("F0101", detail.getFlightStations().get(0).getOprId());
        assertEquals("17:30", detail.getBackFlightStations().get(0).getTimeStr());
    }

    @Test
    public void bookSearchEditMuteAndCancel() {
        bindPassenger("92345678");
        assertTrue(ok(cb -> api.checkAllowApm(app, "P0002", cb)));
        LocalDate date = serviceDay();
        AppointmentReq req = new AppointmentReq(null);
        req.setPassengerId("P0002");
        req.setUserId("P0002");
        req.setApmType("1");
        req.setApmWay("2");
        req.setApmDate(ymd(date));
        req.setRouteId("R02");
        req.setFlightId("F0202");
        req.setStartOprSubId("R02-1");
        req.setEndOprSubId("R02-3");
        req.setApmWheelchairType(1);
        req.setRemark("請在大堂等");
        String id = ok(cb -> api.apm(app, req, cb));
        BackendServer.Apm apm = server.apms.get(id);
        assertEquals(ymd(date), apm.apmDay);
        assertEquals(1, apm.wheelchairType);
        assertEquals("請在大堂等", apm.remark);
        assertEquals(AppUtil.getDeviceId(app), req.getDeviceId());

        SearchAppointmentReq search = new SearchAppointmentReq();
        search.setType("1");
        search.setStartDate(date.toString());
        search.setEndDate(date.toString());
        search.setRouteType("1");
        search.setRouteId("R02");
        search.setPage(1);
        search.setSize(10);
        List<AppointmentHistory> upcoming = ok(cb -> api.searchApm(app, search, cb));
        assertEquals(Collections.singletonList(id), upcoming.stream().map(AppointmentHistory::getApmId).collect(Collectors.toList()));
        assertEquals("馬鞍山站", upcoming.get(0).getStartTcName());
        // searchApm leaves the caller's start date as it was, so the same request can be reused
        // below.
        assertEquals(date.toString(), search.getStartDate());

        // The edit reuses the booking request with the new id and only a later drop-off stop. The
        // server stores seq 5 for R02-5.
        req.setApmId(id);
        req.setEndOprSubId("R02-5");
        ApiTest.<Null>ok(cb -> api.apmEdit(app, req, cb));
        assertEquals(5, server.apms.get(id).endSeq);

        // Passing true turns the reminder off, which the server records as notice 0.
        ApiTest.<Null>ok(cb -> api.cancelNotice(app, "P0002", true, Collections.singletonList(id), cb));
        assertEquals(0, server.apms.get(id).notice);

        // Reason 99 with empty text is refused with the server's message. The same reason with
        // text is then accepted and sets status 2.
        assertEquals("請選擇或填寫取消原因", ApiTest.<Null>await(cb -> api.cancelApm(app, "P0002", Collections.singletonList(id), "99", "", cb)).error);
        ApiTest.<Null>ok(cb -> api.cancelApm(app, "P0002", Collections.singletonList(id), "99", "改期", cb));
        assertEquals(2, server.apms.get(id).status);
        // Type 2 lists cancelled bookings, and the just-cancelled one comes back with type 2.
        search.setType("2");
        List<AppointmentHistory> cancelled = ok(cb -> api.searchApm(app, search, cb));
        assertEquals(id, cancelled.get(0).getApmId());
        assertEquals(2, cancelled.get(0).getType());

        // Only checks that the call succeeds for a bound passenger. The data itself is not
        // checked.
        assertNull(ApiTest.<RealTimeInfo>await(cb -> api.getRealTimeInfo(app, "P0002", cb)).error);
    }

    @Test
    public void pushTokenAndMessagePages() {
        bindPassenger("91234567");
        ApiTest.<Null>ok(cb -> api.pushToken(app, "P0001", "token-1", cb));
        assertEquals("token-1", server.passengers.get("P0001").pushToken);

        // An empty cursor asks for the first page: ten messages, newest first, as the time check
        // on the next lines shows.
        List<PushMessage> first = ok(cb -> api.loadMsg(app, "P0001", "", cb));
        assertEquals(10, first.size());
        assertEquals("預約提示", first.get(0).getPushTitle());
        assertEquals("P0001", first.get(0).getReceiverUserid());
        assertEquals(0, first.get(0).getIsRead());
        assertTrue(first.get(0).getCreateTime().after(first.get(9).getCreateTime()));
        // The creation time of the oldest message on the page is the cursor for the next page,
        // which holds the remaining two messages.
        String last = CalendarUtil.convertToYYYYMMDDHHMMSS(first.get(9).getCreateTime());
        List<PushMessage> second = ok(cb -> api.loadMsg(app, "P0001", last, cb));
        assertEquals(Arrays.asList("服務通知", "服務通知"), second.stream().map(PushMessage::getPushTitle).collect(Collectors.toList()));
        // Loading the pages marks every one of P0001's messages as read on the server.
        assertTrue(server.messages.stream().filter(m -> "P0001".equals(m.receiverUserid)).allMatch(m -> m.isRead == 1));
    }
}
