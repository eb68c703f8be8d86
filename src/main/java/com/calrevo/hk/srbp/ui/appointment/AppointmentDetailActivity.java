/*
 * Shows one appointment record passed in through the launching Intent, and lets the user edit,
 * copy, mute or unmute its notices, or cancel it. The four-argument launch puts the record, its
 * list position and a record type into extras. initData reads them back and, when a record is
 * present, fills the views with loadDetailData and picks the visible action buttons with
 * showMenuIcons. Mute and cancel go through the API singleton, and on success post a MessageEvent
 * carrying dataPosition and the record so the list that opened this screen can update that entry.
 * mData is set only when the extra is present, and every action reads it.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.util.CommonBeanUtil;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.calrevo.hk.srbp.view.CancelAppointmentReasonDialog;
import com.google.common.collect.Lists;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class AppointmentDetailActivity extends BaseActivity {

    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_routetype)
    TextView mTvRoutetype;
    @BindView(R.id.tv_calendar)
    TextView mTvCalendar;
    @BindView(R.id.tv_routeno)
    TextView mTvRouteno;
    @BindView(R.id.tv_flightname)
    TextView mTvFlightName;
    @BindView(R.id.tv_flighttime)
    TextView mTvFlighttime;
    @BindView(R.id.ll_flighttime)
    LinearLayout ll_flighttime;
    @BindView(R.id.tv_pickup_stop)
    TextView mTvPickupStop;
    @BindView(R.id.tv_pickup_time)
    TextView mTvPickupTime;
    /**
     * Pickup and drop-off time rows; loadDetailData may hide one of them for route type 2, and
     * nothing here makes them visible again.
     */
    @BindView(R.id.ll_pickup_time)
    LinearLayout ll_pickup_time;
    @BindView(R.id.ll_dropoff_time)
    LinearLayout ll_dropoff_time;
    @BindView(R.id.tv_dropoff_stop)
    TextView mTvDropoffStop;
    @BindView(R.id.tv_dropoff_time)
    TextView mTvDropoffTime;

    @BindView(R.id.tv_need_wheelcharir)
    TextView mTvNeedWheelcharir;

    @BindView(R.id.tv_helper_amount)
    TextView mTvHelperAmount;
    @BindView(R.id.tv_helper_name)
    TextView mTvHelperName;
    @BindView(R.id.tv_helper_tel)
    TextView mTvHelperTel;
    /**
     * Helper rows, hidden when the record's partner count is zero or less.
     */
    @BindView(R.id.ll_helper_group)
    LinearLayout mLLHelperGroup;

    @BindView(R.id.btn_record_edit)
    TextView mBtnEdit;
    @BindView(R.id.btn_mute)
    TextView mBtnMute;
    /**
     * Shown instead of mBtnMute when the record's notice flag is 1. Both buttons call the same
     * toggle, so the visible one reflects the current notice state.
     */
    @BindView(R.id.btn_mute_active)
    TextView btn_mute_active;
    @BindView(R.id.btn_record_copy)
    TextView mBtnCopy;
    @BindView(R.id.btn_record_cancel)
    TextView mBtnCancel;

    /**
     * The record on screen. muteOrderRecord flips its notice flag in place, and the same object is
     * passed to the edit and copy screens and posted in events.
     */
    private AppointmentHistory mData;

    /**
     * Index of the record in the caller's list, or -1 when no position was passed. It is only
     * echoed back in the posted events so the caller can find the entry.
     */
    private int dataPosition;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_apmdetail;
    }

    @Override
    protected void initListener() {

    }

    /**
     * Starts the screen with no extras, so initData finds no record: no field is filled, the
     * buttons keep their layout visibility, and the record type stays 1.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AppointmentDetailActivity.class));
    }

    // 1 預約	2 歷史
    private int mRecordType = 1;

    /**
     * The record travels as an extra and is read back with getSerializableExtra in initData. A
     * recordType of 2 makes showMenuIcons hide the cancel, edit and mute buttons.
     */
    public static void launch(Context context, int recordType, int position, AppointmentHistory data) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra("appointmentHistory", data);
        intent.putExtra("dataPosition", position);
        intent.putExtra("recordType", recordType);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        // The -1 default marks a missing position. The record type default of 1 matches the
        // field's initial value.
        dataPosition = getIntent().getIntExtra("dataPosition", -1);
        mRecordType = getIntent().getIntExtra("recordType", 1);
        Serializable data = getIntent().getSerializableExtra("appointmentHistory");
        // With no record extra the screen stays empty, and each button handler would then read a
        // null mData.
        if (data != null) {
            mData = (AppointmentHistory) data;
            loadDetailData(mData);
            showMenuIcons(mData);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_record_edit, R.id.btn_mute, R.id.btn_mute_active, R.id.btn_record_cancel, R.id.btn_record_copy})
    public void onClick(View view) {
        // Keyed on the view id. This runs in addition to the debouncing listener the binding
        // attaches.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Edit and copy both open another screen and then finish this one. The detail screen
            // leaves the back stack, so pressing back from the next screen does not return to this
            // possibly outdated record.
            case R.id.btn_record_edit: {
                EditAppointmentActivity.launch(mContext, mData);
                finish();
            }
            break;
            case R.id.btn_mute:
            // Both mute buttons run one toggle; the request direction comes from mData's notice
            // flag, not from which button was tapped.
            case R.id.btn_mute_active: {
                muteOrderRecord();
            }
            break;
            case R.id.btn_record_copy: {
                MakeAppointmentActivity.launch(mContext, mData, false);
                finish();
            }
            break;
            case R.id.btn_record_cancel: {
                reqCancelOrderRecord();
            }
            break;
        }
    }


    private void loadDetailData(AppointmentHistory data) {
        mTvCalendar.setText(CalendarUtil.formatYyyyMMdd(Long.valueOf(data.getStartTime())));
        // The status text set here is replaced at the end of this method by
        // setTextViewStatusColor, which sets the text in every branch.
        mTvStatus.setText(CommonBeanUtil.exchangeApmStatus(mContext, data.getStatus()));
        mTvRoutetype.setText(CommonBeanUtil.exchangeRouteType(mContext, data.getRouteType()));
        // Route number, then the route name chosen from its three variants, e.g. route 12 gives
        // "12. " followed by the name.
        mTvRouteno.setText(data.getRouteNo() + ". " +
                LanguageUtils.getI18nContent(mContext, data.getRouteNameTc(), data.getRouteNameSc(), data.getRouteNameEn()));
        mTvFlightName.setText(LanguageUtils.getI18nContent(mContext, data.getFlightNameTc(), data.getFlightNameSc(), data.getFlightNameEn()));
        mTvFlighttime.setText(data.getFlightTime());

        //---------上车地点信息---------------------------
        mTvPickupStop.setText(buildStopDesc(data, true));

        // The start time feeds both the date shown above and the pickup time; the drop-off time
        // comes from the end time.
        mTvPickupTime.setText(CalendarUtil.formatHHmm(Long.valueOf(data.getStartTime())));

        //----------落车地点信息--------------------------------------
        mTvDropoffStop.setText(buildStopDesc(data, false));

        mTvDropoffTime.setText(CalendarUtil.formatHHmm(Long.valueOf(data.getEndTime())));

        mTvNeedWheelcharir.setText(CommonBeanUtil.exchangeWheelchairType(mContext, data.getWheelchairType()));

        // The int is turned into a String because TextView.setText(int) would treat the number as
        // a string resource id.
        mTvHelperAmount.setText("" + data.getPartner());
        mTvHelperName.setText(data.getPartnerName());
        mTvHelperTel.setText(data.getPartnerTel());
        mLLHelperGroup.setVisibility(data.getPartner() <= 0 ? View.GONE : View.VISIBLE);

        //---------路线类型为 2 时按状态决定显示哪个时间------------------------------------------------
        if (data.getRouteType() == 2) {
            // For route type 2, statuses 1, 5, 6, 7 and 8 keep both times. Any other status hides
            // one row: with status 3 and apmType 1 the pickup time row is hidden; with status 3
            // and apmType 2 the drop-off row is hidden.
            if (data.getStatus() == 1 || data.getStatus() == 5 || data.getStatus() == 6 || data.getStatus() == 7 || data.getStatus() == 8) {
                // 这些状态下上车、落车时间都显示
            } else {
                // apmType 为 1 时隐藏上车时间，否则隐藏落车时间
                if (data.getApmType() == 1) {
                    ll_pickup_time.setVisibility(View.GONE);
                } else {
                    ll_dropoff_time.setVisibility(View.GONE);
                }
            }
        }
        // Runs last, so its text and colour are what the status view finally shows.
        setTextViewStatusColor(mTvStatus, data);
    }

    /**
     * Maps statuses 1 to 8 to a colour resource and a status string. Any other value is shown as
     * the raw number in black; status 9, for example, shows "9".
     */
    private void setTextViewStatusColor(TextView textView, AppointmentHistory data) {
        if (data.getStatus() == 1) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_1));
            textView.setText(mContext.getString(R.string.common_orderstate_1));
        } else if (data.getStatus() == 2) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_7));
            textView.setText(mContext.getString(R.string.common_orderstate_2));
        } else if (data.getStatus() == 3) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_3));
            textView.setText(mContext.getString(R.string.common_orderstate_3));
        } else if (data.getStatus() == 4) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_4));
            textView.setText(mContext.getString(R.string.common_orderstate_4));
        } else if (data.getStatus() == 5) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_5));
            textView.setText(mContext.getString(R.string.common_orderstate_5));
        } else if (data.getStatus() == 6) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_6));
            textView.setText(mContext.getString(R.string.common_orderstate_6));
        } else if (data.getStatus() == 7) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_7));
            textView.setText(mContext.getString(R.string.common_orderstate_7));
        } else if (data.getStatus() == 8) {
            textView.setTextColor(mContext.getColor(R.color.color_orderstate_8));
            textView.setText(mContext.getString(R.string.common_orderstate_8));
        } else {
            textView.setTextColor(mContext.getColor(R.color.black));
            textView.setText(data.getStatus() + "");
        }
    }


    /**
     * History records (record type 2) lose cancel, edit and both mute buttons, and route type 2
     * history also loses copy. For other record types, route type 2 hides only edit, and
     * showMuteMenu then chooses which mute button is shown. Buttons not touched here keep the
     * visibility set in the layout.
     */
    private void showMenuIcons(AppointmentHistory record) {
        if (record.getRouteType() == 2) {

            if (mRecordType == 2) {
                mBtnCancel.setVisibility(View.GONE);
                mBtnEdit.setVisibility(View.GONE);
                mBtnMute.setVisibility(View.GONE);
                btn_mute_active.setVisibility(View.GONE);
                mBtnCopy.setVisibility(View.GONE);
            } else {
                mBtnEdit.setVisibility(View.GONE);
                showMuteMenu();
            }
        } else {
            if (mRecordType == 2) {
                mBtnCancel.setVisibility(View.GONE);
                mBtnEdit.setVisibility(View.GONE);
                mBtnMute.setVisibility(View.GONE);
                btn_mute_active.setVisibility(View.GONE);

            } else {
                showMuteMenu();
            }
        }
    }


    /**
     * Sends the current state as the active flag, then flips the local flag only after the server
     * accepts. For example, notice 1 sends active=true, mData becomes 0, and btn_mute is shown. On
     * error the flag and buttons stay unchanged and the error text is shown.
     */
    private void muteOrderRecord() {
        boolean active = mData.getNotice() == 1;

        showLoadingDialog();
        API.getInstance().cancelNotice(mContext, mData.getPassengerId(), active, Lists.newArrayList(mData.getApmId()), new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null object) {
                hideLoadingDialog();

                ToastUtil.showShort(mContext, getString(R.string.common_success));

                mData.setNotice(mData.getNotice() == 1 ? 0 : 1);

                // Carries the updated record and its position so the list that opened this screen
                // can refresh that entry without reloading.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAG_ORDER_MUTE, dataPosition, mData));

                showMuteMenu();
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                ToastUtil.showLong(mContext, error);
            }
        });
    }

    /**
     * Exactly one of the two mute buttons ends up visible: the active one when notice is 1, the
     * plain one for any other value.
     */
    private void showMuteMenu() {
        if (mData.getNotice() == 1) {
            btn_mute_active.setVisibility(View.VISIBLE);
            mBtnMute.setVisibility(View.GONE);
        } else {
            btn_mute_active.setVisibility(View.GONE);
            mBtnMute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a dialog built from the cancel reasons in the session's system parameters. Only
     * confirming it sends the cancel request, with the chosen reason key and the remark.
     */
    private void reqCancelOrderRecord() {
        new CancelAppointmentReasonDialog(mContext, AppSessionData.systemParam.getCancelReasons(), new CancelAppointmentReasonDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String reasonKey, String remark) {
                cancelOrderRecords(reasonKey, remark);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * On success it shows a toast, posts the cancel event with the position and closes the screen.
     * On error it shows the message and stays open, so the user can try again.
     */
    private void cancelOrderRecords(String reason, String remark) {
        showLoadingDialog();
        API.getInstance().cancelApm(mContext, mData.getPassengerId(), Lists.newArrayList(mData.getApmId()), reason, remark, new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null object) {
                hideLoadingDialog();

                ToastUtil.showShort(mContext, getString(R.string.common_success));

                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAG_ORDER_CANCEL, dataPosition, mData));

                finish();
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                ToastUtil.showLong(mContext, error);
            }
        });
    }


    /**
     * Builds "seq. name" from the start fields for pickup or the end fields for drop-off, and
     * appends the station text in brackets only when it is non-empty. For example, seq 3 with
     * station text "A" gives "3. " plus the name, then "(A)", with no space before the bracket.
     */
    private String buildStopDesc(AppointmentHistory data, boolean pickup) {
        String stopName = "";
        if (pickup) {
            stopName = data.getStartSeq() + ". " + LanguageUtils.getI18nContent(mContext, data.getStartTcName(), data.getStartScName(), data.getStartEname());
            if (StringUtils.isNotEmpty(data.getStartStationText())) {
                stopName += "(" + data.getStartStationText() + ")";
            }
        } else {
            stopName = data.getEndSeq() + ". " + LanguageUtils.getI18nContent(mContext, data.getEndTcName(), data.getEndScName(), data.getEndEname());
            if (StringUtils.isNotEmpty(data.getEndStationText())) {
                stopName += "(" + data.getEndStationText() + ")";
            }
        }
        return stopName;
    }


}
