/*
 * Builds a new appointment on top of the edit form, overriding only the steps that differ and
 * sharing the parent's selection fields. Route type, route, flight and stops are picked in that
 * order, and changing the route type clears the cached route list and all flight data. When
 * makeAppointmentSvc.isShareFlight holds for the route type, fetching a leg's flights stores them
 * in mCurrFlightList and installs a default flight. Choosing a stop time then swaps in the real
 * flight and writes its time and oprId onto both stops of that leg. Submission chains
 * checkAllowApm, checkHolidayIsChare and checkDayLimit before API.apm, and hides the loading
 * dialog at each early stop.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.DefaultItemBean;
import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.common.pojo.SystemParam;
import com.calrevo.hk.common.pojo.TempAppointment;
import com.calrevo.hk.common.pojo.TimeBean;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.net.req.AppointmentReq;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.calrevo.hk.srbp.util.LoginUtils;
import com.calrevo.hk.srbp.view.MySingleChoiceAlertDialog;

import java.util.Date;
import java.util.List;

/**
 * 新预约：与编辑预约同一布局和逻辑（继承 EditAppointmentActivity），这里只放不同之处：
 * 入口（航班详情 / 复制记录）、航线类型、不定线的默认班次与按时间选班次、下车站点规则、
 * 提交前的乘客及假期/办公时间检查，提交走 API.apm。
 */
public class MakeAppointmentActivity extends EditAppointmentActivity {

    // 以下为 MakeAppointmentActivity_ViewBinding 独有的字段，其余绑定字段继承自父类
    LinearLayout ll_deaprture_upstop_time_layout;
    LinearLayout mTvDeaprtureOffStopTimeLL;
    /**
     * The departure flight-time row, hidden while the default flight stands (see showLegTimeRows).
     */
    LinearLayout ll_go_departure_time;
    LinearLayout ll_deaprture_upstop_remark;
    TextView tv_deaprture_upstop_remark;
    View ll_deaprture_upstop_remark_line;
    LinearLayout ll_deaprture_offstop_remark;
    TextView tv_deaprture_offstop_remark;
    View ll_deaprture_offstop_remark_line;

    /**
     * The TempAppointment travels as a Serializable extra and is read back in initData.
     */
    public static void launch(Context context, TempAppointment tempAppointment) {
        Intent intent = new Intent(context, MakeAppointmentActivity.class);
        intent.putExtra("tempAppointment", tempAppointment);
        context.startActivity(intent);
    }

    /**
     * 复制记录：isEdit 为 false 时作为新预约（不带 apmId，日期和标题保持新预约的）。
     */
    public static void launch(Context context, AppointmentHistory history, boolean isEdit) {
        Intent intent = new Intent(context, MakeAppointmentActivity.class);
        intent.putExtra("appointmentHistory", history);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Runs after the parent has bound its views; initData shows both of these rows, so they
        // must be found here first.
        super.initView();
        // 本类的绑定不设父类的这几个字段
        mLlAppType = findViewById(R.id.ll_app_type);
        mLineAppType = findViewById(R.id.line_apptype);
    }

    @Override
    protected void initListener() {
        // No super call: this override sets only these two click handlers. The return row's
        // listener goes on the parent of mTvReturnUpStopTime, so the whole row can be tapped.
        mTvDeaprtureOffStopTimeLL.setOnClickListener(this::deaprtureOffStopTimeLLClick);
        ((View) mTvReturnUpStopTime.getParent()).setOnClickListener(this::backUpStopTimeLLClick);
    }

    @Override
    protected void initData() {
        // Parent setup runs first, and a passed TempAppointment is loaded last, so its route type
        // replaces the default of 1.
        super.initData();
        // 新预约可以选预约类型
        mLlAppType.setVisibility(View.VISIBLE);
        mLineAppType.setVisibility(View.VISIBLE);
        // Filled only when empty, so the two types are not added twice; type 2 is listed first,
        // but type 1 is selected by default.
        if (routeTypeItemList.isEmpty()) {
            routeTypeItemList.add(new DefaultItemBean("2", getResources().getString(R.string.common_routetype_2)));
            routeTypeItemList.add(new DefaultItemBean("1", getResources().getString(R.string.common_routetype_1)));
            setRouteType(1);
        }
        TempAppointment temp = (TempAppointment) getIntent().getSerializableExtra("tempAppointment");
        if (temp != null) {
            loadTempAppointment(temp);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the appointment-type and route-type rows are handled here; every other id goes to
        // the parent's onClick untouched.
        if (id != R.id.ll_app_type && id != R.id.ll_route_type) {
            super.onClick(view);
            return;
        }
        // Repeat taps on the same row within a second are dropped.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }
        if (id == R.id.ll_app_type) {
            showAppTypeDialog(); //预约类型
        } else {
            showRouteTypeListDialog(); //航线类型
        }
    }

    //从航班详情进入：日期、航线（类型1）、航班、上下车站点
    private void loadTempAppointment(TempAppointment temp) {
        mTvCalendar.setText(temp.getDate());
        // The route detail is dereferenced at once, so a TempAppointment must carry one; the up
        // and down stops are optional.
        mCurrentRouteItem = temp.getRouteDetail();
        mTvRouteNo.setText(mCurrentRouteItem.getRouteNo() + ". " + LanguageUtils.getI18nContent(mContext, mCurrentRouteItem));
        setRouteType(mCurrentRouteItem.getRouteType());
        mCurrentDeaprtureFlight = temp.getFlightDetail();
        setDeaprtureFlightData(mCurrentDeaprtureFlight);
        if (temp.getUpStop() != null) {
            mCurrDeaprtureUpStop = temp.getUpStop();
            setDeaprturePickupStopData(mCurrDeaprtureUpStop);
        }
        if (temp.getOffStop() != null) {
            mCurrDeaprtureOffStop = temp.getOffStop();
            setDeaprtureDropoffStopData(mCurrDeaprtureOffStop);
        }
    }

    @Override
    protected void loadAppointmentHistoryData(AppointmentHistory history) {
        // Title and date are saved before the parent loads the copied record, so a copy can
        // restore this screen's own title and date. Clearing mAppointmentId makes the record a new
        // appointment.
        CharSequence title = mTvApmTitle.getText();
        CharSequence date = mTvCalendar.getText();
        super.loadAppointmentHistoryData(history);
        if (!getIntent().getBooleanExtra("isEdit", false)) {
            mAppointmentId = null;
            mTvApmTitle.setText(title);
            mTvCalendar.setText(date);
        }
        setRouteType(history.getRouteType());
        // wheelChairItemList is indexed by wheelchairType, so type n must sit at index n; a type
        // past the end of the list throws IndexOutOfBoundsException.
        mCurrWheelChair = wheelChairItemList.get(history.getWheelchairType());
        mTvNeedWheelcharir.setText(mCurrWheelChair.getText());
    }

    private void setRouteType(int routeType) {
        // Matches on the string form of the number; an unknown type leaves mCurrRouteType and the
        // label unchanged.
        for (DefaultItemBean item : routeTypeItemList) {
            if (item.getValue().equals("" + routeType)) {
                mCurrRouteType = item;
                tv_route_type.setText(item.getText());
            }
        }
    }

    //航线类型：改变后清空航线及航班
    private void showRouteTypeListDialog() {
        MySingleChoiceAlertDialog<DefaultItemBean> dialog = new MySingleChoiceAlertDialog<>(
                mContext, getResources().getString(R.string.appointment_route_type), routeTypeItemList,
                mCurrRouteType, new MySingleChoiceAlertDialog.OnItemChangedListener<DefaultItemBean>() {
            @Override
            public void onItemChanged(DefaultItemBean item) {
                // A new type invalidates everything chosen under the old one. The cached route
                // list is dropped so showRouteList fetches again, the route and all flight data
                // are cleared, and both legs' time rows come back.
                setRouteType(Integer.valueOf(item.getValue()));
                mCurrRouteList = null;
                mCurrentRouteItem = null;
                mTvRouteNo.setText("");
                clearAllFlightData();
                showLegTimeRows(true, true);
                showLegTimeRows(false, true);
            }
        });
        dialog.show();
    }

    @Override
    protected void showRouteList() {
        // Routes are fetched once per route type and reused until the route type changes.
        if (mCurrRouteList != null) {
            showRouteListDialog();
            return;
        }
        showLoadingDialog();
        makeAppointmentSvc.getAllRoute(mCurrRouteType.getValue(), new MyCallBack<List<RouteDetail>>() {
            @Override
            public void onSuccess(List<RouteDetail> data) {
                hideLoadingDialog();
                mCurrRouteList = data;
                showRouteListDialog();
            }

            @Override
            public void onError(String response) {
                hideLoadingDialog();
                ToastUtil.showLong(mContext, response);
            }
        });
    }

    /**
     * 定线同编辑页（getFlightsApm 列表选航班）；不定线取 getFlightsForUnfixed，
     * 该程先用默认班次（全部可约班次），再按站点时间选出实际班次。
     */
    @Override
    protected void showRouteFlightList(boolean isDeaprture) {
        // Other route types use the parent's flight list dialog unchanged.
        if (!makeAppointmentSvc.isShareFlight(mCurrRouteType)) {
            super.showRouteFlightList(isDeaprture);
            return;
        }
        // The yyyy-MM-dd text becomes yyyyMMdd for the request; with no route or no date, nothing
        // happens and no message is shown.
        String appointmentDay = mTvCalendar.getText().toString().replace("-", "");
        if (mCurrentRouteItem == null || StringUtils.isEmpty(appointmentDay)) {
            return;
        }
        showLoadingDialog();
        API.getInstance().getFlightsForUnfixed(mContext, mCurrentRouteItem.getValue(),
                Integer.valueOf(mCurrWheelChair.getValue()), appointmentDay, new MyCallBack<List<FlightDetail>>() {
                    @Override
                    public void onSuccess(List<FlightDetail> data) {
                        hideLoadingDialog();
                        // One list serves both legs, so the latest fetch replaces the flights that
                        // the other leg's time dialog reads.
                        mCurrFlightList = data;
                        FlightDetail flight = makeAppointmentSvc.buildDefaultFlightBean(data);
                        if (isDeaprture) {
                            // Stops picked under the previous flight are cleared, and the flight
                            // time stays blank because the default flight has no single time.
                            clearDeaprtureStopData();
                            mCurrentDeaprtureFlight = flight;
                            mTvDeaprtureFlightNo.setText(flight.getText());
                            mTvDeaprtureFlightTime.setText("");
                        } else {
                            clearReturnStopData();
                            mCurrentReturnFlight = flight;
                            mTvReturnFlightNo.setText(flight.getText());
                            mTvReturnFlightTime.setText("");
                        }
                        markFlightExists(isDeaprture, true);
                        // The leg's time rows stay hidden until showStopTimeDialog picks a real
                        // flight.
                        showLegTimeRows(isDeaprture, false);
                    }

                    @Override
                    public void onError(String response) {
                        hideLoadingDialog();
                        ToastUtil.showLong(mContext, response);
                    }
                });
    }

    @Override
    protected void showDeaprtureOffStopListDialog() {
        showOffStopListDialog(true);
    }

    @Override
    protected void showReturnOffStopListDialog() {
        showOffStopListDialog(false);
    }

    /**
     * 下车站点：按站点类型（去程2，返程3）列出；已选上车站点且为实际班次时，再按该班次的站点规则过滤。
     */
    private void showOffStopListDialog(boolean isDeaprture) {
        FlightDetail flight = isDeaprture ? mCurrentDeaprtureFlight : mCurrentReturnFlight;
        RouteFlightDetail upStop = isDeaprture ? mCurrDeaprtureUpStop : mCurrReturnUpStop;
        List<RouteFlightDetail> stopList = makeAppointmentSvc.filterByStationType(
                isDeaprture ? mCurrDeaprtureStopList : mCurrReturnStopList, isDeaprture ? 2 : 3);
        // With a default flight, or with no up stop chosen yet, every stop of the station type is
        // offered.
        if (upStop != null && !flight.isDefaultFlight()) {
            stopList = isDeaprture
                    ? makeAppointmentSvc.filterGoDownPointByUpPoint(flight.getFlightId(), stopList, upStop)
                    : makeAppointmentSvc.filterBackDownPointByUpPoint(flight.getFlightId(), stopList, upStop);
        }
        for (RouteFlightDetail item : stopList) {
            // setText writes the "seq. name" label onto the shared stop objects themselves.
            item.setText(item.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, item));
        }
        MySingleChoiceAlertDialog<RouteFlightDetail> dialog = new MySingleChoiceAlertDialog<>(mContext,
                getResources().getString(isDeaprture ? R.string.appointment_deaprture_down_stop : R.string.appointment_return_down_stop),
                stopList, isDeaprture ? mCurrDeaprtureOffStop : mCurrReturnOffStop,
                new MySingleChoiceAlertDialog.OnItemChangedListener<RouteFlightDetail>() {
                    @Override
                    public void onItemChanged(RouteFlightDetail item) {
                        // 不定线已选定班次时，站点时间取该班次的
                        if (makeAppointmentSvc.isShareFlight(mCurrRouteType) && !flight.isDefaultFlight()) {
                            item.setTimeStr(makeAppointmentSvc.getTimeByStation(item, flight));
                            item.setOprId(flight.getOprId());
                        }
                        if (isDeaprture) {
                            mCurrDeaprtureOffStop = item;
                            setDeaprtureDropoffStopData(item);
                        } else {
                            mCurrReturnOffStop = item;
                            setReturnDropoffStopData(item);
                        }
                        markDropOffStopExists(isDeaprture, true);
                    }
                });
        dialog.show();
    }

    //选择下车时间（不定线去程）
    @Override
    public void deaprtureOffStopTimeLLClick(View view) {
        showStopTimeDialog(true);
    }

    //选择上车时间（不定线返程）
    @Override
    public void backUpStopTimeLLClick(View view) {
        showStopTimeDialog(false);
    }

    /**
     * 不定线：去程按下车站点、返程按上车站点列出各班次（类型1去程，2返程）的时间，选定时间即选定班次。
     */
    private void showStopTimeDialog(boolean isDeaprture) {
        RouteFlightDetail station = isDeaprture ? mCurrDeaprtureOffStop : mCurrReturnUpStop;
        // Does nothing, and shows no message, unless isShareFlight holds, a flight list has been
        // fetched and the anchoring stop has been chosen.
        if (!makeAppointmentSvc.isShareFlight(mCurrRouteType) || mCurrFlightList == null || station == null) {
            return;
        }
        // Departure anchors on the down stop and return on the up stop; no entry is preselected.
        List<TimeBean> times = makeAppointmentSvc.buildTimeBean(mCurrFlightList, null, station, isDeaprture ? 1 : 2);
        MySingleChoiceAlertDialog<TimeBean> dialog = new MySingleChoiceAlertDialog<>(mContext,
                getResources().getString(isDeaprture ? R.string.appointment_deaprture_flightno : R.string.appointment_return_flightno),
                times, null, new MySingleChoiceAlertDialog.OnItemChangedListener<TimeBean>() {
            @Override
            public void onItemChanged(TimeBean item) {
                // A TimeBean's key is an oprId, which is used to find the flight behind the chosen
                // time.
                FlightDetail flight = makeAppointmentSvc.findFlightDetailByOprId(mCurrFlightList, item.getKey());
                // The leg's other stop, if one is picked, gets its time from the same flight, so
                // both stops belong to one flight.
                RouteFlightDetail other = isDeaprture ? mCurrDeaprtureUpStop : mCurrReturnOffStop;
                station.setTimeStr(item.getName());
                station.setOprId(flight.getOprId());
                if (other != null) {
                    other.setTimeStr(makeAppointmentSvc.getTimeByStation(other, flight));
                    other.setOprId(flight.getOprId());
                }
                if (isDeaprture) {
                    mCurrentDeaprtureFlight = flight;
                    setDeaprtureFlightData(flight);
                    setDeaprtureDropoffStopData(station);
                    if (other != null) {
                        setDeaprturePickupStopData(other);
                    }
                } else {
                    mCurrentReturnFlight = flight;
                    setReturnFlightData(flight);
                    setReturnPickupStopData(station);
                    if (other != null) {
                        setReturnDropoffStopData(other);
                    }
                }
                // A real flight is now set, so the leg's time rows show again.
                showLegTimeRows(isDeaprture, true);
            }
        });
        dialog.show();
    }

    //默认班次没有班次时间：隐藏班次时间行及非选择时间的站点时间行
    private void showLegTimeRows(boolean isDeaprture, boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (isDeaprture) {
            ll_go_departure_time.setVisibility(visibility);
            ll_deaprture_upstop_time_layout.setVisibility(visibility);
        } else {
            appointment_return_flight_time.setVisibility(visibility);
            appointment_return_flight_time_line.setVisibility(visibility);
            ll_return_off_time_layout.setVisibility(visibility);
        }
    }

    /**
     * 校验同编辑页；乘客须已绑定且允许预约；不定线再按假期/办公时间检查提前天数；然后 API.apm。
     */
    @Override
    protected void submit() {
        // The parent's validation runs first, and any failure there stops submission here.
        if (!validateFormData()) {
            return;
        }
        // 不定线的默认班次须先选时间（即选定实际班次）；只查显示的程
        String toastPresent = getResources().getString(R.string.common_pls_enter) + " ";
        // A visible leg still on its default flight stops submission, with a prompt naming that
        // leg's flight field.
        if (mLlAppDeaprture.getVisibility() == View.VISIBLE && mCurrentDeaprtureFlight != null && mCurrentDeaprtureFlight.isDefaultFlight()) {
            ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_deaprture_flightno));
            return;
        }
        if (mLlAppReturn.getVisibility() == View.VISIBLE && mCurrentReturnFlight != null && mCurrentReturnFlight.isDefaultFlight()) {
            ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_return_flightno));
            return;
        }
        String userId = LoginUtils.getCurrentUserId(mContext);
        // Without a user id, this method stops with no message of its own.
        if (userId == null) {
            return;
        }
        showLoadingDialog();
        API.getInstance().checkAllowApm(mContext, userId, new MyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean allow) {
                // Anything but TRUE, including null, counts as not allowed.
                if (!Boolean.TRUE.equals(allow)) {
                    hideLoadingDialog();
                    ToastUtil.showLong(mContext, getResources().getString(R.string.appointment_notallow_tips));
                    return;
                }
                // Runs only after the user is allowed; the callback supplies the route type and
                // the holiday flag.
                makeAppointmentSvc.checkHolidayIsChare(mCurrRouteType, new CheckOfficeTimeCallback() {
                    @Override
                    public void onCallback(DefaultItemBean routeType, boolean isHoliday) {
                        // The day limit applies only to route types where isShareFlight holds.
                        // When the check fails, the dialog is hidden here, and any message has
                        // come from checkDayLimit.
                        if (makeAppointmentSvc.isShareFlight(routeType) && !checkDayLimit(isHoliday)) {
                            hideLoadingDialog();
                            return;
                        }
                        // On success the form is sent, and the loading dialog is not hidden here;
                        // that is left to submitCallBack.
                        API.getInstance().apm(mContext, buildFormData(), submitCallBack());
                    }
                });
            }

            @Override
            public void onError(String response) {
                hideLoadingDialog();
                ToastUtil.showLong(mContext, response);
            }
        });
    }

    //不定线须提前预约：假期、办公时间、非办公时间各有天数
    private boolean checkDayLimit(boolean isHoliday) {
        // officeTime is read before the server-time check; with no AppSessionData.CURRENT_TIME,
        // the check fails with no message.
        boolean officeTime = makeAppointmentSvc.checkIsShareByOfficeTime();
        if (AppSessionData.CURRENT_TIME == null) {
            return false;
        }
        SystemParam param = AppSessionData.systemParam;
        // The holiday limit wins over the office-hours limit, which wins over the non-office-hours
        // limit.
        makeAppointmentSvc.setAddDay(isHoliday ? param.getHolidayDayLimit()
                : officeTime ? param.getOfficeHoursDayLimit() : param.getNonOfficeHoursDayLimit());
        Date minDay = new Date(makeAppointmentSvc.setCalenday(makeAppointmentSvc.getAddDay()));
        Date appDate = CalendarUtil.string2DateyyyyMMdd(mTvCalendar.getText().toString());
        // Negative when the appointment day is before minDay, which is built from the chosen
        // limit. With minDay three days out and an appointment two days out, the result is -1 and
        // the date is rejected; the same day gives 0 and passes.
        if (CalendarUtil.compareDate(minDay, appDate) < 0) {
            ToastUtil.showLong(mContext, getResources().getString(R.string.appointment_slow_datelimit_tips));
            return false;
        }
        return true;
    }

    /**
     * 请求同编辑页；往返时编辑页只放返程，这里把返程移到 back* 字段，主字段放去程。
     */
    @Override
    protected AppointmentReq buildFormData() {
        AppointmentReq req = super.buildFormData();
        // For a round trip the parent's main fields hold the return leg. They must be copied to
        // the back fields before fillDeaprtureLeg overwrites the main fields with the departure
        // leg, or the return leg would be lost.
        if ("2".equals(req.getApmType())) {
            req.setBackOprId(req.getOprId());
            req.setBackFlightId(req.getFlightId());
            req.setBackFlightTime(req.getFlightTime());
            req.setBackStartStaId(req.getStartStaId());
            req.setBackStartOprSubId(req.getStartOprSubId());
            req.setBackStartTime(req.getStartTime());
            req.setBackEndStaId(req.getEndStaId());
            req.setBackEndOprSubId(req.getEndOprSubId());
            req.setBackEndTime(req.getEndTime());

            fillDeaprtureLeg(req);
        }
        return req;
    }
}
