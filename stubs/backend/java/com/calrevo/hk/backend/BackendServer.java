/*
 * Answers the app's passenger API from in-memory maps that load fills once from the seed JSON, so
 * its replies follow only the rules written here. Every request passes through handle, which holds
 * the server's lock for the whole lookup. API POSTs go to call, which runs dispatch, turns a
 * thrown Fail into its code plus the lang-chosen part of a three-part message, and adds the bound
 * device's sessionKey. Other paths build the terms page, drawn PNGs or stored icons. Bookings pass
 * leg's stop, window and per-segment occupancy checks before apm gives each leg an id from mSeq,
 * which messages also draw on. A device needs sendCode before bindUser, and the profile, booking
 * and message calls then need that binding through user.
 */
package com.calrevo.hk.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the passenger backend (outside this project) that the app reaches through
 * net/RetrofitService: every POST JSON endpoint under /v1/passenger/, answered in the MyResponse
 * envelope {code, msg, sessionKey, data}. Plain JDK HttpServer + Gson; all data in memory and
 * mutable, seeded from stubs/backend/seed.json (-Dbackend.seed=path to change). It also serves the
 * terms page (/tnc.html), PNG images it draws itself (/img/...), uploaded user icons (/icon/...)
 * and prints each SMS code and push message to stdout, as the gateways would send them.
 * Codes: 0 success ("holiday" / "isHoliday" msg on a holiday), 1 no such passenger, 2 passenger
 * not bound, 3 passenger bound to another device, 5xx business errors with a msg in the
 * request's language.
 * Tests: BackendServer.start(port); main(): port from args[0] or -Dbackend.port, default 18080.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    private static final String API = "/v1/passenger/";
    private static final ZoneId HK = ZoneId.of("Asia/Hong_Kong");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    private static final Set<Integer> CANCELLED = new HashSet<>(Arrays.asList(2, 4));

    // ---- data (seed.json); public so tests can read and change it ----
    public static class Station {
        public String stationId, tcname, scname, ename, location;
        public double lat, lng;
        public int radius = 30;
    }

    public static class Stop {
        public String stationId;
        public int type;            // 1 上客, 2 上下客, 3 下客
        public int min;             // minutes after the flight starts
        public List<Integer> from;  // only these pick-up seqs may alight here
    }

    public static class Route {
        public String routeId, routeNo, routeNameTc, routeNameSc, routeNameEn;
        public int routeType, apmDay, apmDayWc, apmLimit;   // 1 fixed, 2 on request; days; hours
        public List<Stop> stops;
    }

    public static class Flight {
        public String flightId, routeId, flightNameTc, flightNameSc, flightNameEn, startTime, plateNo;
        public List<Integer> days;  // ISO weekdays it runs, 1 = Monday
        public List<Integer> suspended = new ArrayList<>();  // stop seqs not served
        public int flightType, seatCnt, wheelchairCnt, o2bottleCnt, apmLimit;  // apmLimit: minutes
    }

    /** Field names are those of UserInfo. */
    public static class Passenger {
        public String passengerId, email, icon, partnerName, partnerTel, emergencyContactNumber,
                passengerName, refNo, remark, specialReq, tel;
        public int appBind, disabilityIc, emailNotice, sms, wheelchairType, push;
        public boolean bindHistory;
        public transient String deviceId, pushToken, sessionKey;
    }

    public static class Actual {
        public Long actStartTime;
    }

    /** Field names are those of AppointmentHistory. */
    public static class Apm {
        public int apmDay, apmType, endSeq, notice, o2bottleCnt, partner, reviewPaper, routeType,
                startSeq, status, type, wheelchairType;
        public String apmId, apmWay, oprId, backApmId, endEname, endOprSubId, endScName, endStaId,
                endTcName, endStationText, endTime, flightId, flightTime, flightNameEn, flightNameSc,
                flightNameTc, partnerName, partnerTel, passengerId, passengerName, passengerTel, remark,
                routeId, routeNameEn, routeNameSc, routeNameTc, routeNo, specialReq, startEname,
                startOprSubId, startScName, startStaId, startTcName, startTime, startStationText;
        public Actual apmActual;
        public transient String cancelType, cancelReason;
    }

    /** Field names are those of PushMessage. */
    public static class Msg {
        public String clickType = "1", createTime, msgId, pushContent, pushId, pushTitle, pushTopics, receiverUserid;
        public int isRead, pushType = 1, status = 1;
    }

    static class Seed {
        JsonObject params, version, terms;
        int maxActiveApm;
        List<String> holidays;
        List<JsonObject> cancelReasons;
        List<Station> stations;
        List<Route> routes;
        List<Flight> flights;
        List<Passenger> passengers;
        List<JsonObject> appointments, messages;
    }

    public final Map<String, Station> stations = new LinkedHashMap<>();
    public final Map<String, Route> routes = new LinkedHashMap<>();
    public final Map<String, Flight> flights = new LinkedHashMap<>();
    public final Map<String, Passenger> passengers = new LinkedHashMap<>();
    public final Map<String, Apm> apms = new LinkedHashMap<>();
    public final List<Msg> messages = new ArrayList<>();
    public final Set<LocalDate> holidays = new HashSet<>();
    /** Parameters of getSystemParamsV2, the version and the terms text: edit to change answers. */
    public JsonObject params, version, terms;
    public List<JsonObject> cancelReasons;
    public int maxActiveApm;
    /** SMS outbox: last code sent to each phone number. */
    public final Map<String, String> sms = new HashMap<>();

    private final Map<String, String[]> mPending = new HashMap<>();  // deviceId -> tel, code, expiry
    private final Map<String, byte[]> mIcons = new HashMap<>();
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final KeyPair mKeys;
    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private int mSeq = 1000;

    private static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port, Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
    }

    public static BackendServer start() throws Exception {
        return start(Integer.getInteger("backend.port", DEFAULT_PORT));
    }

    public BackendServer(int port, Path seed) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        mKeys = kpg.generateKeyPair();
        load(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("[backend] listening on " + server.base());
        Thread.currentThread().join();
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** The last SMS code sent to a phone number, or null. */
    public synchronized String lastCode(String tel) {
        return sms.get(tel);
    }

    /** Binds a device to the passenger with this phone number (created if new), as bindUser does. */
    public synchronized Passenger bind(String deviceId, String tel) {
        return bindDevice(deviceId, tel);
    }

    // ---- seed ----

    private void load(String json) {
        Seed s = mGson.fromJson(json, Seed.class);
        params = s.params;
        version = s.version;
        terms = s.terms;
        cancelReasons = s.cancelReasons;
        maxActiveApm = s.maxActiveApm;
        LocalDate today = today();
        for (String h : s.holidays) {
            holidays.add(h.startsWith("+") ? today.plusDays(Integer.parseInt(h.substring(1))) : LocalDate.parse(h));
        }
        s.stations.forEach(x -> stations.put(x.stationId, x));
        s.routes.forEach(x -> routes.put(x.routeId, x));
        s.flights.forEach(x -> flights.put(x.flightId, x));
        s.passengers.forEach(x -> passengers.put(x.passengerId, x));
        for (JsonObject a : s.appointments) {
            Flight f = flights.get(str(a, "flightId"));
            LocalDate date = today.plusDays(num(a, "day"));
            Apm apm = fill(new Apm(), passengers.get(str(a, "passengerId")), f, date, num(a, "from") - 1, num(a, "to") - 1);
            apm.apmId = "A" + (++mSeq);
            apm.apmType = 1;
            apm.apmWay = "2";
            apm.status = num(a, "status");
            apm.notice = 1;
            if (apm.status == 6 || apm.status == 7) {
                apm.apmActual = new Actual();
                apm.apmActual.actStartTime = Long.parseLong(apm.startTime) + 2 * 60000L;
            }
            apms.put(apm.apmId, apm);
        }
        for (JsonObject m : s.messages) {
            LocalDateTime at = today.minusDays(num(m, "daysAgo")).atTime(LocalTime.parse(str(m, "time")));
            Msg msg = message(passengers.get(str(m, "to")), str(m, "title"), str(m, "content"), at);
            msg.isRead = num(m, "read");
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            synchronized (this) {
                if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
                    String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    JsonElement req = new JsonParser().parse(text.isEmpty() ? "{}" : text);
                    body = call(path.substring(API.length()), req.getAsJsonObject()).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/tnc.html")) {
                    type = "text/html; charset=utf-8";
                    body = termsPage(query == null ? "" : query.replace("lang=", "")).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/download")) {
                    type = "text/plain; charset=utf-8";
                    body = ("latest version " + version.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                    type = "image/png";
                    body = image(path.substring(5, path.length() - 4));
                } else if (path.startsWith("/icon/") && mIcons.containsKey(path.substring(6))) {
                    body = mIcons.get(path.substring(6));
                    type = body.length > 1 && body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
                } else {
                    throw new Fail(404, "not found");
                }
            }
        } catch (Fail f) {
            status = f.code;
            type = "text/plain; charset=utf-8";
            body = f.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject call(String name, JsonObject req) {
        JsonObject out = new JsonObject();
        Object data;
        try {
            data = dispatch(name, req);
            out.addProperty("code", 0);
            out.addProperty("msg", "success");
        } catch (RuntimeException e) {
            if (!(e instanceof Fail)) {
                e.printStackTrace();
                e = new Fail(9, String.valueOf(e));
            }
            Fail f = (Fail) e;
            if (f.code == 404) {
                throw f;
            }
            data = f.data;
            out.addProperty("code", f.code);
            String[] text = f.getMessage().split("\\|");
            out.addProperty("msg", text.length == 3 ? text[lang(req)] : f.getMessage());
        }
        Passenger p = boundTo(str(req, "deviceId"));
        out.addProperty("sessionKey", p == null ? "" : p.sessionKey);
        out.add("data", data instanceof JsonElement ? (JsonElement) data : mGson.toJsonTree(data));
        return out;
    }

    private Object dispatch(String name, JsonObject req) {
        switch (name) {
            case "getSystemParamsV2": return systemParams(req);
            case "sendCode": return sendCode(req);
            case "bindUser": return bindUser(req);
            case "unbindUser": return unbindUser(req);
            case "updatePasssengerInfo": return updatePassenger(req);
            case "getAllRoutes": return allRoutes(req);
            case "nearRouteSearch": return nearRoutes(req);
            case "getFlights": return flightList(req);
            case "getFlightsForUnfixed": return flightList(req);
            case "routeFlightSearch": return stops(flightsOf(str(req, "oprId")), date(req, "date"), flights.get(str(req, "nextOprId")));
            case "getFlightRouteStationNew": return flightRouteStations(req);
            case "oprFlightStaDetail": return oprFlightStaDetail(req);
            case "getRealTimeInfo": return realTimeInfo(req);
            case "checkAllowApm": return checkAllowApm(req);
            case "getTimeTables": return routes.keySet().stream().map(id -> base() + "img/timetable-" + id + ".png").collect(Collectors.toList());
            case "apm": return apm(req);
            case "apmEdit": return apmEdit(req);
            case "searchApm": return searchApm(req);
            case "cancelApm": return cancelApm(req);
            case "cancelNotice": return cancelNotice(req);
            case "pushToken": return pushToken(req);
            case "loadMsg": return loadMsg(req);
            case "getServerTime": return serverTime(req);
            default: throw new Fail(404, "no such endpoint: " + name);
        }
    }

    // ---- system, binding, profile ----

    private JsonObject systemParams(JsonObject req) {
        JsonObject o = params.deepCopy();
        o.addProperty("pubKey", Base64.getEncoder().encodeToString(mKeys.getPublic().getEncoded()));
        o.addProperty("terms", base() + "tnc.html?lang=" + (str(req, "lang") == null ? "zh_HK" : str(req, "lang")));
        JsonObject v = version.deepCopy();
        if (empty(str(v, "downloadLink"))) {
            v.addProperty("downloadLink", base() + "download");
        }
        o.add("version", v);
        o.add("passengerInfo", mGson.toJsonTree(boundTo(str(req, "deviceId"))));
        o.add("cancelReasons", mGson.toJsonTree(cancelReasons));
        JsonArray advs = new JsonArray();
        JsonArray guides = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            advs.add(obj("imgUrl", base() + "img/adv-" + i + ".png"));
            guides.add(base() + "img/guide-" + i + ".png");
        }
        return put(o, "advs", advs, "guides", guides);
    }

    private Object sendCode(JsonObject req) {
        String tel = decrypt(req, "tel");
        if (tel == null || !tel.matches("\\d{" + params.get("telLenLimit").getAsInt() + "}")) {
            throw new Fail(501, "電話號碼不正確|电话号码不正确|Invalid phone number");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mPending.put(str(req, "deviceId"), new String[]{tel, code, String.valueOf(now() + 5 * 60000L)});
        sms.put(tel, code);
        System.out.println("[backend SMS] to " + tel + ": verification code " + code);
        return null;
    }

    private Passenger bindUser(JsonObject req) {
        String[] pending = mPending.get(str(req, "deviceId"));
        if (pending == null || Long.parseLong(pending[2]) < now()) {
            throw new Fail(502, "驗證碼已過期，請重新獲取|验证码已过期，请重新获取|The code has expired, please ask for a new one");
        }
        if (!pending[1].equals(decrypt(req, "code"))) {
            throw new Fail(502, "驗證碼不正確|验证码不正确|Incorrect verification code");
        }
        mPending.remove(str(req, "deviceId"));
        return bindDevice(str(req, "deviceId"), pending[0]);
    }

    private Passenger bindDevice(String deviceId, String tel) {
        Passenger p = passengers.values().stream().filter(x -> tel.equals(x.tel)).findFirst().orElse(null);
        boolean returning = p != null;
        if (p == null) {
            p = new Passenger();
            p.passengerId = String.format("P%04d", passengers.size() + 1);
            p.refNo = "SR" + p.passengerId.substring(1);
            p.tel = tel;
            p.sms = 1;
            p.push = 1;
            passengers.put(p.passengerId, p);
        }
        Passenger old = boundTo(deviceId);
        if (old != null && old != p) {
            old.deviceId = null;
            old.appBind = 0;
        }
        p.bindHistory = returning;
        p.deviceId = deviceId;
        p.appBind = 1;
        p.sessionKey = UUID.randomUUID().toString().replace("-", "");
        return p;
    }

    private Object unbindUser(JsonObject req) {
        Passenger p = user(req);
        p.deviceId = null;
        p.pushToken = null;
        p.sessionKey = null;
        p.appBind = 0;
        return null;
    }

    private Object updatePassenger(JsonObject req) {
        Passenger p = user(req);
        int wheelchair = num(req, "wheelchairType");
        if (wheelchair < 0 || wheelchair > 2) {
            throw new Fail(500, "輪椅類型不正確|轮椅类型不正确|Invalid wheelchair type");
        }
        String icon = str(req, "icon");
        if (!empty(icon)) {
            if (icon.startsWith("http")) {
                p.icon = icon;
            } else {
                try {
                    mIcons.put(p.passengerId, Base64.getMimeDecoder().decode(icon));
                } catch (IllegalArgumentException e) {
                    throw new Fail(500, "頭像圖片無效|头像图片无效|Invalid profile picture");
                }
                p.icon = base() + "icon/" + p.passengerId + "?t=" + now();
            }
        }
        p.email = str(req, "email");
        p.partnerName = str(req, "partnerName");
        p.partnerTel = str(req, "partnerTel");
        p.emergencyContactNumber = str(req, "emergencyContactNumber");
        p.passengerName = str(req, "passengerName");
        p.remark = str(req, "remark");
        p.specialReq = str(req, "specialReq");
        p.disabilityIc = num(req, "disabilityIc");
        p.emailNotice = num(req, "emailNotice");
        p.sms = num(req, "sms");
        p.wheelchairType = wheelchair;
        p.push = num(req, "push");
        return null;
    }

    private Object pushToken(JsonObject req) {
        Passenger p = user(req);
        p.pushToken = empty(str(req, "token")) ? null : str(req, "token");
        return null;
    }

    private Object serverTime(JsonObject req) {
        long now = now();
        if (req.has("checkHoliday") && req.get("checkHoliday").getAsBoolean() && holidays.contains(today())) {
            throw new Fail(0, "isHoliday", now);
        }
        return now;
    }

    /** 1 no such passenger, 2 not bound, 3 bound to another device. */
    private Passenger user(JsonObject req) {
        String id = empty(str(req, "userId")) ? str(req, "passengerId") : str(req, "userId");
        Passenger p = id == null ? null : passengers.get(id);
        if (p == null) {
            throw new Fail(1, "找不到用戶|找不到用户|User not found");
        }
        if (p.deviceId == null) {
            throw new Fail(2, "用戶未綁定|用户未绑定|User is not bound");
        }
        if (!p.deviceId.equals(str(req, "deviceId"))) {
            throw new Fail(3, "用戶已在其他裝置綁定|用户已在其他设备绑定|User is bound on another device");
        }
        return p;
    }

    private Passenger boundTo(String deviceId) {
        return deviceId == null ? null : passengers.values().stream().filter(x -> deviceId.equals(x.deviceId)).findFirst().orElse(null);
    }

    /** The RSA-wrapped key in privateKey (hex) opens the AES-CBC field, as common/util/RSA encrypts. */
    private String decrypt(JsonObject req, String field) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, mKeys.getPrivate());
            byte[] key = rsa.doFinal(HexFormat.of().parseHex(str(req, "privateKey")));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
            return new String(aes.doFinal(Base64.getMimeDecoder().decode(str(req, field))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- routes, flights, stops ----

    private List<JsonObject> allRoutes(JsonObject req) {
        String type = str(req, "routeType");
        return routes.values().stream()
                .filter(r -> empty(type) || "-1".equals(type) || type.equals(String.valueOf(r.routeType)))
                .sorted(Comparator.comparing(r -> r.routeNo))
                .map(this::routeJson).collect(Collectors.toList());
    }

    private JsonObject routeJson(Route r) {
        return obj("routeId", r.routeId, "routeNo", r.routeNo, "routeNameTc", r.routeNameTc, "routeNameSc", r.routeNameSc,
                "routeNameEn", r.routeNameEn, "routeType", r.routeType, "apmDay", r.apmDay, "apmDayToDay", r.apmDay,
                "apmDayWcToDay", r.apmDayWc, "apmLimit", r.apmLimit);
    }

    /** Routes with stations within radius metres, nearest first; each station with today's next runs. */
    private List<JsonObject> nearRoutes(JsonObject req) {
        double lat = req.get("lat").getAsDouble();
        double lng = req.get("lng").getAsDouble();
        int radius = num(req, "radius");
        LocalDate today = today();
        List<JsonObject> out = new ArrayList<>();
        for (Route r : routes.values()) {
            List<JsonObject> near = new ArrayList<>();
            for (int i = 0; i < r.stops.size(); i++) {
                Station st = stations.get(r.stops.get(i).stationId);
                int dist = (int) Math.round(metres(lat, lng, st.lat, st.lng));
                if (dist > radius) {
                    continue;
                }
                JsonObject s = stationJson(st, r.stops.get(i), i + 1);
                s.addProperty("distance", dist);
                JsonArray oprs = new JsonArray();
                boolean hide = false;
                for (Flight f : runs(r, today)) {
                    long at = stopMillis(f, today, r.stops.get(i));
                    if (at < now()) {
                        continue;
                    }
                    int[][] occ = occupancy(f, today, null);
                    hide |= oprs.size() == 0 && f.suspended.contains(i + 1);
                    oprs.add(obj("seatCnt", f.seatCnt, "actSeatCnt", occ[0][i], "wheelchairCnt", f.wheelchairCnt,
                            "actWheelchairCnt", occ[1][i], "o2bottleCnt", f.o2bottleCnt, "actO2bottleCnt", occ[2][i],
                            "time", (at - now()) / 60000, "showEta", 1));
                }
                s.add("oprs", oprs);
                s.addProperty("hide", hide);
                near.add(s);
            }
            if (!near.isEmpty()) {
                near.sort(Comparator.comparingInt(s -> s.get("distance").getAsInt()));
                JsonObject o = routeJson(r);
                o.add("stations", mGson.toJsonTree(near));
                out.add(o);
            }
        }
        out.sort(Comparator.comparingInt(o -> o.getAsJsonArray("stations").get(0).getAsJsonObject().get("distance").getAsInt()));
        return out;
    }

    private JsonObject stationJson(Station st, Stop stop, int seq) {
        return obj("stationId", st.stationId, "tcname", st.tcname, "scname", st.scname, "ename", st.ename, "lat", st.lat,
                "lng", st.lng, "location", st.location, "radius", st.radius, "stationType", stop.type, "seq", seq);
    }

    /** getFlights / getFlightsForUnfixed: the route's flights running on the date. */
    private List<JsonObject> flightList(JsonObject req) {
        Route r = routes.get(str(req, "routeId"));
        if (r == null) {
            throw new Fail(500, "找不到路線|找不到路线|Route not found");
        }
        LocalDate date = date(req, "date");
        if (holidays.contains(date)) {
            throw new Fail(0, "holiday", new ArrayList<>());
        }
        int wheelchair = num(req, "needWheelchair");
        List<Flight> fl = runs(r, date);
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < fl.size(); i++) {
            Flight f = fl.get(i);
            out.add(obj("flightId", f.flightId, "flightNameTc", f.flightNameTc, "flightNameSc", f.flightNameSc,
                    "flightNameEn", f.flightNameEn, "startTime", f.startTime, "endTime", endTime(f), "oprId", f.flightId,
                    "nextOprId", i + 1 < fl.size() ? fl.get(i + 1).flightId : "", "oprDay", date.toString(),
                    "plateNo", f.plateNo, "allowApm", allowApm(f, r, date, wheelchair), "routeApmDay", r.apmDay,
                    "routeApmDayWC", r.apmDayWc, "routeApmLimit", f.apmLimit, "operateRouteFlight", true,
                    "flightType", f.flightType));
        }
        return out;
    }

    /** Within the booking window, not too late, and some pick-up stop still has room. */
    private boolean allowApm(Flight f, Route r, LocalDate date, int wheelchair) {
        long days = ChronoUnit.DAYS.between(today(), date);
        if (days < 0 || days > (wheelchair != 0 ? r.apmDayWc : r.apmDay)
                || stopMillis(f, date, r.stops.get(0)) - now() < f.apmLimit * 60000L) {
            return false;
        }
        int[][] occ = occupancy(f, date, null);
        for (int i = 0; i < r.stops.size(); i++) {
            if (r.stops.get(i).type != 3 && (wheelchair != 0 ? occ[1][i] < f.wheelchairCnt : occ[0][i] < f.seatCnt)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> flightRouteStations(JsonObject req) {
        LocalDate date = date(req, "date");
        List<Flight> fl = flightsOf(str(req, "flightIds"));
        if (fl.isEmpty() && routes.containsKey(str(req, "routeId"))) {
            fl = runs(routes.get(str(req, "routeId")), date);
        }
        return stops(fl, date, null);
    }

    private JsonObject oprFlightStaDetail(JsonObject req) {
        user(req);
        LocalDate date = date(req, "date");
        return obj("flightStations", legStations(str(req, "flightId"), date),
                "backFlightStations", legStations(str(req, "backFlightId"), date));
    }

    private JsonElement legStations(String flightId, LocalDate date) {
        if (empty(flightId)) {
            return JsonNull.INSTANCE;
        }
        Flight f = flights.get(flightId);
        boolean runs = f != null && f.days.contains(date.getDayOfWeek().getValue()) && !holidays.contains(date);
        return mGson.toJsonTree(runs ? stops(Arrays.asList(f), date, null) : new ArrayList<>());
    }

    /**
     * The stops of the first flight's route with that flight's figures; timeMap, hideMap and
     * specifyStationMap cover every given flight; nextFlight holds the stop on the next run.
     */
    private List<JsonObject> stops(List<Flight> fl, LocalDate date, Flight next) {
        List<JsonObject> out = new ArrayList<>();
        if (fl.isEmpty()) {
            return out;
        }
        Route r = routes.get(fl.get(0).routeId);
        for (int i = 0; i < r.stops.size(); i++) {
            JsonObject o = stopJson(fl.get(0), r, i, date);
            JsonObject timeMap = new JsonObject(), hideMap = new JsonObject(), specify = new JsonObject();
            boolean hideAll = true;
            for (Flight f : fl) {
                if (!f.routeId.equals(r.routeId)) {
                    continue;
                }
                boolean hide = f.suspended.contains(i + 1);
                hideAll &= hide;
                timeMap.addProperty(f.flightId, time(stopMillis(f, date, r.stops.get(i))));
                hideMap.addProperty(f.flightId, String.valueOf(hide));
                List<Integer> from = r.stops.get(i).from;
                if (from != null) {
                    specify.addProperty(f.flightId, from.stream().map(s -> r.routeId + "-" + s).collect(Collectors.joining(",")));
                }
            }
            put(o, "hide", hideAll, "timeMap", timeMap, "hideMap", hideMap, "specifyStationMap", specify);
            if (next != null && next.routeId.equals(r.routeId)) {
                o.add("nextFlight", stopJson(next, r, i, date));
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject stopJson(Flight f, Route r, int i, LocalDate date) {
        Stop stop = r.stops.get(i);
        Station st = stations.get(stop.stationId);
        JsonObject o = stationJson(st, stop, i + 1);
        long at = stopMillis(f, date, stop);
        boolean left = at < now();
        int[][] occ = occupancy(f, date, null);
        Station prev = i > 0 ? stations.get(r.stops.get(i - 1).stationId) : st;
        boolean last = i == r.stops.size() - 1;
        Station nx = last ? st : stations.get(r.stops.get(i + 1).stationId);
        put(o, "oprId", f.flightId, "subId", r.routeId + "-" + (i + 1), "timeStr", time(at), "timeDate", at,
                "time", left ? 0 : (at - now()) / 60000, "status", left ? 2 : 1, "showLeaved", left, "showEta", left ? 0 : 1,
                "hide", f.suspended.contains(i + 1), "seatCnt", f.seatCnt, "actSeatCnt", occ[0][i],
                "wheelchairCnt", f.wheelchairCnt, "actWheelchairCnt", occ[1][i], "o2bottleCnt", f.o2bottleCnt,
                "actO2bottleCnt", occ[2][i], "distance", Math.round(metres(prev.lat, prev.lng, st.lat, st.lng)),
                "nextStationDist", last ? "" : String.valueOf(Math.round(metres(st.lat, st.lng, nx.lat, nx.lng))),
                "nextStationTime", last ? "" : String.valueOf(r.stops.get(i + 1).min - stop.min));
        // 去程上车站对应的回程下车站
        String backSeq = "";
        for (int j = i + 1; j < r.stops.size() && stop.type == 1; j++) {
            if (r.stops.get(j).type == 3 && r.stops.get(j).stationId.equals(stop.stationId)) {
                backSeq = String.valueOf(j + 1);
            }
        }
        return put(o, "backDownSeq", backSeq, "backDownStationId", backSeq.isEmpty() ? "" : stop.stationId);
    }

    /** [seats, wheelchairs, oxygen bottles][stop index] on board when leaving each stop. */
    private int[][] occupancy(Flight f, LocalDate date, String exceptApmId) {
        int[][] occ = new int[3][routes.get(f.routeId).stops.size()];
        int day = dateInt(date);
        for (Apm a : apms.values()) {
            if (a.flightId.equals(f.flightId) && a.apmDay == day && !CANCELLED.contains(a.status) && !a.apmId.equals(exceptApmId)) {
                for (int s = a.startSeq; s < a.endSeq; s++) {
                    occ[0][s - 1] += seats(a);
                    occ[1][s - 1] += a.wheelchairType != 0 ? 1 : 0;
                    occ[2][s - 1] += a.o2bottleCnt;
                }
            }
        }
        return occ;
    }

    private static int seats(Apm a) {
        return (a.wheelchairType == 0 ? 1 : 0) + (a.partner > 0 ? 1 : 0);
    }

    private Object realTimeInfo(JsonObject req) {
        Passenger p = user(req);
        int today = dateInt(today());
        Apm a = apms.values().stream()
                .filter(x -> x.passengerId.equals(p.passengerId) && x.apmDay == today && !CANCELLED.contains(x.status)
                        && Long.parseLong(x.endTime) > now())
                .min(Comparator.comparing(x -> Long.parseLong(x.startTime))).orElse(null);
        if (a == null) {
            return null;
        }
        return obj("apmId", a.apmId, "flightId", a.flightId, "plateNo", flights.get(a.flightId).plateNo,
                "startStaId", a.startStaId, "eta", Math.max(0, (Long.parseLong(a.startTime) - now()) / 60000));
    }

    // ---- appointments ----

    private boolean checkAllowApm(JsonObject req) {
        Passenger p = user(req);
        int today = dateInt(today());
        return apms.values().stream().filter(a -> a.passengerId.equals(p.passengerId) && a.apmDay >= today
                && !CANCELLED.contains(a.status)).count() < maxActiveApm;
    }

    private String apm(JsonObject req) {
        Passenger p = user(req);
        int type = empty(str(req, "apmType")) ? 1 : num(req, "apmType");
        LocalDate date = date(req, "apmDate");
        List<Apm> legs = new ArrayList<>();
        if (type == 2) {
            legs.add(leg(req, "", p, date, null));
            legs.add(leg(req, "back", p, date, null));
        } else {
            legs.add(leg(req, type == 3 && empty(str(req, "flightId")) ? "back" : "", p, date, null));
        }
        for (Apm a : legs) {
            a.apmId = "A" + (++mSeq);
            // A round trip is stored as two linked legs, each with its own type: outbound 1, return 3.
            a.apmType = type != 2 ? type : a == legs.get(0) ? 1 : 3;
            apms.put(a.apmId, a);
        }
        if (legs.size() == 2) {
            legs.get(0).backApmId = legs.get(1).apmId;
        }
        for (Apm a : legs) {
            notifyApm(p, req, a, "預約已提交|预约已提交|Appointment submitted");
        }
        return legs.stream().map(a -> a.apmId).collect(Collectors.joining(","));
    }

    private Object apmEdit(JsonObject req) {
        Passenger p = user(req);
        Apm old = apms.get(str(req, "apmId"));
        if (old == null || !old.passengerId.equals(p.passengerId) || CANCELLED.contains(old.status)
                || Long.parseLong(old.startTime) < now()) {
            throw new Fail(508, "找不到可修改的預約|找不到可修改的预约|No appointment that can be changed");
        }
        Apm a = leg(req, "", p, date(req, "apmDate"), old.apmId);
        a.apmId = old.apmId;
        a.apmType = empty(str(req, "apmType")) ? old.apmType : num(req, "apmType");
        a.backApmId = old.backApmId;
        a.notice = old.notice;
        apms.put(a.apmId, a);
        notifyApm(p, req, a, "預約已更改|预约已更改|Appointment changed");
        return null;
    }

    /** One booked leg from the request's fields ("" or "back" ones), checked against the data. */
    private Apm leg(JsonObject req, String prefix, Passenger p, LocalDate date, String editing) {
        Flight f = flights.get(str(req, key(prefix, "flightId")));
        if (f == null) {
            throw new Fail(500, "找不到班次|找不到班次|Trip not found");
        }
        Route r = routes.get(f.routeId);
        if (holidays.contains(date)) {
            throw new Fail(0, "holiday");
        }
        if (!f.days.contains(date.getDayOfWeek().getValue())) {
            throw new Fail(503, "該日沒有此班次|该日没有此班次|This trip does not run on that day");
        }
        int from = stopIndex(r, req, prefix, "start");
        int to = stopIndex(r, req, prefix, "end");
        if (from < 0 || to <= from || r.stops.get(from).type == 3 || r.stops.get(to).type == 1
                || f.suspended.contains(from + 1) || f.suspended.contains(to + 1)
                || (r.stops.get(to).from != null && !r.stops.get(to).from.contains(from + 1))) {
            throw new Fail(507, "上落車站點不正確|上落车站点不正确|Invalid pick-up or drop-off stop");
        }
        int wheelchair = num(req, "apmWheelchairType");
        long days = ChronoUnit.DAYS.between(today(), date);
        if (days < 0 || days > (wheelchair != 0 ? r.apmDayWc : r.apmDay)) {
            throw new Fail(503, "所選日期不在可預約範圍內|所选日期不在可预约范围内|The date is outside the booking period");
        }
        long pick = stopMillis(f, date, r.stops.get(from));
        if (pick - now() < f.apmLimit * 60000L) {
            throw new Fail(504, "此班次已截止預約|此班次已截止预约|Booking for this trip has closed");
        }
        if (pick - now() > r.apmLimit * 3600000L) {
            int h = r.apmLimit;
            throw new Fail(509, "只可預約 " + h + " 小時內的班次|只可预约 " + h + " 小时内的班次|Trips can only be booked up to " + h + " hours ahead");
        }
        int day = dateInt(date);
        for (Apm a : apms.values()) {
            if (a.passengerId.equals(p.passengerId) && a.flightId.equals(f.flightId) && a.apmDay == day
                    && !CANCELLED.contains(a.status) && !a.apmId.equals(editing)) {
                throw new Fail(505, "您已預約此班次|您已预约此班次|You have already booked this trip");
            }
        }
        Apm a = fill(new Apm(), p, f, date, from, to);
        a.wheelchairType = wheelchair;
        a.partner = num(req, "partner") > 0 ? 1 : 0;
        a.o2bottleCnt = num(req, "o2bottleCnt");
        int[][] occ = occupancy(f, date, editing);
        for (int s = from; s < to; s++) {
            if (occ[0][s] + seats(a) > f.seatCnt || occ[1][s] + (wheelchair != 0 ? 1 : 0) > f.wheelchairCnt
                    || occ[2][s] + a.o2bottleCnt > f.o2bottleCnt) {
                throw new Fail(506, "此班次名額已滿|此班次名额已满|This trip is full");
            }
        }
        a.apmWay = str(req, "apmWay");
        a.partnerName = a.partner > 0 ? str(req, "partnerName") : "";
        a.partnerTel = a.partner > 0 ? str(req, "partnerTel") : "";
        a.reviewPaper = num(req, "reviewPaper");
        a.remark = str(req, "remark");
        a.specialReq = empty(str(req, "specialReq")) ? p.specialReq : str(req, "specialReq");
        a.startStationText = str(req, key(prefix, "startStaText"));
        a.endStationText = str(req, key(prefix, "endStaText"));
        a.status = r.routeType == 1 ? 1 : 3;
        a.notice = 1;
        return a;
    }

    /** By sub id (routeId-seq), else station id and seq, else the first stop of the station that fits. */
    private int stopIndex(Route r, JsonObject req, String prefix, String which) {
        String sub = str(req, key(prefix, which + "OprSubId"));
        if (sub != null && sub.startsWith(r.routeId + "-")) {
            int i = Integer.parseInt(sub.substring(r.routeId.length() + 1)) - 1;
            return i < r.stops.size() ? i : -1;
        }
        String station = str(req, key(prefix, which + "StaId"));
        int seq = num(req, key(prefix, which + "StaSeq"));
        if (seq > 0 && seq <= r.stops.size() && r.stops.get(seq - 1).stationId.equals(station)) {
            return seq - 1;
        }
        for (int i = 0; i < r.stops.size(); i++) {
            int t = r.stops.get(i).type;
            if (r.stops.get(i).stationId.equals(station) && ("start".equals(which) ? t != 3 : t != 1)) {
                return i;
            }
        }
        return -1;
    }

    private Apm fill(Apm a, Passenger p, Flight f, LocalDate date, int from, int to) {
        Route r = routes.get(f.routeId);
        a.passengerId = p.passengerId;
        a.passengerName = p.passengerName;
        a.passengerTel = p.tel;
        a.wheelchairType = p.wheelchairType;
        a.specialReq = p.specialReq;
        a.routeId = r.routeId;
        a.routeNo = r.routeNo;
        a.routeNameTc = r.routeNameTc;
        a.routeNameSc = r.routeNameSc;
        a.routeNameEn = r.routeNameEn;
        a.routeType = r.routeType;
        a.flightId = f.flightId;
        a.oprId = f.flightId;
        a.flightNameTc = f.flightNameTc;
        a.flightNameSc = f.flightNameSc;
        a.flightNameEn = f.flightNameEn;
        a.flightTime = f.startTime + " - " + endTime(f);
        a.apmDay = dateInt(date);
        Station s = stations.get(r.stops.get(from).stationId);
        a.startStaId = s.stationId;
        a.startTcName = s.tcname;
        a.startScName = s.scname;
        a.startEname = s.ename;
        a.startSeq = from + 1;
        a.startOprSubId = r.routeId + "-" + (from + 1);
        a.startTime = String.valueOf(stopMillis(f, date, r.stops.get(from)));
        Station e = stations.get(r.stops.get(to).stationId);
        a.endStaId = e.stationId;
        a.endTcName = e.tcname;
        a.endScName = e.scname;
        a.endEname = e.ename;
        a.endSeq = to + 1;
        a.endOprSubId = r.routeId + "-" + (to + 1);
        a.endTime = String.valueOf(stopMillis(f, date, r.stops.get(to)));
        return a;
    }

    private List<Apm> searchApm(JsonObject req) {
        Passenger p = user(req);
        boolean cancelled = "2".equals(str(req, "type"));
        int from = empty(str(req, "startDate")) ? 0 : num(req, "startDate");
        int to = empty(str(req, "endDate")) ? Integer.MAX_VALUE : num(req, "endDate");
        String notice = str(req, "noticeStatus");
        String routeType = str(req, "routeType");
        String routeId = str(req, "routeId");
        String status = str(req, "apmStatus");
        Comparator<Apm> order = Comparator.comparing(a -> Long.parseLong(a.startTime));
        List<Apm> found = apms.values().stream()
                .filter(a -> a.passengerId.equals(p.passengerId) && CANCELLED.contains(a.status) == cancelled
                        && a.apmDay >= from && a.apmDay <= to
                        && (empty(notice) || notice.equals(String.valueOf(a.notice)))
                        && (empty(routeType) || routeType.equals(String.valueOf(a.routeType)))
                        && (empty(routeId) || routeId.equals(a.routeId))
                        && (empty(status) || status.equals(String.valueOf(a.status))))
                .sorted(cancelled ? order.reversed() : order).collect(Collectors.toList());
        int size = num(req, "size") > 0 ? num(req, "size") : 10;
        int page = Math.max(1, num(req, "page"));
        List<Apm> out = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
        out.forEach(a -> a.type = cancelled ? 2 : 1);
        return out;
    }

    private Object cancelApm(JsonObject req) {
        Passenger p = user(req);
        List<Apm> list = owned(req, p);
        JsonObject reason = cancelReasons.stream().filter(x -> str(x, "paramId").equals(str(req, "cancelType"))).findFirst().orElse(null);
        if (reason == null || (num(reason, "paramType") == 1 && empty(str(req, "reason")))) {
            throw new Fail(500, "請選擇或填寫取消原因|请选择或填写取消原因|Please give a reason for cancelling");
        }
        for (Apm a : list) {
            if (CANCELLED.contains(a.status) || Long.parseLong(a.startTime) < now()) {
                throw new Fail(508, "預約無法取消|预约无法取消|This appointment cannot be cancelled");
            }
        }
        int status = num(req, "cancelStatus") > 0 ? num(req, "cancelStatus") : 2;
        for (Apm a : list) {
            a.status = status;
            a.cancelType = str(req, "cancelType");
            a.cancelReason = num(reason, "paramType") == 1 ? str(req, "reason") : str(reason, new String[]{"tc", "sc", "en"}[lang(req)]);
            notifyApm(p, req, a, "預約已取消|预约已取消|Appointment cancelled");
        }
        return null;
    }

    private Object cancelNotice(JsonObject req) {
        Passenger p = user(req);
        int notice = num(req, "notice");
        owned(req, p).forEach(a -> a.notice = notice);
        return null;
    }

    private List<Apm> owned(JsonObject req, Passenger p) {
        List<Apm> list = new ArrayList<>();
        if (req.has("apmIds") && req.get("apmIds").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("apmIds")) {
                Apm a = apms.get(id.getAsString());
                if (a == null || !a.passengerId.equals(p.passengerId)) {
                    throw new Fail(508, "找不到預約|找不到预约|Appointment not found");
                }
                list.add(a);
            }
        }
        if (list.isEmpty()) {
            throw new Fail(500, "請選擇預約|请选择预约|Please choose an appointment");
        }
        return list;
    }

    // ---- messages ----

    private void notifyApm(Passenger p, JsonObject req, Apm a, String title) {
        String[] t = title.split("\\|");
        String route = new String[]{a.routeNameTc, a.routeNameSc, a.routeNameEn}[lang(req)];
        Msg m = message(p, t[lang(req)], a.routeNo + " " + route + " " + LocalDate.parse(String.valueOf(a.apmDay), YMD)
                + " " + time(Long.parseLong(a.startTime)) + " (" + a.apmId + ")", LocalDateTime.now(HK));
        if (p.pushToken != null && p.push == 1) {
            System.out.println("[backend push] to " + p.pushToken + ": " + m.pushTitle + " - " + m.pushContent);
        }
    }

    private Msg message(Passenger p, String title, String content, LocalDateTime at) {
        Msg m = new Msg();
        m.msgId = m.pushId = "M" + (++mSeq);
        m.receiverUserid = p.passengerId;
        m.pushTitle = title;
        m.pushContent = content;
        m.pushTopics = p.passengerId;
        m.createTime = at.withNano(0).format(TIME);
        messages.add(m);
        return m;
    }

    /** 10 a page, newest first, older than lastRecordDate; a page once sent counts as read. */
    private JsonElement loadMsg(JsonObject req) {
        Passenger p = user(req);
        String before = digits(str(req, "lastRecordDate"));
        List<Msg> page = messages.stream()
                .filter(m -> m.receiverUserid.equals(p.passengerId) && (before.isEmpty() || digits(m.createTime).compareTo(before) < 0))
                .sorted(Comparator.comparing((Msg m) -> m.createTime).reversed())
                .limit(10).collect(Collectors.toList());
        JsonElement out = mGson.toJsonTree(page);
        page.forEach(m -> m.isRead = 1);
        return out;
    }

    // ---- pages and images ----

    private String termsPage(String lang) {
        int l = "en_US".equals(lang) ? 2 : "zh_CN".equals(lang) ? 1 : 0;
        String[] k = {"tc", "sc", "en"};
        String[] office = {"officeTimeTc", "officeTimeSc", "officeTimeEn"};
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<p>" + terms.get(k[l]).getAsString() + "</p><p>" + params.get(office[l]).getAsString()
                + " &nbsp; " + params.get("serviceHotline").getAsString() + "</p></body></html>";
    }

    /** guide-N, adv-N, or timetable-ROUTE: one bar per flight across the 24 h of a day. */
    private byte[] image(String name) {
        if (name.startsWith("timetable-") && routes.containsKey(name.substring(10))) {
            Route r = routes.get(name.substring(10));
            List<Flight> fl = flights.values().stream().filter(f -> f.routeId.equals(r.routeId)).collect(Collectors.toList());
            int w = 288;
            int h = 16 + 24 * fl.size();
            int[] px = new int[w * h];
            Arrays.fill(px, 0xFFFFFF);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x += 12) {
                    px[y * w + x] = 0xCCCCCC;
                }
            }
            for (int i = 0; i < fl.size(); i++) {
                int start = LocalTime.parse(fl.get(i).startTime).toSecondOfDay() / 300;
                int end = start + Math.max(1, r.stops.get(r.stops.size() - 1).min / 5);
                for (int y = 16 + 24 * i + 4; y < 16 + 24 * i + 20; y++) {
                    for (int x = start; x < Math.min(w, end); x++) {
                        px[y * w + x] = r.routeType == 1 ? 0x1E64C8 : 0xF08C1E;
                    }
                }
            }
            return png(w, h, px);
        }
        int n = name.matches("(guide|adv)-[1-9]") ? name.charAt(name.length() - 1) - '0' : 0;
        if (n == 0) {
            throw new Fail(404, "not found");
        }
        boolean guide = name.startsWith("guide");
        int w = guide ? 180 : 320;
        int h = guide ? 320 : 120;
        int[] colors = {0x1E64C8, 0x2AA876, 0xF08C1E};
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            px[i] = (i % w) * n / w == n - 1 ? colors[(n - 1) % 3] : 0xF4F4F4;
        }
        return png(w, h, px);
    }

    private static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = rgb[y * w + x];
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- helpers ----

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static LocalDate today() {
        return LocalDate.now(HK);
    }

    private static int dateInt(LocalDate d) {
        return Integer.parseInt(d.format(YMD));
    }

    /** yyyyMMdd (dashes allowed) from the request; missing or 0 means today. */
    private static LocalDate date(JsonObject req, String field) {
        String d = digits(str(req, field));
        return d.length() == 8 ? LocalDate.parse(d, YMD) : today();
    }

    private List<Flight> runs(Route r, LocalDate date) {
        return flights.values().stream()
                .filter(f -> f.routeId.equals(r.routeId) && f.days.contains(date.getDayOfWeek().getValue()) && !holidays.contains(date))
                .sorted(Comparator.comparing(f -> f.startTime)).collect(Collectors.toList());
    }

    private List<Flight> flightsOf(String ids) {
        List<Flight> fl = new ArrayList<>();
        for (String id : empty(ids) ? new String[0] : ids.split(",")) {
            if (flights.containsKey(id.trim())) {
                fl.add(flights.get(id.trim()));
            }
        }
        return fl;
    }

    private static long stopMillis(Flight f, LocalDate date, Stop stop) {
        return date.atTime(LocalTime.parse(f.startTime)).plusMinutes(stop.min).atZone(HK).toInstant().toEpochMilli();
    }

    private String endTime(Flight f) {
        List<Stop> stops = routes.get(f.routeId).stops;
        return LocalTime.parse(f.startTime).plusMinutes(stops.get(stops.size() - 1).min).toString();
    }

    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(HK).toLocalTime().toString().substring(0, 5);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Adds key, value pairs; values go through Gson. */
    private JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], mGson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static String key(String prefix, String name) {
        return prefix.isEmpty() ? name : prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static int lang(JsonObject req) {
        String l = str(req, "lang");
        return "en_US".equals(l) ? 2 : "zh_CN".equals(l) ? 1 : 0;
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static int num(JsonObject o, String k) {
        try {
            String s = str(o, k);
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
