/*
 * Declares the passenger-side HTTP API as a Retrofit interface. Each method sends its request
 * object as the body of a POST to a path under v1/passenger. Each returns an RxJava Observable of
 * MyResponse wrapping the typed payload. Retrofit generates the implementation, resolves the
 * relative paths against its base URL, and sends the call when the Observable is subscribed.
 * Results are consumed through SimpleBaseObserverImpl, which unwraps MyResponse and hands the data
 * or an error text to a MyCallBack. Endpoints whose reply carries no payload declare
 * MyResponse<Null>, which pairs with callbacks typed on Null such as SimpleMyCallBackImpl.
 */
package com.calrevo.hk.srbp.net;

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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetrofitService {

    @POST("v1/passenger/bindUser")
    Observable<MyResponse<UserInfo>> bindUser(@Body BindUserReq req);

    @POST("v1/passenger/unbindUser")
    Observable<MyResponse<Null>> unbindUser(@Body UnbindUserReq req);

    @POST("v1/passenger/getSystemParamsV2")
    Observable<MyResponse<SystemParam>> getSystemParams(@Body GetSystemParamReq req);

    /**
     * Shares RouteFlightSearchReq and the List<RouteFlightDetail> result with routeFlightSearch,
     * so one request object can be sent to either path.
     */
    @POST("v1/passenger/getFlightRouteStationNew")
    Observable<MyResponse<List<RouteFlightDetail>>> getFlightRouteStationNew(@Body RouteFlightSearchReq req);

    @POST("v1/passenger/nearRouteSearch")
    Observable<MyResponse<List<RouteDetail>>> nearRouteSearch(@Body NearRouteSearchReq req);

    @POST("v1/passenger/routeFlightSearch")
    Observable<MyResponse<List<RouteFlightDetail>>> routeFlightSearch(@Body RouteFlightSearchReq req);

    @POST("v1/passenger/getFlights")
    Observable<MyResponse<List<FlightDetail>>> getFlights(@Body GetFlightsReq req);

    /**
     * Takes the same GetFlightsReq and returns the same list type as getFlights; only the path
     * differs.
     */
    @POST("v1/passenger/getFlightsForUnfixed")
    Observable<MyResponse<List<FlightDetail>>> getFlightsForUnfixed(@Body GetFlightsReq req);

    @POST("v1/passenger/getRealTimeInfo")
    Observable<MyResponse<RealTimeInfo>> getRealTimeInfo(@Body GetRealTimeInfoReq req);

    /**
     * getTimeTables and getServerTime both reuse GetSystemParamReq as their body; the server time
     * comes back as a Long in the MyResponse data.
     */
    @POST("v1/passenger/getTimeTables")
    Observable<MyResponse<List<String>>> getTimeTables(@Body GetSystemParamReq req);

    /**
     * Unlike apmEdit, creating an appointment returns a String payload. An observer built with the
     * request tag "apm" passes a success reply whose message is "holiday" to the callback's
     * onError as that raw text, instead of the generic no-service message.
     */
    @POST("v1/passenger/apm")
    Observable<MyResponse<String>> apm(@Body AppointmentReq req);

    @POST("v1/passenger/apmEdit")
    Observable<MyResponse<Null>> apmEdit(@Body AppointmentReq req);

    /**
     * The Boolean payload is handed to onSuccess exactly as the data field holds it, so a reply
     * without data arrives as null.
     */
    @POST("v1/passenger/checkAllowApm")
    Observable<MyResponse<Boolean>> checkAllowApm(@Body CheckAllowApmReq req);

    @POST("v1/passenger/cancelApm")
    Observable<MyResponse<Null>> cancelApm(@Body CancelAppointmentReq req);

    @POST("v1/passenger/sendCode")
    Observable<MyResponse<Null>> sendCode(@Body SendCodeReq req);

    @POST("v1/passenger/updatePasssengerInfo")
    Observable<MyResponse<Null>> updatePasssengerInfo(@Body UpdatePassengerInfoReq req);

    @POST("v1/passenger/searchApm")
    Observable<MyResponse<List<AppointmentHistory>>> searchApm(@Body SearchAppointmentReq req);

    @POST("v1/passenger/getServerTime")
    Observable<MyResponse<Long>> getServerTime(@Body GetSystemParamReq req);

    @POST("v1/passenger/getAllRoutes")
    Observable<MyResponse<List<RouteDetail>>> getAllRoutes(@Body GetAllRoutesReq req);

    @POST("v1/passenger/loadMsg")
    Observable<MyResponse<List<PushMessage>>> loadMsg(@Body LoadMsgReq req);

    @POST("v1/passenger/cancelNotice")
    Observable<MyResponse<Null>> cancelNotice(@Body CancelNoticeReq req);

    @POST("v1/passenger/pushToken")
    Observable<MyResponse<Null>> pushToken(@Body PushTokenReq req);

    @POST("v1/passenger/oprFlightStaDetail")
    Observable<MyResponse<OprFlightStaDetail>> oprFlightStaDetail(@Body OprFlightStaDetailReq req);
}
