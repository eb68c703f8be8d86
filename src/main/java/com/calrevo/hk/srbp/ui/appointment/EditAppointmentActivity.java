/*
 * Lets a passenger change an existing shuttle booking: a date, a route, a departure and/or return
 * trip (FlightDetail) with start and end times, a boarding and an alighting station for each leg,
 * and wheelchair, oxygen, helper and revisit-card options, which are then sent through
 * API.apmEdit. Each choice follows the same path: a click opens a single-choice dialog, the pick
 * is stored in an mCurr* field and echoed into a TextView, and dependent choices below it are
 * cleared. The order is route, then trip, then stops. Cached route, trip and stop lists start as
 * null and are fetched on first use. Changing the date asks the server which of the current
 * selections still exist and marks missing ones with icons. On submit, validateFormData checks the
 * view texts and icons, and buildFormData reads the selection fields.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.DefaultItemBean;
import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.pojo.OprFlightStaDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.net.req.AppointmentReq;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.util.CommonBeanUtil;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.calrevo.hk.srbp.util.LoginUtils;
import com.calrevo.hk.srbp.view.MySingleChoiceAlertDialog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

/**
 * Every selection lives twice, as view text and as a field, and the two must change together.
 * validation trusts the text and the request trusts the field, so updating only one lets an
 * incomplete or stale leg through.
 */
public class EditAppointmentActivity extends BaseActivity {

    @BindView(R.id.tv_calendar)
    TextView mTvCalendar;
    @BindView(R.id.tv_app_type)
    TextView mTvAppType;
    @BindView(R.id.line_apptype)
    View mLineAppType;

    @BindView(R.id.tv_routeno)
    TextView mTvRouteNo;

    @BindView(R.id.tv_deaprture_flightno)
    TextView mTvDeaprtureFlightNo;
    @BindView(R.id.tv_deaprture_flighttime)
    TextView mTvDeaprtureFlightTime;

    @BindView(R.id.tv_deaprture_upstop)
    TextView mTvDeaprtureUpStopName;
    @BindView(R.id.tv_deaprture_upstop_time)
    TextView mTvDeaprtureUpStopTime;

    @BindView(R.id.tv_deaprture_offstop)
    TextView mTvDeaprtureOffStopName;
    @BindView(R.id.tv_deaprture_offstop_time)
    TextView mTvDeaprtureOffStopTime;

    @BindView(R.id.tv_return_flightno)
    TextView mTvReturnFlightNo;
    @BindView(R.id.tv_return_flighttime)
    TextView mTvReturnFlightTime;

    @BindView(R.id.tv_return_upstop)
    TextView mTvReturnUpStopName;
    @BindView(R.id.tv_return_upstop_time)
    TextView mTvReturnUpStopTime;

    @BindView(R.id.tv_return_offstop)
    TextView mTvReturnOffStopName;
    @BindView(R.id.tv_return_offstop_time)
    TextView mTvReturnOffStopTime;

    /**
     * Like the two return flight-time views below it, this one is switched to VISIBLE only by
     * loadViewByData for a return-only booking (type 3).
     */
    @BindView(R.id.ll_return_off_time_layout)
    LinearLayout ll_return_off_time_layout;
    @BindView(R.id.appointment_return_flight_time)
    LinearLayout appointment_return_flight_time;
    @BindView(R.id.appointment_return_flight_time_line)
    View appointment_return_flight_time_line;

    //去程航线未找到
    @BindView(R.id.ic_deaprture_flight_notexists)
    ImageView mIcDeaprtureFlightNotExists;
    //去程上车站点未找到
    @BindView(R.id.ic_deaprture_upstop_notexists)
    ImageView mIcDeaprtureUpStopNotExists;
    //去程下车站点未找到
    @BindView(R.id.ic_deaprture_offstop_notexists)
    ImageView mIcDeaprtureOffStopNotExists;
    //去程航班告警（预约时间超出最大时间）
    @BindView(R.id.ic_deaprture_alert)
    ImageView mIcDeaprtureAlert;


    //返程航线未找到
    @BindView(R.id.ic_return_flight_notexists)
    ImageView mIcReturnFlightNotExists;
    //返程上车站点未找到
    @BindView(R.id.ic_return_upstop_notexists)
    ImageView mIcReturnUpStopNotExists;
    //返程下车站点未找到
    @BindView(R.id.ic_return_offstop_notexists)
    ImageView mIcReturnOffStopNotExists;
    //返程航班告警（预约时间超出最大时间）
    @BindView(R.id.ic_return_alert)
    ImageView mIcReturnAlert;

    /**
     * Shows mCurrHaveVisitCard, which is taken from yesNoItemList and sent as reviewPaper.
     */
    @BindView(R.id.tv_have_revisit_card)
    TextView mTvHaveVisitCard;

    /**
     * Shows mCurrOxygenTen. Its value comes from numberItemList, so it can only read 0 or 1.
     */
    @BindView(R.id.tv_numberof_oxygen_tent)
    TextView mTvNumberOfOxygenTent;
    @BindView(R.id.tv_need_helper)
    TextView mTvNeedHelper;
    /**
     * validateFormData reads this group's visibility to decide whether a helper phone number is
     * required. showNeedHelperDialog and loadAppointmentHistoryData toggle it.
     */
    @BindView(R.id.ll_helper_group)
    LinearLayout mLLHelperGroup;
    @BindView(R.id.et_partnername)
    EditText mEtHelperName;
    @BindView(R.id.et_partnertel)
    EditText mEtHelperTel;

    @BindView(R.id.tv_need_wheelcharir)
    TextView mTvNeedWheelcharir;
    @BindView(R.id.tv_apm_title)
    TextView mTvApmTitle;//预约标题

    @BindView(R.id.ll_app_type)
    LinearLayout mLlAppType;
    @BindView(R.id.ll_app_deaprture)
    LinearLayout mLlAppDeaprture;
    @BindView(R.id.ll_app_return)
    LinearLayout mLlAppReturn;
    @BindView(R.id.ll_helper_name)
    LinearLayout mLlHelpName;
    @BindView(R.id.ll_helper_tel)
    LinearLayout mLlHelpTel;


    /*航线类型*/
    protected DefaultItemBean mCurrRouteType;
    /**
     * Shows mCurrRouteType, which is set only while a history record is being loaded.
     */
    @BindView(R.id.tv_route_type)
    TextView tv_route_type;

    /**
     * Filled from the history's apmId. buildFormData copies it into the request only when it is
     * non-empty.
     */
    protected String mAppointmentId;
    /**
     * Replaced by a fresh object from the trip list when picked, or built from the history record
     * when editing. When the date's station data no longer has a trip, this field stays set and
     * only the not-exist icon marks it.
     */
    protected FlightDetail mCurrentDeaprtureFlight;//去程航班
    protected FlightDetail mCurrentReturnFlight;//返程航班

    /**
     * Each stop is either a list entry the user picked, an entry auto-matched for the return leg,
     * or an object built from history. processOprFlightStaDetail swaps in the matching entry from
     * a new date's list.
     */
    protected RouteFlightDetail mCurrDeaprtureUpStop;
    protected RouteFlightDetail mCurrDeaprtureOffStop;
    protected RouteFlightDetail mCurrReturnUpStop;
    protected RouteFlightDetail mCurrReturnOffStop;

    /**
     * null means "fetch before showing". The clear*StopData methods reset it to null, so picking a
     * new trip forces a new fetch. Hidden stations are always filtered out before it is stored.
     */
    protected List<RouteFlightDetail> mCurrDeaprtureStopList;//当前去程航线途径站点列表
    protected List<RouteFlightDetail> mCurrReturnStopList;//当前返程航线途径站点列表

    /**
     * Holds "1" one-way, "2" round trip or "3" return only. This value selects which legs
     * validateFormData checks and which leg buildFormData sends.
     */
    private DefaultItemBean mCurrentAppTypeItem;
    /**
     * Supplies the booking limits: apmDay, apmDayToDay, apmDayWcToDay and apmLimit. Until a route
     * is chosen or loaded, the date picker falls back to a seven-day window and the wheelchair
     * check passes.
     */
    protected RouteDetail mCurrentRouteItem;//预约航线

    /**
     * Filled once, by showRouteList or by loadRouteInfo. Later route dialogs reuse it without
     * asking the server again.
     */
    protected List<RouteDetail> mCurrRouteList;
    /**
     * Both leg dialogs read this one list. showRouteFlightList overwrites it on every open, and a
     * date change or route change sets it to null.
     */
    protected List<FlightDetail> mCurrFlightList;

    /**
     * Created in initView and used by loadRouteInfo, so initView has to run before initData loads
     * a history record.
     */
    MakeAppointmentSvc makeAppointmentSvc;

    /**
     * Index 0 is yes ("1") and index 1 is no ("0"). Several places pick entries by index, so this
     * order must not change.
     */
    List<DefaultItemBean> yesNoItemList = Lists.newArrayList();
    /**
     * Only the counts 0 and 1 exist, and loadAppointmentHistoryData indexes this list directly
     * with the stored oxygen count.
     */
    List<DefaultItemBean> numberItemList = Lists.newArrayList();
    /**
     * The list position equals the wheelchair type value (0, 1, 2), because initOtherInfo looks
     * the user's type up by index.
     */
    List<DefaultItemBean> wheelChairItemList = Lists.newArrayList();
    /**
     * Values "1" to "3" sit at indexes 0 to 2. loadAppointmentHistoryData relies on that when it
     * subtracts one from apmType.
     */
    List<DefaultItemBean> appTypeList = Lists.newArrayList();
    /**
     * Filled only when a history is loaded, with "2" at index 0 and "1" at index 1.
     */
    List<DefaultItemBean> routeTypeItemList = Lists.newArrayList();

    /**
     * A value of "0" means no wheelchair. Any other value switches the date limit to the route's
     * wheelchair day count and is sent to the trip query as an integer.
     */
    DefaultItemBean mCurrWheelChair;
    DefaultItemBean mCurrNeedHelper;

    DefaultItemBean mCurrOxygenTen, mCurrHaveVisitCard;

    /**
     * Puts the history under the key "appointmentHistory", which initData reads back with
     * getSerializableExtra.
     */
    public static void launch(Context context, AppointmentHistory history) {
        Intent intent = new Intent(context, EditAppointmentActivity.class);
        intent.putExtra("appointmentHistory", history);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_makeappointment;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        // Must exist before initData, because loading a history record calls
        // makeAppointmentSvc.getAllRoute right away.
        makeAppointmentSvc = new MakeAppointmentSvc(mContext);
    }

    /**
     * The order matters here. The option lists are filled first, because initOtherInfo and
     * loadAppointmentHistoryData pick entries from them by index. Defaults are applied next, and a
     * history record, if present, then overrides them.
     */
    @Override
    protected void initData() {
        // A missing passenger binding only shows a toast. The form still loads, and the later
        // submit stops only if no logged-in user is found.
        if (AppSessionData.systemParam == null || AppSessionData.systemParam.getPassengerInfo() == null) {
            ToastUtil.showLong(mContext, getResources().getString(R.string.appointment_nobind_tips));
        }

        //预约类型list
        appTypeList.add(new DefaultItemBean("1", getResources().getString(R.string.common_app_routetype_1)));
        appTypeList.add(new DefaultItemBean("2", getResources().getString(R.string.common_app_routetype_2)));
        appTypeList.add(new DefaultItemBean("3", getResources().getString(R.string.common_app_routetype_3)));
        // Starts as one-way with the return section hidden, so the screen matches the default
        // until a history record replaces it.
        mCurrentAppTypeItem = appTypeList.get(0);
        mTvAppType.setText(mCurrentAppTypeItem.getText());
        mLlAppReturn.setVisibility(View.GONE);

        //是和否的item list
        yesNoItemList.add(new DefaultItemBean("1", getResources().getString(R.string.common_yes)));
        yesNoItemList.add(new DefaultItemBean("0", getResources().getString(R.string.common_no)));

        //数字的item list
        numberItemList.add(new DefaultItemBean("0", "0"));
        numberItemList.add(new DefaultItemBean("1", "1"));

        //轮椅类型
        wheelChairItemList.add(new DefaultItemBean("0", getResources().getString(R.string.userinfo_chairtype_0)));
        wheelChairItemList.add(new DefaultItemBean("1", getResources().getString(R.string.userinfo_chairtype_1)));
        wheelChairItemList.add(new DefaultItemBean("2", getResources().getString(R.string.userinfo_chairtype_2)));

        // Today's date is only a starting value. loadAppointmentHistoryData overwrites it with the
        // booked day.
        mTvCalendar.setText(CalendarUtil.getToday());
        initOtherInfo();

        // Without a history extra, the screen stays a blank form with the defaults above, and
        // mAppointmentId stays unset.
        Serializable data = getIntent().getSerializableExtra("appointmentHistory");
        if (data != null) {
            loadAppointmentHistoryData((AppointmentHistory) data);
        }

        // The type row is hidden, and ll_app_type has no case in onClick. The type loaded from the
        // history therefore cannot be changed here.
        mLlAppType.setVisibility(View.GONE);
        mLineAppType.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_back, R.id.btn_confirm,
            R.id.ll_need_helper,
            R.id.ll_have_revisit_card, R.id.ll_numberof_oxygen_tent,
            R.id.ll_need_wheelcharir, R.id.tv_calendar, R.id.ll_app_route, R.id.ll_app_type,
            R.id.ll_deaprture_flight, R.id.ll_return_flight,
            R.id.ll_deaprture_offstop, R.id.ll_return_offstop,
            R.id.ll_deaprture_upstop, R.id.ll_return_upstop})
    public void onClick(View view) {
        // Drops repeated taps on the same view id, so a double tap cannot open two dialogs or send
        // two submits.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                submit();
                break;

            case R.id.tv_calendar: {
                showDatePick();
            }
            break;
            case R.id.ll_app_route:
                showRouteList();
                break;

            case R.id.ll_deaprture_flight: { //去程航班
                showRouteFlightList(true);
            }
            break;
            case R.id.ll_return_flight: { //返程航班
                showRouteFlightList(false);
            }
            break;

            case R.id.ll_deaprture_upstop: { //去程上车
                showDeaprtureStopList(true);
            }
            break;
            case R.id.ll_deaprture_offstop: { //去程下车
                showDeaprtureStopList(false);
            }
            break;

            case R.id.ll_return_offstop: { //返程下车
                showReturnStopList(false);
            }
            break;
            case R.id.ll_return_upstop: { //返程上车
                showReturnStopList(true);
            }
            break;

            case R.id.ll_have_revisit_card: { //回程卡
                showHaveVisitCardDialog();
            }
            break;

            case R.id.ll_numberof_oxygen_tent: {//氧气瓶数量
                showOxygenTenDialog();
            }
            break;

            case R.id.ll_need_helper: {//是否需要协助者
                showNeedHelperDialog();
            }
            break;

            case R.id.ll_need_wheelcharir: {//轮椅规格选择
                showChairTypeDialog();
            }
            break;

        }
    }

    private void showDatePick() {
        // Serves both as the picker's starting date and as the base for the max-date offset added
        // below.
        Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // Dismissing here keeps the shown date and the selections unchanged. The picked date is
        // read only in the handler set just below; the empty OnDateSetListener above never touches
        // the form.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The values are read from the picker itself rather than from a listener argument.
                // DatePicker months are zero-based, hence the +1 on the next line.
                int year = dialog.getDatePicker().getYear();
                int month = dialog.getDatePicker().getMonth() + 1;
                int day = dialog.getDatePicker().getDayOfMonth();
                // Zero-pads to yyyy-MM-dd. For example, picker month index 2 becomes 3 and then
                // "03", and day 5 becomes "05". Removing the dashes later gives the yyyyMMdd
                // integer.
                String strDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                mTvCalendar.setText(strDate);
                Log.d(AppConfig.LOG_TAG, "### reset currFlightList");
                // The trip list depends on the date, so it is dropped here and fetched again when
                // a trip dialog opens.
                mCurrFlightList = null;
                // Checks the already chosen trips and stops against the new day instead of
                // clearing them. Any that no longer exist get their not-exist icons.
                askOprFlightStaDetail(Integer.valueOf(strDate.replace("-", "")));
            }
        });
        DatePicker dp = dialog.getDatePicker();
        // Days before today cannot be picked.
        dp.setMinDate(new Date().getTime());

        // The last selectable day is today plus a count of days. For example, with apmDayToDay 5,
        // a DAY_OF_YEAR of 100 becomes 105. Calendar is lenient, so a sum past the year's end
        // rolls into the next year.
        if (mCurrentRouteItem != null) {
            /**
             * 设置最大日期
             * a.轮椅，用航线的轮椅预约天数
             * b.非轮椅，用航线的普通预约天数
             */
            if (!mCurrWheelChair.getValue().equals("0")) {
                //轮椅
                myCalendar.set(Calendar.DAY_OF_YEAR, myCalendar.get(Calendar.DAY_OF_YEAR) + mCurrentRouteItem.getApmDayWcToDay());
                // Wheelchair bookings use the route's wheelchair day count.
                dp.setMaxDate(myCalendar.getTimeInMillis());
            } else {
                myCalendar.set(Calendar.DAY_OF_YEAR, myCalendar.get(Calendar.DAY_OF_YEAR) + mCurrentRouteItem.getApmDayToDay());
                dp.setMaxDate(myCalendar.getTimeInMillis());
            }
        } else {
            // Without a route there are no limits to use, so a fixed seven-day window applies.
            myCalendar.set(Calendar.DAY_OF_YEAR, myCalendar.get(Calendar.DAY_OF_YEAR) + 7);
            dp.setMaxDate(myCalendar.getTimeInMillis());
        }
        dialog.show();
    }


    /**
     * Value "1" shows only the departure section, "2" shows both sections, and any other value
     * shows only the return section. This keeps the visible sections in line with what
     * validateFormData checks.
     */
    protected void showAppTypeDialog() {
        MySingleChoiceAlertDialog<DefaultItemBean> dialog = new MySingleChoiceAlertDialog<>(
                mContext, getResources().getString(R.string.appointment_type) /*选择航班类型*/, appTypeList,
                mCurrentAppTypeItem, new MySingleChoiceAlertDialog.OnItemChangedListener<DefaultItemBean>() {
            @Override
            public void onItemChanged(DefaultItemBean item) {
                mCurrentAppTypeItem = item;
                mTvAppType.setText(item.getText());
                if ("1".equals(item.getValue())) { //单程
                    mLlAppDeaprture.setVisibility(View.VISIBLE);
                    mLlAppReturn.setVisibility(View.GONE);
                } else if ("2".equals(item.getValue())) {//往返
                    mLlAppDeaprture.setVisibility(View.VISIBLE);
                    mLlAppReturn.setVisibility(View.VISIBLE);
                } else {//返程
                    mLlAppDeaprture.setVisibility(View.GONE);
                    mLlAppReturn.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
    }


    //航线的航班号列表
    protected void showRouteFlightList(boolean isDeaprture) {
        // Turns yyyy-MM-dd into the yyyyMMdd string the trip query expects. A cleared date gives
        // "", which makes the method return at once.
        String appointmentDay = mTvCalendar.getText().toString().replace("-", "");
        // Returns without any message: a route and a date must both be set first.
        // validAppointmentDate or checkApmTimeByWc may have blanked the date.
        if (mCurrentRouteItem == null || StringUtils.isEmpty(appointmentDay)) {
            return;
        }
        showLoadingDialog();
        // The trip list is requested again on every open, filtered by route value, wheelchair type
        // (0 when unset) and day. The reply replaces the shared list before the dialog for the
        // requested leg opens.
        API.getInstance().getFlightsApm(mContext, mCurrentRouteItem.getValue(),
                mCurrWheelChair == null ? 0 : Integer.valueOf(mCurrWheelChair.getValue()), appointmentDay, new MyCallBack<List<FlightDetail>>() {
                    @Override
                    public void onSuccess(List<FlightDetail> data) {
                        hideLoadingDialog();
                        mCurrFlightList = data;
                        if (isDeaprture) {
                            showDeaprtureFlightListDialog();
                        } else {
                            showReturnFlightListDialog();
                        }
                    }

                    @Override
                    public void onError(String response) {
                        hideLoadingDialog();
                        ToastUtil.showLong(mContext, response);
                    }
                });
    }

    protected void showRouteListDialog() {
        // Rewrites each route's display text as "routeNo: name" before each showing, so a language
        // change is picked up the next time the dialog opens.
        for (RouteDetail item : mCurrRouteList) {
            item.setText(item.getRouteNo() + ": " + LanguageUtils.getI18nContent(mContext, item));
        }
        MySingleChoiceAlertDialog<RouteDetail> dialog = new MySingleChoiceAlertDialog<>(
                mContext, getResources().getString(R.string.appointment_route) /*选择航线*/, mCurrRouteList,
                mCurrentRouteItem, new MySingleChoiceAlertDialog.OnItemChangedListener<RouteDetail>() {
            @Override
            public void onItemChanged(RouteDetail item) {
                mCurrentRouteItem = item;
                mTvRouteNo.setText(item.getText());
                // Trips and stops belong to a single route. The old ones for both legs are
                // cleared, along with their cached lists.
                clearAllFlightData();
                // May clear the date if it falls outside the new route's apmDay range. After that,
                // no trip list can be opened until a new date is picked.
                validAppointmentDate(item);
            }
        });
        dialog.show();
    }

    private void showDeaprtureFlightListDialog() {
        MySingleChoiceAlertDialog<FlightDetail> dialog = new MySingleChoiceAlertDialog<>(
                mContext, getResources().getString(R.string.appointment_deaprture_flightno) /*选择航班号*/, mCurrFlightList,
                mCurrentDeaprtureFlight, new MySingleChoiceAlertDialog.OnItemChangedListener<FlightDetail>() {
            @Override
            public void onItemChanged(FlightDetail item) {
                // The existing selection is passed to the dialog so it opens with the current trip
                // checked.
                mCurrentDeaprtureFlight = item;
                mTvDeaprtureFlightNo.setText(item.getText());
                mTvDeaprtureFlightTime.setText(item.getStartTime() + " - " + item.getEndTime());
                // The stop list belongs to the old trip, so clearing it makes the next stop dialog
                // fetch the list for this trip.
                clearDeaprtureStopData();
                // A freshly picked trip exists by definition, so all three departure not-exist
                // icons are hidden.
                markFlightExists(true, true);
                // The result is ignored here. If the trip starts too soon, the check blanks the
                // departure texts but keeps mCurrentDeaprtureFlight, and validateFormData then
                // fails on the empty trip text.
                checkApmTimeDeaprture();
            }
        });
        dialog.show();
    }

    private void showReturnFlightListDialog() {
        MySingleChoiceAlertDialog<FlightDetail> dialog = new MySingleChoiceAlertDialog<>(
                mContext, getResources().getString(R.string.appointment_return_flightno) /*选择航班号*/, mCurrFlightList,
                mCurrentReturnFlight, new MySingleChoiceAlertDialog.OnItemChangedListener<FlightDetail>() {
            @Override
            public void onItemChanged(FlightDetail item) {
                mCurrentReturnFlight = item;
                mTvReturnFlightNo.setText(item.getText());
                mTvReturnFlightTime.setText(item.getStartTime() + " - " + item.getEndTime());
                // Also sets mCurrReturnStopList to null, so requestAutoFillReturnStopData below
                // has to fetch the stop list for the new trip.
                clearReturnStopData();
                markFlightExists(false, true);
                // Only round trips have departure stops to mirror. For a return-only booking the
                // user picks both return stops by hand.
                if ("2".equals(mCurrentAppTypeItem.getValue())) { //往返
                    requestAutoFillReturnStopData();
                }

                // A return flight that is now too soon gets cleared.
                checkApmTimeReturn();
            }
        });
        dialog.show();
    }

    private void showDeaprtureUpStopListDialog() {
        // A new filtered list is built on every open, and each kept item's text is overwritten
        // with "seq. name".
        List<RouteFlightDetail> stopList = Lists.newArrayList();
        for (RouteFlightDetail item : mCurrDeaprtureStopList) {
            // Type 1 entries are the boarding stations offered for the departure leg.
            if (item.getStationType() != 1 /*上车*/) {
                continue;
            }
            item.setText(item.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, item));
            stopList.add(item);
        }

        MySingleChoiceAlertDialog<RouteFlightDetail> dialog = new MySingleChoiceAlertDialog<RouteFlightDetail>(
                mContext, getResources().getString(R.string.appointment_deaprture_up_stop) /*选择去程上车站点*/, stopList,
                mCurrDeaprtureUpStop, new MySingleChoiceAlertDialog.OnItemChangedListener<RouteFlightDetail>() {
            @Override
            public void onItemChanged(RouteFlightDetail item) {
                mCurrDeaprtureUpStop = item;
                mTvDeaprtureUpStopName.setText(item.getText());
                mTvDeaprtureUpStopTime.setText(item.getTimeStr());
                // Clears the not-exist icon for this pickup. The alert decided next is only a
                // warning: validateFormData never reads mIcDeaprtureAlert.
                markPickUpStopExists(true, true);
                /**
                 * 判断是否超出最大提前预约时间，若超出则展示告警信息
                 */
                if (isOverRouteTimeLimit(mCurrentRouteItem.getApmLimit(), mCurrDeaprtureUpStop.getTimeStr())) {
                    // The alert shows when the boarding time lies more than the route's apmLimit
                    // hours after now.
                    mIcDeaprtureAlert.setVisibility(View.VISIBLE);
                } else {
                    mIcDeaprtureAlert.setVisibility(View.INVISIBLE);
                }
            }
        });
        dialog.show();
    }

    protected void showDeaprtureOffStopListDialog() {
        List<RouteFlightDetail> stopList = Lists.newArrayList();
        for (RouteFlightDetail item : mCurrDeaprtureStopList) {
            // Type 2 entries are the alighting stations offered for the departure leg.
            if (item.getStationType() != 2 /*下车*/) {
                continue;
            }
            item.setText(item.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, item));
            stopList.add(item);
        }

        MySingleChoiceAlertDialog<RouteFlightDetail> dialog = new MySingleChoiceAlertDialog<RouteFlightDetail>(
                mContext, getResources().getString(R.string.appointment_deaprture_down_stop) /*选择去程下车站点*/, stopList,
                mCurrDeaprtureOffStop, new MySingleChoiceAlertDialog.OnItemChangedListener<RouteFlightDetail>() {
            @Override
            public void onItemChanged(RouteFlightDetail item) {
                mCurrDeaprtureOffStop = item;
                mTvDeaprtureOffStopName.setText(item.getText());
                mTvDeaprtureOffStopTime.setText(item.getTimeStr());
                // Only the drop-off not-exist icon is cleared. A drop-off pick never triggers the
                // time alert.
                markDropOffStopExists(true, true);

            }
        });
        dialog.show();
    }

    private void showReturnUpStopListDialog() {
        List<RouteFlightDetail> stopList = Lists.newArrayList();
        for (RouteFlightDetail item : mCurrReturnStopList) {
            // Return pickups are filtered by type 2, the same type the departure drop-off list
            // uses.
            if (item.getStationType() != 2 /*上车*/) {
                continue;
            }
            item.setText(item.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, item));
            stopList.add(item);
        }

        MySingleChoiceAlertDialog<RouteFlightDetail> dialog = new MySingleChoiceAlertDialog<RouteFlightDetail>(
                mContext, getResources().getString(R.string.appointment_return_up_stop) /*选择返程上车站点*/, stopList,
                mCurrReturnUpStop, new MySingleChoiceAlertDialog.OnItemChangedListener<RouteFlightDetail>() {
            @Override
            public void onItemChanged(RouteFlightDetail item) {
                mCurrReturnUpStop = item;
                mTvReturnUpStopName.setText(item.getText());
                mTvReturnUpStopTime.setText(item.getTimeStr());
                markPickUpStopExists(false, true);
                /**
                 * 判断是否超出最大提前预约时间，若超出则展示告警信息
                 */
                if (isOverRouteTimeLimit(mCurrentRouteItem.getApmLimit(), mCurrReturnUpStop.getTimeStr())) {
                    mIcReturnAlert.setVisibility(View.VISIBLE);
                } else {
                    mIcReturnAlert.setVisibility(View.INVISIBLE);
                }
            }
        });
        dialog.show();
    }

    protected void showReturnOffStopListDialog() {
        List<RouteFlightDetail> stopList = Lists.newArrayList();
        for (RouteFlightDetail item : mCurrReturnStopList) {
            Log.d(AppConfig.LOG_TAG, String.format("### stop detail type[%s] seq[%s]", item.getStationType(), item.getSeq()));
            // Return drop-offs are filtered by type 3.
            if (item.getStationType() != 3 /*下车*/) {
                continue;
            }
            item.setText(item.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, item));
            stopList.add(item);
        }

        MySingleChoiceAlertDialog<RouteFlightDetail> dialog = new MySingleChoiceAlertDialog<RouteFlightDetail>(
                mContext, getResources().getString(R.string.appointment_return_down_stop) /*选择返程下车站点*/, stopList,
                mCurrReturnOffStop, new MySingleChoiceAlertDialog.OnItemChangedListener<RouteFlightDetail>() {
            @Override
            public void onItemChanged(RouteFlightDetail item) {
                mCurrReturnOffStop = item;
                mTvReturnOffStopName.setText(item.getText());
                mTvReturnOffStopTime.setText(item.getTimeStr());
                markDropOffStopExists(false, true);

            }
        });
        dialog.show();
    }

    protected void showRouteList() {
        // The route list is fetched once per screen. Later opens, and a list already filled by
        // loadRouteInfo, go straight to the dialog.
        if (mCurrRouteList != null) {
            showRouteListDialog();
            return;
        }
        showLoadingDialog();
        // The route type is fixed to "1" for this query.
        String routeType = "1";
        API.getInstance().getAllRoutes(mContext, routeType, new MyCallBack<List<RouteDetail>>() {
            @Override
            public void onSuccess(List<RouteDetail> data) {
                hideLoadingDialog();
                //成功，解析数据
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

    private void showDeaprtureStopList(boolean isUpStop) {
        // Returns without a message until a departure trip is set, because the stop query needs
        // the trip's oprId and nextOprId.
        if (mCurrentDeaprtureFlight == null) {
            return;
        }
        if (mCurrDeaprtureStopList != null) {
            if (isUpStop) {
                showDeaprtureUpStopListDialog();
            } else {
                showDeaprtureOffStopListDialog();
            }
            return;
        }
        showLoadingDialog();
        API.getInstance().routeFlightSearchByAppointment(mContext, getCalendarDayInt(), mCurrentDeaprtureFlight.getOprId(),
                mCurrentDeaprtureFlight.getNextOprId(), new MyCallBack<List<RouteFlightDetail>>() {
                    @Override
                    public void onSuccess(List<RouteFlightDetail> data) {
                        hideLoadingDialog();
                        //成功，解析数据
                        mCurrDeaprtureStopList = data.stream().filter(routeFlightDetail -> !routeFlightDetail.isHide()).collect(Collectors.toList());
                        if (isUpStop) {
                            showDeaprtureUpStopListDialog();
                        } else {
                            showDeaprtureOffStopListDialog();
                        }
                    }

                    @Override
                    public void onError(String response) {
                        hideLoadingDialog();
                        ToastUtil.showLong(mContext, response);
                    }
                });
    }

    private int getCalendarDayInt() {
        // A cleared date gives 0 instead of making Integer.valueOf fail on an empty string.
        // Otherwise "yyyy-MM-dd" becomes the integer yyyyMMdd.
        if (StringUtils.isEmpty(mTvCalendar.getText().toString())) {
            return 0;
        }
        return Integer.valueOf(mTvCalendar.getText().toString().replace("-", ""));
    }

    /*
    往返预约时，选择返程航班后，根据去程上下车站点自动选择返程上下车站点
     */
    private void requestAutoFillReturnStopData() {
        // A cached list is used as is. Otherwise the stop list is fetched; no loading dialog is
        // shown for this request, though both callbacks still call hideLoadingDialog.
        if (mCurrReturnStopList != null) {
            autoFillReturnStopData();
            return;
        }
        API.getInstance().routeFlightSearchByAppointment(mContext, getCalendarDayInt(), mCurrentReturnFlight.getOprId(),
                mCurrentReturnFlight.getNextOprId(), new MyCallBack<List<RouteFlightDetail>>() {
                    @Override
                    public void onSuccess(List<RouteFlightDetail> data) {
                        hideLoadingDialog();
                        //成功，解析数据
                        mCurrReturnStopList = data.stream().filter(routeFlightDetail -> !routeFlightDetail.isHide()).collect(Collectors.toList());
                        autoFillReturnStopData();
                    }

                    @Override
                    public void onError(String response) {
                        hideLoadingDialog();
                        ToastUtil.showLong(mContext, response);
                    }
                });
    }

    private void autoFillReturnStopData() {
        // Both departure stops are needed to derive the return pair. If either is missing, the
        // return stops are left for the user to pick.
        if (mCurrDeaprtureUpStop == null || mCurrDeaprtureOffStop == null) {
            return;
        }
        // The whole list is scanned without breaking early, so when several entries match, the
        // last one wins. The return fields were set to null by clearReturnStopData, so a stop that
        // finds no match stays null and its view stays empty.
        for (RouteFlightDetail detail : mCurrReturnStopList) {
            if (mCurrDeaprtureOffStop.getStationId().equals(detail.getStationId())) { //去程下车站点即返程上车站点
                mCurrReturnUpStop = detail;
            }
            /**去程上车站点的back_down_seq,back_down_station_id是与返程的下车station_id,seq相等 */
            if (mCurrDeaprtureUpStop.getBackDownSeq().equals("" + detail.getSeq())
                    && mCurrDeaprtureUpStop.getBackDownStationId().equals(detail.getStationId())) {
                mCurrReturnOffStop = detail;
            }
        }
        // The pickup gets its view text and the same hour-limit alert used when picking by hand.
        // Its not-exist icon is not touched here.
        if (mCurrReturnUpStop != null) {
            setReturnPickupStopData(mCurrReturnUpStop);
            if (isOverRouteTimeLimit(mCurrentRouteItem.getApmLimit(), mCurrReturnUpStop.getTimeStr())) {
                mIcReturnAlert.setVisibility(View.VISIBLE);
            } else {
                mIcReturnAlert.setVisibility(View.INVISIBLE);
            }
        }
        if (mCurrReturnOffStop != null) {
            // Only the drop-off's not-exist icon is reset on auto-fill.
            setReturnDropoffStopData(mCurrReturnOffStop);
            markDropOffStopExists(false, true);
        }
    }

    private void showReturnStopList(boolean isUpStop) {
        // Returns without a message until a return trip is chosen.
        if (mCurrentReturnFlight == null) {
            return;
        }
        if (mCurrReturnStopList != null) {
            if (isUpStop) {
                showReturnUpStopListDialog();
            } else {
                showReturnOffStopListDialog();
            }
            return;
        }
        showLoadingDialog();
        // Same query as the departure leg, keyed by the return trip's oprId and nextOprId, and
        // cached in mCurrReturnStopList.
        API.getInstance().routeFlightSearchByAppointment(mContext, getCalendarDayInt(), mCurrentReturnFlight.getOprId(),
                mCurrentReturnFlight.getNextOprId(), new MyCallBack<List<RouteFlightDetail>>() {
                    @Override
                    public void onSuccess(List<RouteFlightDetail> data) {
                        hideLoadingDialog();
                        //成功，解析数据
                        mCurrReturnStopList = data.stream().filter(routeFlightDetail -> !routeFlightDetail.isHide()).collect(Collectors.toList());
                        if (isUpStop) {
                            showReturnUpStopListDialog();
                        } else {
                            showReturnOffStopListDialog();
                        }
                    }

                    @Override
                    public void onError(String response) {
                        hideLoadingDialog();
                        ToastUtil.showLong(mContext, response);
                    }
                });
    }

    private void validAppointmentDate(RouteDetail route) {
        // With no date, there is nothing to check.
        if (StringUtils.isEmpty(mTvCalendar.getText().toString())) {
            return;
        }
        Date appDate = CalendarUtil.string2DateyyyyMMdd(mTvCalendar.getText().toString());
        Date today = new Date();
        Log.d(AppConfig.LOG_TAG, "### date diff:" + CalendarUtil.compareDate(today, appDate));
        // Compares CalendarUtil.compareDate(today, date) with the route's apmDay. For example, a
        // result of 9 against an apmDay of 7 shows the tip and clears the date. The user must then
        // choose a date before trips can be listed.
        if (CalendarUtil.compareDate(today, appDate) > route.getApmDay()) {
            ToastUtil.showLong(mContext, getResources().getString(R.string.appointment_over_datelimit_tips));
            mTvCalendar.setText("");
        }
    }

    private void showOxygenTenDialog() {
        MySingleChoiceAlertDialog<DefaultItemBean> dialog = new MySingleChoiceAlertDialog<DefaultItemBean>(
                mContext, getResources().getString(R.string.appointment_numberof_oxygen_tent) /*选择氧气瓶数量*/, numberItemList,
                mCurrOxygenTen, new MySingleChoiceAlertDialog.OnItemChangedListener<DefaultItemBean>() {
            @Override
            public void onItemChanged(DefaultItemBean item) {
                // Stored as the list item, whose value "0" or "1" buildFormData turns into
                // o2bottleCnt.
                mCurrOxygenTen = item;
                mTvNumberOfOxygenTent.setText(item.getText());
            }
        });
        dialog.show();
    }

    private void showHaveVisitCardDialog() {
        MySingleChoiceAlertDialog<DefaultItemBean> dialog = new MySingleChoiceAlertDialog<DefaultItemBean>(
                mContext, getResources().getString(R.string.appointment_have_revisit_card) /*是否有回程卡*/, yesNoItemList,
                mCurrHaveVisitCard, new MySingleChoiceAlertDialog.OnItemChangedListener<DefaultItemBean>() {
            @Override
            public void onItemChanged(DefaultItemBean item) {
                // The item value "1" or "0" becomes reviewPaper in the request.
                mCurrHaveVisitCard = item;
                mTvHaveVisitCard.setText(item.getText());
            }
        });
        dialog.show();
    }

    private void showNeedHelperDialog() {
        MySingleChoiceAlertDialog<DefaultItemBean> dialog = new MySingleChoiceAlertDialog<DefaultItemBean>(
                mContext, getResources().getString(R.string.appointment_need_helper) /*是否需要协助者*/, yesNoItemList,
                mCurrNeedHelper, new MySingleChoiceAlertDialog.OnItemChangedListener<DefaultItemBean>() {
            @Override
            public void onItemChanged(DefaultItemBean item) {
                mCurrNeedHelper = item;
                mTvNeedHelper.setText(item.getText());
                //协助者信息输入项
                mLLHelperGroup.setVisibility("1".equals(item.getValue()) ? View.VISIBLE : View.GONE);
            }
        });
        dialog.show();
    }

    private void showChairTypeDialog() {
        MySingleChoiceAlertDialog<DefaultItemBean> dialog = new MySingleChoiceAlertDialog<DefaultItemBean>(
                mContext, getResources().getString(R.string.appointment_need_wheelcharir) /*需要轮椅类型*/, wheelChairItemList,
                mCurrWheelChair, new MySingleChoiceAlertDialog.OnItemChangedListener<DefaultItemBean>() {
            @Override
            public void onItemChanged(DefaultItemBean item) {
                // The label is updated before the comparison so it always shows the new pick.
                mTvNeedWheelcharir.setText(item.getText());
                // A real change of type blanks the departure trip texts, because the trip list was
                // queried for the old wheelchair type. The departure trip field and the return
                // texts stay as they were.
                if (mCurrWheelChair != null && !mCurrWheelChair.getValue().equals(item.getValue())) {
                    mTvDeaprtureFlightNo.setText("");
                    mTvDeaprtureFlightTime.setText("");
                }
                mCurrWheelChair = item;
                // Runs after mCurrWheelChair is updated, so a wheelchair type checks the date
                // against apmDayWcToDay and may clear it.
                checkApmTimeByWc();
            }
        });
        dialog.show();
    }

    private void initOtherInfo() {
        // Default choices come first. A logged-in user then supplies the wheelchair type and the
        // saved helper name and phone.
        UserInfo userInfo = LoginUtils.getCurrentUser(mContext);

        mCurrOxygenTen = numberItemList.get(0);
        // Index 0 is "yes" in yesNoItemList, so revisit card and helper both start as yes. The
        // helper group's visibility is not changed here.
        mCurrHaveVisitCard = yesNoItemList.get(0);
        mCurrNeedHelper = yesNoItemList.get(0);
        if (userInfo == null) {
            mCurrWheelChair = wheelChairItemList.get(0);
        } else {
            // Uses the stored wheelchair type directly as the list index, which only works for
            // types 0 to 2.
            mCurrWheelChair = wheelChairItemList.get(userInfo.getWheelchairType());
            mEtHelperName.setText(userInfo.getPartnerName());
            mEtHelperTel.setText(userInfo.getPartnerTel());
        }

        mTvNumberOfOxygenTent.setText(mCurrOxygenTen.getText());
        mTvHaveVisitCard.setText(mCurrHaveVisitCard.getText());
        mTvNeedHelper.setText(mCurrNeedHelper.getText());
        mTvNeedWheelcharir.setText(mCurrWheelChair.getText());
    }

    /**
     * Clearing is hierarchical: a leg's trip is cleared with its stops, and the shared trip list
     * is dropped last.
     */
    protected void clearAllFlightData() {
        clearDeaprtureFlightData();
        clearReturnFlightData();
        mCurrFlightList = null;
    }

    private void clearDeaprtureFlightData() {
        // Stops are cleared first because they belong to the trip being removed.
        clearDeaprtureStopData();
        mTvDeaprtureFlightNo.setText("");
        mTvDeaprtureFlightTime.setText("");
        mCurrentDeaprtureFlight = null;
    }

    /**
     * Also hides the departure alert and drops the cached stop list, so the next stop dialog
     * fetches again.
     */
    protected void clearDeaprtureStopData() {
        clearDeaprtureUpStopData();
        clearDeaprtureOffStopData();
        mIcDeaprtureAlert.setVisibility(View.INVISIBLE);
        mCurrDeaprtureStopList = null;
    }

    private void clearDeaprtureUpStopData() {
        mTvDeaprtureUpStopTime.setText("");
        mTvDeaprtureUpStopName.setText("");
        mCurrDeaprtureUpStop = null;
    }

    private void clearDeaprtureOffStopData() {
        mTvDeaprtureOffStopTime.setText("");
        mTvDeaprtureOffStopName.setText("");
        mCurrDeaprtureOffStop = null;
    }

    private void clearReturnFlightData() {
        clearReturnStopData();
        mTvReturnFlightNo.setText("");
        mTvReturnFlightTime.setText("");
        mCurrentReturnFlight = null;
    }

    /**
     * Same as the departure version, but for the return leg's views, alert and cached list.
     */
    protected void clearReturnStopData() {
        clearReturnUpStopData();
        clearReturnOffStopData();
        mIcReturnAlert.setVisibility(View.INVISIBLE);
        mCurrReturnStopList = null;
    }

    private void clearReturnUpStopData() {
        mTvReturnUpStopTime.setText("");
        mTvReturnUpStopName.setText("");
        mCurrReturnUpStop = null;
    }

    private void clearReturnOffStopData() {
        mTvReturnOffStopTime.setText("");
        mTvReturnOffStopName.setText("");
        mCurrReturnOffStop = null;
    }

    protected void submit() {
        // Validation comes first and may blank fields that fail the time checks. A failed check
        // sends no request.
        if (!validateFormData()) {
            return;
        }
        UserInfo userInfo = LoginUtils.getCurrentUser(mContext);
        // Returns without a message when no user is logged in. buildFormData would otherwise read
        // passenger fields from a null user.
        if (userInfo == null) {
            return;
        }
        showLoadingDialog();
        // Always sends an edit, with apmId added by buildFormData when a history id is known.
        API.getInstance().apmEdit(mContext, buildFormData(), submitCallBack());

    }

    //提交结果：新预约与编辑共用
    protected <T> MyCallBack<T> submitCallBack() {
        // Generic, so it fits any response type. Success posts REFRESH_HISTORY_NORMAL so listeners
        // on the EventBus can refresh their lists, then closes the screen.
        return new MyCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                hideLoadingDialog();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_HISTORY_NORMAL));
                ToastUtil.showShort(mContext, getString(R.string.common_success));
                finish();
            }

            @Override
            public void onError(String response) {
                hideLoadingDialog();
                // Fills the "{x}" placeholder in the server message with the route's apmLimit. For
                // example, a message containing {x} and an apmLimit of 2 shows 2 in its place.
                ToastUtil.showLong(mContext, response.replace("{x}", "" + mCurrentRouteItem.getApmLimit()));
            }
        };
    }

    protected AppointmentReq buildFormData() {
        UserInfo userInfo = LoginUtils.getCurrentUser(mContext);
        // Parses the date text and reformats it as a yyyyMMdd integer. This assumes
        // validateFormData has already rejected an empty date.
        Date date = CalendarUtil.string2DateyyyyMMdd(mTvCalendar.getText().toString());
        AppointmentReq req = new AppointmentReq(null);
        // Marks the request as an edit. For a form opened without a history record, apmId stays
        // unset.
        if (StringUtils.isNotEmpty(mAppointmentId)) {
            req.setApmId(mAppointmentId);
        }
        req.setApmWay("2"); //个人
        req.setApmDate(Integer.valueOf(CalendarUtil.convert2YYYYMMDD(date)));
        req.setApmType(mCurrentAppTypeItem.getValue());
        req.setApmWheelchairType(Integer.valueOf(mCurrWheelChair.getValue()));
        req.setRouteId(mCurrentRouteItem.getRouteId());
        req.setRouteType(mCurrentRouteItem.getRouteType());
        /*往程航线同回程航线*/
        req.setBackRouteId(mCurrentRouteItem.getRouteId());
        req.setBackRouteType(mCurrentRouteItem.getRouteType());
        //协助者
        req.setPartner(Integer.valueOf(mCurrNeedHelper.getValue())); //是否需要协助者
        //若不需要协助者，则清空填写的姓名和电话
        if(req.getPartner() < 1) {
            mEtHelperName.setText("");
            mEtHelperTel.setText("");
        }
        req.setPartnerName(mEtHelperName.getText().toString());
        req.setPartnerTel(mEtHelperTel.getText().toString());
        req.setO2bottleCnt(Integer.valueOf(mCurrOxygenTen.getValue()));
        req.setReviewPaper(Integer.valueOf(mCurrHaveVisitCard.getValue()));
        //passeger info
        req.setPassengerId(userInfo.getPassengerId());
        req.setPassengerName(userInfo.getPassengerName());
        req.setUserId(userInfo.getPassengerId());

        // Round trip ("2") and return-only ("3") both put the return leg into the main trip and
        // stop fields. Only one-way ("1") sends the departure leg.
        if ("2".equals(req.getApmType()) || "3".equals(req.getApmType())) {/*往返或返程*/
            req.setOprId(mCurrReturnUpStop.getOprId());
            req.setFlightId(mCurrentReturnFlight.getFlightId());
            req.setFlightTime(mCurrentReturnFlight.getStartTime() + " - " + mCurrentReturnFlight.getEndTime());
            req.setStartStaId(mCurrReturnUpStop.getStationId());
            req.setStartOprSubId(mCurrReturnUpStop.getSubId());
            // Times are the yyyyMMdd date integer, a space and the stop's time, for example
            // "yyyyMMdd 10:25".
            req.setStartTime(req.getApmDate() + " " + mCurrReturnUpStop.getTimeStr());
            req.setEndStaId(mCurrReturnOffStop.getStationId());
            req.setEndOprSubId(mCurrReturnOffStop.getSubId());
            req.setEndTime(req.getApmDate() + " " + mCurrReturnOffStop.getTimeStr());
        } else { //单程 当前类型为：1
            fillDeaprtureLeg(req);
        }
        return req;
    }

    // 去程：主字段
    protected void fillDeaprtureLeg(AppointmentReq req) {
        // Needs the departure trip and both departure stops to be set. The trip times are trimmed
        // here, while the return branch above sends them untrimmed.
        req.setOprId(mCurrDeaprtureUpStop.getOprId());
        req.setFlightId(mCurrentDeaprtureFlight.getFlightId());
        req.setFlightTime(mCurrentDeaprtureFlight.getStartTime().trim() + " - " + mCurrentDeaprtureFlight.getEndTime().trim());
        req.setStartStaId(mCurrDeaprtureUpStop.getStationId());
        req.setStartOprSubId(mCurrDeaprtureUpStop.getSubId());
        req.setStartTime(req.getApmDate() + " " + mCurrDeaprtureUpStop.getTimeStr());
        req.setEndStaId(mCurrDeaprtureOffStop.getStationId());
        req.setEndOprSubId(mCurrDeaprtureOffStop.getSubId());
        req.setEndTime(req.getApmDate() + " " + mCurrDeaprtureOffStop.getTimeStr());
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. The order is: date,
     * type, route, helper phone, the departure leg unless type is 3, the return leg unless type is
     * 1, then the time limits. Each leg is checked for text first and then for a visible not-exist
     * icon.
     */
    protected boolean validateFormData() {
        // Two prefixes: one for missing entries and one for entries that exist on screen but are
        // no longer valid for the date.
        String toastPresent = getResources().getString(R.string.common_pls_enter) + " ";
        String toastShould = getResources().getString(R.string.common_pls_enter_correct) + " ";

        if (mTvCalendar.getText().toString().isEmpty()) {
            ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_date) /*用车日期*/);
            return false;
        }

        if (mTvAppType.getText().toString().isEmpty()) {
            ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_type) /*航班类型*/);
            return false;
        }

        if (mTvRouteNo.getText().toString().isEmpty()) {
            ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_route) /*选择航线*/);
            return false;
        }

        // Only the phone is required for a helper. The name may stay empty.
        if (mLLHelperGroup.getVisibility() == View.VISIBLE && mEtHelperTel.getText().toString().isEmpty()) {
            ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_helper_tel) /*协助者电话*/);
            return false;
        }

        // Types 1 and 2 need a departure leg. The value is compared as a number, so "1" and "2"
        // pass and "3" skips.
        if (Integer.valueOf(mCurrentAppTypeItem.getValue()) != 3) {
            //单程、往返需要填写去程，并且需要存在
            if (mTvDeaprtureFlightNo.getText().toString().isEmpty()) {
                ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_deaprture_flightno) /*去程航班号*/);
                return false;
            }

            if (mTvDeaprtureUpStopName.getText().toString().isEmpty()) {
                ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_deaprture_up_stop) /*去程上车站点*/);
                return false;
            }

            if (mTvDeaprtureOffStopName.getText().toString().isEmpty()) {
                ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_deaprture_down_stop) /*去程下车站点*/);
                return false;
            }

            // These icons are set by the date-change check. A leg that is filled in but missing on
            // the new day fails here with the "enter correct" wording.
            if (mIcDeaprtureFlightNotExists.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort(mContext, toastShould + getResources().getString(R.string.appointment_deaprture_flightno) /*去程航班号*/);
                return false;
            }

            if (mIcDeaprtureUpStopNotExists.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort(mContext, toastShould + getResources().getString(R.string.appointment_deaprture_up_stop) /*去程上车站点*/);
                return false;
            }

            if (mIcDeaprtureOffStopNotExists.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort(mContext, toastShould + getResources().getString(R.string.appointment_deaprture_down_stop) /*去程下车站点*/);
                return false;
            }
        }

        // Types 2 and 3 need a return leg.
        if (Integer.valueOf(mCurrentAppTypeItem.getValue()) != 1) {
            //往返、返程需要填写返程，并且需要存在
            if (mTvReturnFlightNo.getText().toString().isEmpty()) {
                ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_return_flightno) /*返程航班号*/);
                return false;
            }

            if (mTvReturnUpStopName.getText().toString().isEmpty()) {
                ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_return_up_stop) /*返程上车站点*/);
                return false;
            }

            if (mTvReturnOffStopName.getText().toString().isEmpty()) {
                ToastUtil.showShort(mContext, toastPresent + getResources().getString(R.string.appointment_return_down_stop) /*返程下车站点*/);
                return false;
            }

            if (mIcReturnFlightNotExists.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort(mContext, toastShould + getResources().getString(R.string.appointment_return_flightno) /*返程航班号*/);
                return false;
            }

            if (mIcReturnUpStopNotExists.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort(mContext, toastShould + getResources().getString(R.string.appointment_return_up_stop) /*返程上车站点*/);
                return false;
            }

            if (mIcReturnOffStopNotExists.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort(mContext, toastShould + getResources().getString(R.string.appointment_return_down_stop) /*返程下车站点*/);
                return false;
            }
        }

        // The time checks run last, and on failure they also blank that leg's texts. The user then
        // has to pick the trip and stops again before a retry can pass.
        if(! checkApmTimeDeaprture()){
            return false;
        }

        if(! checkApmTimeReturn()){
            return false;
        }

        // May clear the date when a wheelchair booking is too far ahead.
        if(! checkApmTimeByWc()){
            return false;
        }

        return true;
    }

    /**
     * 是否超出最大预约时间
     *
     * @param limit 航线的最大预约时间
     * @param time  选择的时间格式如：10：25
     * @return 超出则返回 true
     */
    private boolean isOverRouteTimeLimit(int limit, String time) {
        // Builds a timestamp from the date text plus an "HH:mm" time and takes
        // CalendarUtil.compareHour against now. A result above limit means true; for example, 50
        // hours with a limit of 48 shows the alert.
        Date currDate = new Date();
        long diffTime = CalendarUtil.compareHour(
                CalendarUtil.string2DateYYYYMMddHHmm(mTvCalendar.getText().toString() + " " + time), currDate);
        Log.d(AppConfig.LOG_TAG, String.format("### isOverRouteTimeLimit limit[%s] time[%s] diffHour[%s]",
                limit, time, diffTime));
        return diffTime > limit;
    }

    private void askOprFlightStaDetail(int apmDay) {
        // With no trip chosen on either leg, nothing needs checking for the new day. Both legs are
        // cleared, and the flight list was already reset by the caller.
        if (mCurrentDeaprtureFlight == null && mCurrentReturnFlight == null) {
            clearDeaprtureFlightData();
            clearReturnFlightData();
            return;
        }
        String userId = LoginUtils.getCurrentUserId(mContext);
        // Returns without a message and without a request when no user id is stored.
        if (userId == null) {
            return;
        }
        String flightId;
        String backFlightId;
        // A leg with no trip is sent as "". processOprFlightStaDetail then marks that leg as not
        // existing if no stations come back.
        flightId = mCurrentDeaprtureFlight == null ? "" : mCurrentDeaprtureFlight.getFlightId();
        backFlightId = mCurrentReturnFlight == null ? "" : mCurrentReturnFlight.getFlightId();
        showLoadingDialog();
        API.getInstance().oprFlightStaDetail(mContext, userId, apmDay, flightId,
                backFlightId, new MyCallBack<OprFlightStaDetail>() {
                    @Override
                    public void onSuccess(OprFlightStaDetail data) {
                        hideLoadingDialog();
                        // Each station list can be null. Only non-null lists are filtered to drop
                        // hidden stations, the same rule the stop dialogs use.
                        if (data.getFlightStations() != null) {
                            data.setFlightStations(data.getFlightStations().stream().filter(routeFlightDetail -> !routeFlightDetail.isHide()).collect(Collectors.toList()));
                        }
                        if (data.getBackFlightStations() != null) {
                            data.setBackFlightStations(data.getBackFlightStations().stream().filter(routeFlightDetail -> !routeFlightDetail.isHide()).collect(Collectors.toList()));
                        }
                        processOprFlightStaDetail(data);
                    }

                    @Override
                    public void onError(String response) {
                        hideLoadingDialog();
                        ToastUtil.showLong(mContext, response);
                    }
                });
    }

    /**
     * 根据新日期的航班站点数据更新去程/返程状态
     * 有航班时，用新列表中匹配的站点替换当前上下车站点，未匹配则标记为不存在
     * 无航班时，标记航班及上下车站点为不存在
     */
    private void processOprFlightStaDetail(OprFlightStaDetail data) {
        // Each leg is judged on its own. In a one-way booking, the empty return list still marks
        // the return icons, but validateFormData reads those only for types 2 and 3.
        if (StringUtils.isEmpty(data.getFlightStations())) {
            markFlightExists(true, false);
        } else {
            markFlightExists(true, true);
            // The new day's stations replace the cache, so stop dialogs opened later show that
            // day's list without fetching again.
            mCurrDeaprtureStopList = data.getFlightStations();
            RouteFlightDetail newDeaprtureUpStop = validateStopData(mCurrDeaprtureUpStop, mCurrDeaprtureStopList);
            RouteFlightDetail newDeaprtureOffStop = validateStopData(mCurrDeaprtureOffStop, mCurrDeaprtureStopList);
            if (newDeaprtureUpStop == null) {
                markPickUpStopExists(true, false);
            } else {
                // Swaps in the new list's object for the same station and seq, so the request
                // later carries that day's oprId, subId and time. The views keep their earlier
                // text.
                mCurrDeaprtureUpStop = newDeaprtureUpStop;
            }
            if (newDeaprtureOffStop == null) {
                markDropOffStopExists(true, false);
            } else {
                mCurrDeaprtureOffStop = newDeaprtureOffStop;
            }
        }
        if (StringUtils.isEmpty(data.getBackFlightStations())) {
            markFlightExists(false, false);
        } else {
            markFlightExists(false, true);
            mCurrReturnStopList = data.getBackFlightStations();
            RouteFlightDetail newReturnUpStop = validateStopData(mCurrReturnUpStop, mCurrReturnStopList);
            RouteFlightDetail newReturnOffStop = validateStopData(mCurrReturnOffStop, mCurrReturnStopList);
            if (newReturnUpStop == null) {
                markPickUpStopExists(false, false);
            } else {
                mCurrReturnUpStop = newReturnUpStop;
            }
            if (newReturnOffStop == null) {
                markDropOffStopExists(false, false);
            } else {
                mCurrReturnOffStop = newReturnOffStop;
            }
        }
        // Drops the trip list once no trip remains selected on either leg.
        if (mCurrentDeaprtureFlight == null && mCurrentReturnFlight == null) {
            mCurrFlightList = null;
        }
    }

    private RouteFlightDetail validateStopData(RouteFlightDetail dest, List<RouteFlightDetail> newFlightList) {
        // An unselected stop counts as missing, so processOprFlightStaDetail marks its icon even
        // when the leg itself exists.
        if (dest == null) {
            return null;
        }
        for (RouteFlightDetail flightDetail : newFlightList) {
            // Both station id and seq must match, and the first such entry wins. For example, a
            // chosen station at seq 3 does not match the same station listed at seq 5.
            if (flightDetail.getStationId().equals(dest.getStationId()) && flightDetail.getSeq() == dest.getSeq()) {
                return flightDetail;
            }
        }
        return null;
    }

    protected void loadAppointmentHistoryData(AppointmentHistory history) {
        // Switches the title to edit mode and reformats the stored day for the date view.
        mTvApmTitle.setText(getString(R.string.appointment_title_edit));
        mTvCalendar.setText(CalendarUtil.splitDateToString(history.getApmDay()));
        mAppointmentId = history.getApmId();
        //航线
        loadRouteInfo(history);
        mTvAppType.setText(CommonBeanUtil.exchangeAppointmentType(mContext, history.getApmType()));
        // apmType 1 to 3 maps to list index 0 to 2. For example, 3 gives index 2, the item with
        // value "3".
        mCurrentAppTypeItem = appTypeList.get(history.getApmType() - 1);

        //航线类型
        routeTypeItemList.add(new DefaultItemBean("2", getResources().getString(R.string.common_routetype_2)));
        routeTypeItemList.add(new DefaultItemBean("1", getResources().getString(R.string.common_routetype_1)));
        // Index 1 is the item with value "1".
        mCurrRouteType = routeTypeItemList.get(1);
        tv_route_type.setText(mCurrRouteType.getText());

        //航程班次
        loadViewByData(history);


        // A stored reviewPaper of 0 picks index 1 ("no"). Any other value picks index 0 ("yes").
        mCurrHaveVisitCard = yesNoItemList.get(history.getReviewPaper() == 0 ? 1 : 0);
        mTvHaveVisitCard.setText(mCurrHaveVisitCard.getText());

        // The stored count is the list index, so 0 and 1 map to the items "0" and "1".
        mCurrOxygenTen = numberItemList.get(history.getO2bottleCnt());
        mTvNumberOfOxygenTent.setText(mCurrOxygenTen.getText());

        // Any non-zero partner value means "yes". The helper inputs are filled either way, and the
        // group is shown only when partner is positive.
        mCurrNeedHelper = yesNoItemList.get(history.getPartner() != 0 ? 0 : 1);
        mTvNeedHelper.setText(mCurrNeedHelper.getText());

        mEtHelperName.setText(history.getPartnerName());
        mEtHelperTel.setText(history.getPartnerTel());
        if (history.getPartner() > 0) {
            mLLHelperGroup.setVisibility(View.VISIBLE);
        } else {
            mLLHelperGroup.setVisibility(View.GONE);
        }
    }

    private void loadRouteInfo(AppointmentHistory history) {
        // The request uses the history's route type. Its result also fills mCurrRouteList, so the
        // route dialog can open later without fetching.
        makeAppointmentSvc.getAllRoute("" + history.getRouteType(), new MyCallBack<List<RouteDetail>>() {
            @Override
            public void onSuccess(List<RouteDetail> data) {
                hideLoadingDialog();
                //成功，解析数据
                mCurrRouteList = data;
                // Looks up the booked route by id. If it is not in the list, mCurrentRouteItem
                // stays null and the route text stays empty.
                mCurrentRouteItem = makeAppointmentSvc.getRouteByList(history.getRouteId(), data);
                if (mCurrentRouteItem != null) {
                    mTvRouteNo.setText(mCurrentRouteItem.getRouteNo() + ". " + LanguageUtils.getI18nContent(mContext, mCurrentRouteItem));
                }
            }

            @Override
            public void onError(String response) {
                hideLoadingDialog();
                ToastUtil.showLong(mContext, response);
                // On a failed request, a RouteDetail built from the history's own fields stands
                // in, so the route text is still shown and later code has a route object.
                mCurrentRouteItem = new RouteDetail();
                mCurrentRouteItem.fillData(history);
                mTvRouteNo.setText(history.getRouteNo() + ". " + LanguageUtils.getI18nContent(mContext, mCurrentRouteItem));
            }
        });
    }

    public void loadViewByData(AppointmentHistory history) {
        // Only one-way and return-only bookings are filled from history. A round trip (2) fills
        // neither leg, so both legs must be picked again before validation passes.
        switch (history.getApmType()) {
            case 1: //单程
                loadAppointmentHistoryDeaptureData(history);
                break;
            case 3: //返程
                loadAppointmentHistoryReturnData(history);
                mLlAppDeaprture.setVisibility(View.GONE);
                mLlAppReturn.setVisibility(View.VISIBLE);
                // The return-only layout also shows the return drop-off time and flight-time rows.
                ll_return_off_time_layout.setVisibility(View.VISIBLE);
                appointment_return_flight_time.setVisibility(View.VISIBLE);
                appointment_return_flight_time_line.setVisibility(View.VISIBLE);
                break;

            case 2: //往返
                break;
            default:
                break;
        }
    }

    private void loadAppointmentHistoryDeaptureData(AppointmentHistory history) {
        // Trip and stop objects are rebuilt from the history record instead of fetched.
        // fillData(history, true) gives the pickup and false the drop-off.
        mCurrentDeaprtureFlight = new FlightDetail();
        mCurrentDeaprtureFlight.fillData(history);
        setDeaprtureFlightData(mCurrentDeaprtureFlight);

        mCurrDeaprtureUpStop = new RouteFlightDetail();
        mCurrDeaprtureUpStop.fillData(history, true);
        setDeaprturePickupStopData(mCurrDeaprtureUpStop);

        mCurrDeaprtureOffStop = new RouteFlightDetail();
        mCurrDeaprtureOffStop.fillData(history, false);
        setDeaprtureDropoffStopData(mCurrDeaprtureOffStop);
    }

    private void loadAppointmentHistoryReturnData(AppointmentHistory history) {
        // Uses the same history fields as the departure loader, because a return-only booking
        // keeps its single leg in them.
        mCurrentReturnFlight = new FlightDetail();
        mCurrentReturnFlight.fillData(history);
        setReturnFlightData(mCurrentReturnFlight);

        mCurrReturnUpStop = new RouteFlightDetail();
        mCurrReturnUpStop.fillData(history, true);
        setReturnPickupStopData(mCurrReturnUpStop);

        mCurrReturnOffStop = new RouteFlightDetail();
        mCurrReturnOffStop.fillData(history, false);
        setReturnDropoffStopData(mCurrReturnOffStop);
    }

    protected void setDeaprtureFlightData(FlightDetail flight) {
        // Shows the localized name and the trimmed "start - end" time, the same format that
        // fillDeaprtureLeg later sends.
        mTvDeaprtureFlightNo.setText(LanguageUtils.getI18nContent(mContext, flight));
        mTvDeaprtureFlightTime.setText(flight.getStartTime().trim() + " - " + flight.getEndTime().trim());
    }

    protected void setDeaprturePickupStopData(RouteFlightDetail stop) {
        // Uses "seq. name", matching the stop dialogs' labels.
        mTvDeaprtureUpStopName.setText(stop.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, stop));
        mTvDeaprtureUpStopTime.setText(stop.getTimeStr());
    }

    protected void setDeaprtureDropoffStopData(RouteFlightDetail stop) {
        mTvDeaprtureOffStopName.setText(stop.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, stop));
        mTvDeaprtureOffStopTime.setText(stop.getTimeStr());
    }


    protected void setReturnFlightData(FlightDetail flight) {
        mTvReturnFlightNo.setText(LanguageUtils.getI18nContent(mContext, flight));
        mTvReturnFlightTime.setText(flight.getStartTime().trim() + " - " + flight.getEndTime().trim());
    }

    protected void setReturnPickupStopData(RouteFlightDetail stop) {
        mTvReturnUpStopName.setText(stop.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, stop));
        mTvReturnUpStopTime.setText(stop.getTimeStr());
    }

    protected void setReturnDropoffStopData(RouteFlightDetail stop) {
        mTvReturnOffStopName.setText(stop.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, stop));
        mTvReturnOffStopTime.setText(stop.getTimeStr());
    }

    protected void markFlightExists(boolean isDepature, boolean exists) {
        // INVISIBLE rather than GONE, so the row keeps its width whether the icon shows or not.
        if (isDepature) {
            mIcDeaprtureFlightNotExists.setVisibility(exists ? View.INVISIBLE : View.VISIBLE);
        } else {
            mIcReturnFlightNotExists.setVisibility(exists ? View.INVISIBLE : View.VISIBLE);
        }
        // A trip's state is passed on to both of its stop icons. markFlightExists(x, true)
        // therefore also clears stale stop icons.
        markPickUpStopExists(isDepature, exists);
        markDropOffStopExists(isDepature, exists);
    }

    //true - deaprture  false - return
    private void markPickUpStopExists(boolean isDepature, boolean exists) {
        // true selects the departure icon and false the return icon. Only the not-exist marker
        // changes; the stop data stays as it was.
        if (isDepature) {
            mIcDeaprtureUpStopNotExists.setVisibility(exists ? View.INVISIBLE : View.VISIBLE);
        } else {
            mIcReturnUpStopNotExists.setVisibility(exists ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void markDropOffStopExists(boolean isDepature, boolean exists) {
        if (isDepature) {
            mIcDeaprtureOffStopNotExists.setVisibility(exists ? View.INVISIBLE : View.VISIBLE);
        } else {
            mIcReturnOffStopNotExists.setVisibility(exists ? View.INVISIBLE : View.VISIBLE);
        }
    }

    //去程航班预约时间
    public boolean checkApmTimeDeaprture() {

        // Parses the date text plus the trip's start time and compares the minutes from now with
        // the trip's routeApmLimit. For example, 90 minutes against a limit of 120 fails: a tip is
        // shown and all six departure texts are blanked.
        Date today = new Date();
        try {
            // 最大上车时间
            if (mCurrentDeaprtureFlight != null) {
                Date pickTime = CalendarUtil.string2DateYYYYMMddHHmm(mTvCalendar.getText().toString() + " " + mCurrentDeaprtureFlight.getStartTime());
                long diffMinute = CalendarUtil.compareMinute(today, pickTime);
                int routeApmLimit = mCurrentDeaprtureFlight.getRouteApmLimit();
                if (diffMinute < routeApmLimit) {
                    ToastUtil.showLong(mContext, getResources().getString(R.string.appointment_slow_datelimit_tips));
                    mTvDeaprtureFlightNo.setText("");
                    mTvDeaprtureFlightTime.setText("");
                    mTvDeaprtureUpStopName.setText("");
                    mTvDeaprtureUpStopTime.setText("");
                    mTvDeaprtureOffStopName.setText("");
                    mTvDeaprtureOffStopTime.setText("");
                    // Only the views are cleared. mCurrentDeaprtureFlight and its stops keep their
                    // values, so validateFormData fails on the empty texts instead.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //返程航班预约时间：距离发车时间不足航班的预约时间限制则不可预约
    public boolean checkApmTimeReturn() {
        Date today = new Date();
        try {
            // 最大上车时间
            if (mCurrentReturnFlight != null) {
                // Same minute check as the departure leg, using the return trip's start time and
                // its own routeApmLimit.
                Date pickTime = CalendarUtil.string2DateYYYYMMddHHmm(mTvCalendar.getText().toString() + " " + mCurrentReturnFlight.getStartTime());
                long diffMinute = CalendarUtil.compareMinute(today, pickTime);
                int routeApmLimit = mCurrentReturnFlight.getRouteApmLimit();
                if (diffMinute < routeApmLimit) {
                    ToastUtil.showLong(mContext, getResources().getString(R.string.appointment_slow_datelimit_tips));
                    mTvReturnFlightNo.setText("");
                    mTvReturnFlightTime.setText("");
                    mTvReturnUpStopName.setText("");
                    mTvReturnUpStopTime.setText("");
                    mTvReturnOffStopName.setText("");
                    mTvReturnOffStopTime.setText("");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //轮椅预定时间
    public boolean checkApmTimeByWc() {

        //个人预定的时间
        Date appDate = CalendarUtil.string2DateyyyyMMdd(mTvCalendar.getText().toString());
        // The date is parsed before the try, so a parse error here is not caught by the handler
        // below.
        Date today = new Date();

        try {
            // Passes when no route is set, because there is no day limit to compare against.
            if (mCurrentRouteItem == null) {
                return true;
            }
            // Only wheelchair bookings are limited here.
            if (mCurrWheelChair.getValue().equals("0")) {
                return true;
            }

            // Compares CalendarUtil.compareDate(today, date) with apmDayWcToDay. For example, 5
            // against a limit of 3 clears the date and fails, so a new date must be picked.
            if (CalendarUtil.compareDate(today, appDate) > mCurrentRouteItem.getApmDayWcToDay()) {
                ToastUtil.showLong(mContext, getResources().getString(R.string.appointment_slow_datelimit_tips));
                mTvCalendar.setText("");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //选择上车时间
    public void backUpStopTimeLLClick(View view) {

    }

    //选择下车时间
    public void deaprtureOffStopTimeLLClick(View view) {

    }

}
