/*
 * Wraps each remote call behind one shared instance. A method builds a request stamped with the
 * device id, usually adds a language code from getApiLanguageParam, and hands it to the Retrofit
 * service. It subscribes on the io scheduler so the network work runs off the UI thread, and
 * delivers results on the Android main thread to a SimpleBaseObserverImpl that forwards to the
 * caller's MyCallBack. Calls carrying a phone number or verification code first pass through an
 * encrypt helper that reads the public key from AppSessionData.systemParam, and searchApm reads
 * the passenger id from the same static. System parameters must therefore be loaded before those
 * calls can build complete requests.
 */
package com.calrevo.hk.srbp.net;

import android.content.Context;
import android.util.Log;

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
import com.calrevo.hk.common.util.RSA;
import com.calrevo.hk.common.util.SerializableUtils;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.req.AppointmentReq;
import com.calrevo.hk.srbp.net.req.BindUserReq;
import com.calrevo.hk.srbp.net.req.CancelAppointmentReq;
import com.calrevo.hk.srbp.net.req.CancelNoticeReq;
import com.calrevo.hk.srbp.net.req.CheckAllowApmReq;
import com.calrevo.hk.srbp.net.req.GetAllRoutesReq;
import com.calrevo.hk.srbp.net.req.GetFlightsReq;
import com.calrevo.hk.srbp.net.req.GetRealTimeInfoReq;
import com.calrevo.hk.srbp.net.req.GetSystemParamReq;
import com.calrevo.hk.srbp.net.req.LoadMsgReq;
import com.calrevo.hk.srbp.net.req.NearRouteSearchReq;
import com.calrevo.hk.srbp.net.req.OprFlightStaDetailReq;
import com.calrevo.hk.srbp.net.req.PushTokenReq;
import com.calrevo.hk.srbp.net.req.RouteFlightSearchReq;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;
import com.calrevo.hk.srbp.net.req.SendCodeReq;
import com.calrevo.hk.srbp.net.req.UnbindUserReq;
import com.calrevo.hk.srbp.net.req.UpdatePassengerInfoReq;
import com.calrevo.hk.srbp.util.LanguageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class API {

    private String TAG = API.class.getSimpleName();

    /**
     * Fetched once in the constructor; every request method sends through this one service object.
     */
    private RetrofitService mRetrofitService;

    private API() {
        mRetrofitService = RetrofitHelper.getInstance().getServer();
    }

    /**
     * Created eagerly when the class is initialised, and the constructor is private, so
     * getInstance always returns this same object.
     */
    private final static API INSTANCE = new API();

    public static API getInstance() {
        return INSTANCE;
    }

    /**
     * Prefers the tip returned by the server. For example, an empty apiReturnTip gives back
     * alternativeTip, while "busy" gives "busy".
     */
    private String getErrorTip(String apiReturnTip, String alternativeTip) {
        String rtn = alternativeTip;
        if (StringUtils.isNotEmpty(apiReturnTip)) {
            rtn = apiReturnTip;
        }
        return rtn;
    }

    /**
     * Its SystemParam result has the type of AppSessionData.systemParam, whose public key and
     * passenger info the encrypt helpers and searchApm read.
     */
    public void getSystemParams(final Context context, final MyCallBack<SystemParam> callBack) {
        GetSystemParamReq req = new GetSystemParamReq(AppUtil.getDeviceId(context));

        req.setLang(getApiLanguageParam(context));

        mRetrofitService.getSystemParams(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<SystemParam>(context, callBack));
    }

    /**
     * Sends lat, lng and radius exactly as given; no range or sign check is made here.
     */
    public void nearRouteSearch(final Context context, double lat, double lng, int radius, final MyCallBack<List<RouteDetail>> callBack) {
        NearRouteSearchReq req = new NearRouteSearchReq(AppUtil.getDeviceId(context));

        req.setLat(lat);
        req.setLng(lng);
        req.setRadius(radius);
        req.setLang(getApiLanguageParam(context));

        mRetrofitService.nearRouteSearch(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<RouteDetail>>(context, callBack));
    }

    public void getAllRoutes(final Context context, String routeType, final MyCallBack<List<RouteDetail>> callBack) {
        GetAllRoutesReq req = new GetAllRoutesReq(AppUtil.getDeviceId(context));

        // An empty routeType, as StringUtils.isEmpty judges it, is sent as "-1". Any other value
        // passes through unchanged.
        if (StringUtils.isEmpty(routeType))
            routeType = "-1";
        req.setRouteType(routeType);

        req.setLang(getApiLanguageParam(context));

        mRetrofitService.getAllRoutes(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<RouteDetail>>(context, callBack));
    }

    /**
     * Requests flights for the route and date with viewType "all". getFlightsApm builds the same
     * request but uses viewType "appointment" and passes an extra "apm" argument to the observer.
     */
    public void getFlights(final Context context, String routeId, int needWheelchair, String date, final MyCallBack<List<FlightDetail>> callBack) {
        GetFlightsReq req = new GetFlightsReq(AppUtil.getDeviceId(context));

        req.setRouteId(routeId);
        req.setDate(date);
        req.setNeedWheelchair(needWheelchair);
        req.setLang(getApiLanguageParam(context));
        req.setViewType("all");

        mRetrofitService.getFlights(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<FlightDetail>>(context, callBack));
    }

    public void getFlightsApm(final Context context, String routeId, int needWheelchair, String date, final MyCallBack<List<FlightDetail>> callBack) {
        GetFlightsReq req = new GetFlightsReq(AppUtil.getDeviceId(context));

        req.setRouteId(routeId);
        req.setDate(date);
        req.setNeedWheelchair(needWheelchair);
        req.setLang(getApiLanguageParam(context));
        req.setViewType("appointment");

        mRetrofitService.getFlights(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<FlightDetail>>("apm", context, callBack));
    }

    /**
     * Builds the same appointment-view request as getFlightsApm, but sends it to the service's
     * getFlightsForUnfixed endpoint.
     */
    public void getFlightsForUnfixed(final Context context, String routeId, int needWheelchair, String date, final MyCallBack<List<FlightDetail>> callBack) {
        GetFlightsReq req = new GetFlightsReq(AppUtil.getDeviceId(context));

        req.setRouteId(routeId);
        req.setDate(date);
        req.setNeedWheelchair(needWheelchair);
        req.setLang(getApiLanguageParam(context));
        req.setViewType("appointment");

        mRetrofitService.getFlightsForUnfixed(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<FlightDetail>>("apm", context, callBack));
    }

    /**
     * Thin entry point that fixes viewType to "appointment" and delegates to routeFlightSearch.
     * The ByAll variant below differs only in sending "all".
     */
    public void routeFlightSearchByAppointment(final Context context, int day, String oprId, String nextOprId, final MyCallBack<List<RouteFlightDetail>> callBack) {
        routeFlightSearch(context, day, oprId, nextOprId, "appointment", callBack);
    }

    public void routeFlightSearchByAll(final Context context, int day, String oprId, String nextOprId, final MyCallBack<List<RouteFlightDetail>> callBack) {
        routeFlightSearch(context, day, oprId, nextOprId, "all", callBack);
    }

    /**
     * Sends day as the int date field, together with oprId, nextOprId and the viewType chosen by
     * the caller or by one of the two wrappers above.
     */
    public void routeFlightSearch(final Context context, int day, String oprId, String nextOprId, String viewType, final MyCallBack<List<RouteFlightDetail>> callBack) {
        RouteFlightSearchReq req = new RouteFlightSearchReq(AppUtil.getDeviceId(context));
        req.setOprId(oprId);
        req.setNextOprId(nextOprId);
        req.setDate(day);
        req.setViewType(viewType);
        req.setLang(getApiLanguageParam(context));

        mRetrofitService.routeFlightSearch(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<RouteFlightDetail>>(context, callBack));
    }

    /**
     * 获取航班运输路线信息
     */
    public void getFlightRouteStation(final Context context, String flightIds, String routeId, final MyCallBack<List<RouteFlightDetail>> callBack) {
        // Delegates to the full overload with date 0 and viewType null; only flightIds and routeId
        // come from the caller.
        getFlightRouteStation(context, 0, flightIds, routeId, null, callBack);
    }

    public void getFlightRouteStation(final Context context, int date, String flightIds, String routeId, String viewType, final MyCallBack<List<RouteFlightDetail>> callBack) {
        RouteFlightSearchReq req = new RouteFlightSearchReq(AppUtil.getDeviceId(context));

        req.setDate(date);
        req.setViewType(viewType);

        req.setFlightIds(flightIds);
        req.setRouteId(routeId);

        req.setLang(getApiLanguageParam(context));

        // Goes to the service's getFlightRouteStationNew endpoint, not to routeFlightSearch,
        // although both take a RouteFlightSearchReq.
        mRetrofitService.getFlightRouteStationNew(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<RouteFlightDetail>>(context, callBack));
    }

    public void sendCode(final Context context, String phoneNo, final MyCallBack<Null> callBack) {
        // The phone number goes into the request only in the encrypted form built by
        // encryptSendCodeReq. The language is added here because that helper does not set it.
        SendCodeReq req = encryptSendCodeReq(context, phoneNo);
        req.setLang(getApiLanguageParam(context));
        Log.d(AppConfig.LOG_TAG, String.format("### sned deviceId[%s] codeReq[%s]", AppUtil.getDeviceId(context), req.toString()));
        mRetrofitService.sendCode(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<Null>(context, callBack));
    }

    public void bindUser(final Context context, String code, final MyCallBack<UserInfo> callBack) {
        // The code is AES-encrypted by encryptBindUserReq, and the language is added afterwards.
        // The UserInfo result reaches the caller through callBack.
        BindUserReq req = encryptBindUserReq(context, code);
        req.setLang(getApiLanguageParam(context));

        mRetrofitService.bindUser(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<UserInfo>(context, callBack));
    }

    public void updatePasssengerInfo(final Context context, UserInfo userInfo, MyCallBack<Null> callBack) {
        // encryptUpdateUserReq already sets the language inside its try block. Setting it again
        // here still gives the request a language when that block stopped early.
        UpdatePassengerInfoReq req = encryptUpdateUserReq(context, userInfo);
        req.setLang(getApiLanguageParam(context));

        mRetrofitService.updatePasssengerInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<Null>(context, callBack));
    }

    public void unbindUser(final Context context, String userId, final MyCallBack<Null> callBack) {
        UnbindUserReq req = new UnbindUserReq(AppUtil.getDeviceId(context));
        req.setUserId(userId);
        req.setLang(getApiLanguageParam(context));

        mRetrofitService.unbindUser(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<Null>(context, callBack));
    }

    /**
     * Generates a fresh key and RSA-encrypts it with the server public key into privateKey, as the
     * other encrypt helpers do. It then copies the profile fields from userInfo as given, and the
     * passenger id becomes userId.
     */
    private UpdatePassengerInfoReq encryptUpdateUserReq(Context context, UserInfo userInfo) {
        UpdatePassengerInfoReq req = new UpdatePassengerInfoReq(AppUtil.getDeviceId(context));

        try {
            // If AppSessionData.systemParam is null this throws before any field is copied. The
            // catch then logs the error and returns a request holding only the device id.
            String pubKey = AppSessionData.systemParam.getPubKey();
            String key = StringUtils.getUUID32();
            String rsaKey = RSA.encryptPublicKeyByRSA(pubKey, key);
            req.setPrivateKey(rsaKey);
            req.setDisabilityIc(userInfo.getDisabilityIc());
            req.setEmail(userInfo.getEmail());
            req.setEmailNotice(userInfo.getEmailNotice());
            req.setPush(userInfo.getPush());
            req.setIcon(userInfo.getIcon());
            req.setPartnerName(userInfo.getPartnerName());
            req.setPartnerTel(userInfo.getPartnerTel());
            req.setPassengerName(userInfo.getPassengerName());
            req.setEmergencyContactNumber(userInfo.getEmergencyContactNumber());
            req.setRemark(userInfo.getRemark());
            req.setSms(userInfo.getSms());
            req.setSpecialReq(userInfo.getSpecialReq());
            req.setWheelchairType(userInfo.getWheelchairType());
            req.setUserId(userInfo.getPassengerId());
            req.setLang(getApiLanguageParam(context));
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
        return req;
    }

    /**
     * Writes the device id and language into the caller's apmReq object itself, so that object is
     * changed by this call. apmEdit below does the same.
     */
    public void apm(final Context context, AppointmentReq apmReq, final MyCallBack<String> callBack) {
        apmReq.setDeviceId(AppUtil.getDeviceId(context));

        apmReq.setLang(getApiLanguageParam(context));

        mRetrofitService.apm(apmReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<String>(context, callBack));
    }

    public void apmEdit(final Context context, AppointmentReq apmReq, final MyCallBack<Null> callBack) {
        apmReq.setDeviceId(AppUtil.getDeviceId(context));

        apmReq.setLang(getApiLanguageParam(context));

        mRetrofitService.apmEdit(apmReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<Null>(context, callBack));
    }

    public void searchApm(final Context context, SearchAppointmentReq searchAppointmentReq, final MyCallBack<List<AppointmentHistory>> callBack) {
        //深度复制
        SearchAppointmentReq req = (SearchAppointmentReq) SerializableUtils.copy(searchAppointmentReq);
        req.setDeviceId(AppUtil.getDeviceId(context));
        // Each hyphen is removed, so "12-34" becomes "1234". Both dates must be non-null, or
        // replace throws.
        req.setStartDate(req.getStartDate().replace("-", ""));
        req.setEndDate(req.getEndDate().replace("-", ""));
        // Overwrites any userId the caller set with the passenger id from the loaded system
        // parameters.
        req.setUserId(AppSessionData.systemParam.getPassengerInfo().getPassengerId());
        req.setLang(getApiLanguageParam(context));

        mRetrofitService.searchApm(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<List<AppointmentHistory>>(context, callBack));
    }

    public void cancelNotice(final Context context, String userId, boolean deleteNotice, List<String> apmIds, final MyCallBack<Null> callBack) {
        CancelNoticeReq req = new CancelNoticeReq(AppUtil.getDeviceId(context));
        // Inverts the flag: deleteNotice true sends notice 0, and false sends notice 1.
        req.setNotice(deleteNotice ? 0 : 1);
        req.setApmIds(apmIds);
        req.setUserId(userId);

        req.setLang(getApiLanguageParam(context));

        mRetrofitService.cancelNotice(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<Null>(context, callBack));
    }

    public void cancelApm(final Context context, final String userId, final List<String> apmIds, final String reasonType, final String remark, final MyCallBack<Null> callBack) {
        CancelAppointmentReq req = new CancelAppointmentReq(AppUtil.getDeviceId(context));
        req.setApmIds(apmIds);
        req.setUserId(userId);
        // reasonType goes to cancelType and remark goes to reason, so the argument names differ
        // from the request fields.
        req.setCancelType(reasonType);
        req.setReason(remark);

        req.setLang(getApiLanguageParam(context));

        // Every cancellation made through this method sends cancelStatus 2.
        req.setCancelStatus(2);

        mRetrofitService.cancelApm(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<Null>(context, callBack));
    }

    /**
     * Both flightId and backFlightId are passed through unchanged, together with the int date and
     * userId.
     */
    public void oprFlightStaDetail(final Context context, String userId, int date, String flightId, String backFlightId, final MyCallBack<OprFlightStaDetail> callBack) {
        OprFlightStaDetailReq req = new OprFlightStaDetailReq(AppUtil.getDeviceId(context));
        req.setDate(date);
        req.setFlightId(flightId);
        req.setBackFlightId(backFlightId);
        req.setUserId(userId);

        req.setLang(getApiLanguageParam(context));

        mRetrofitService.oprFlightStaDetail(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<OprFlightStaDetail>(context, callBack));
    }

    public void pushToken(final Context context, String userId, final String uniPushToken, final MyCallBack<Null> callBack) {
        PushTokenReq req = new PushTokenReq(AppUtil.getDeviceId(context));
        req.setUserId(userId);
        // Binds uniPushToken to this user and device id, with the current language.
        req.setToken(uniPushToken);

        req.setLang(getApiLanguageParam(context));

        mRetrofitService.pushToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<>(context, callBack));
    }

    public void loadMsg(final Context context, final String userId, String lastRecordDate, final MyCallBack<List<PushMessage>> callBack) {
        LoadMsgReq req = new LoadMsgReq(AppUtil.getDeviceId(context));
        req.setUserId(userId);
        // lastRecordDate is sent unchanged; this method does no parsing or formatting of it.
        req.setLastRecordDate(lastRecordDate);
        req.setLang(getApiLanguageParam(context));
        mRetrofitService.loadMsg(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<>(context, callBack));
    }

    public void getRealTimeInfo(final Context context, String userId, final MyCallBack<RealTimeInfo> callBack) {
        GetRealTimeInfoReq req = new GetRealTimeInfoReq(AppUtil.getDeviceId(context));
        req.setUserId(userId);
        req.setLang(getApiLanguageParam(context));
        mRetrofitService.getRealTimeInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<>(context, callBack));
    }

    public void checkAllowApm(final Context context, String userId, final MyCallBack<Boolean> callBack) {
        CheckAllowApmReq req = new CheckAllowApmReq(AppUtil.getDeviceId(context));
        req.setUserId(userId);
        req.setLang(getApiLanguageParam(context));
        mRetrofitService.checkAllowApm(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<>(context, callBack));
    }

    public void getTimeTables(final Context context, final MyCallBack<List<String>> callBack) {
        // Reuses GetSystemParamReq as a request carrying only the device id. Unlike most calls in
        // this class, it sets no language.
        GetSystemParamReq req = new GetSystemParamReq(AppUtil.getDeviceId(context));
        mRetrofitService.getTimeTables(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<>(context, callBack));
    }

    public void syncSystemTime(final Context context, final MyCallBack<Long> callBack) {
        // Also sends no language. The server time arrives as a Long through callBack.
        GetSystemParamReq req = new GetSystemParamReq(AppUtil.getDeviceId(context));
        mRetrofitService.getServerTime(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<>(context, callBack));
    }

    public void syncSystemTimeByApm(final Context context, final MyCallBack<Long> callBack) {
        GetSystemParamReq req = new GetSystemParamReq(AppUtil.getDeviceId(context));
        // Targets the same getServerTime endpoint as syncSystemTime; the only difference is that
        // checkHoliday is set to true.
        req.setCheckHoliday(true);
        mRetrofitService.getServerTime(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleBaseObserverImpl<>(context, callBack));
    }

    /**
     * Uses a new key on every call. The key is RSA-encrypted with the public key from systemParam
     * into privateKey, and the phone number is AES-encrypted with that same key into tel.
     */
    private SendCodeReq encryptSendCodeReq(Context context, String phoneNo) {
        SendCodeReq req = new SendCodeReq(AppUtil.getDeviceId(context));

        try {
            String pubKey = AppSessionData.systemParam.getPubKey();
            String key = StringUtils.getUUID32();

            String rsaKey = RSA.encryptPublicKeyByRSA(pubKey, key);

            req.setPrivateKey(rsaKey);

            String aesTel = RSA.EncryptByAES(phoneNo, key);

            req.setTel(aesTel);
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
        return req;
    }

    /**
     * Uses the same scheme as encryptSendCodeReq, but applies the AES step to the verification
     * code and stores it in code.
     */
    private BindUserReq encryptBindUserReq(Context context, String code) {
        BindUserReq req = new BindUserReq(AppUtil.getDeviceId(context));

        try {
            String pubKey = AppSessionData.systemParam.getPubKey();
            String key = StringUtils.getUUID32();

            String rsaKey = RSA.encryptPublicKeyByRSA(pubKey, key);

            req.setPrivateKey(rsaKey);

            String aesCode = RSA.EncryptByAES(code, key);

            req.setCode(aesCode);
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
        return req;
    }

    /**
     * Maps the app language to the API locale: "sc" gives zh_CN, "en" gives en_US, and anything
     * else, including null, gives zh_HK.
     */
    private String getApiLanguageParam(Context context) {
        String curLang = LanguageUtils.getCurrentLang(context);
        String rtn = "";
        if ("sc".equals(curLang)) {
            rtn = "zh_CN";
        } else if ("en".equals(curLang)) {
            rtn = "en_US";
        } else {
            rtn = "zh_HK";
        }
        return rtn;
    }

    private final static int TYPE_TOPIC = 0;

    private final static int TYPE_COURSE = 1;

}
