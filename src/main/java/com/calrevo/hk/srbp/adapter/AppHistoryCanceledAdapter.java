/*
 * Binds cancelled appointment history records into list rows. For each row, convert fills the
 * date, route and stop text and the order state, and also shows the record's actual start time
 * text. Unlike the selectable history list, it keeps no edit mode or selection state: the checkbox
 * is made non-clickable, and its tick and visibility are never set here.
 */
package com.calrevo.hk.srbp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AppHistoryCanceledAdapter extends BaseQuickAdapter<AppointmentHistory, BaseViewHolder> {

    public AppHistoryCanceledAdapter(int layoutResId, List<AppointmentHistory> data) {
        super(layoutResId, data);
    }

    public AppHistoryCanceledAdapter(List<AppointmentHistory> data) {
        this(R.layout.item_apphistory_canceled,data);
    }

    public AppHistoryCanceledAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentHistory item) {
        CheckBox chkBox = helper.getView(R.id.cb_item);
        TextView tvYeah = helper.getView(R.id.tv_yeah);
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvRouteNo = helper.getView(R.id.tv_routeno);
        TextView tvRouteDesc = helper.getView(R.id.tv_routename);
        TextView tvFrom = helper.getView(R.id.tv_upstop);
        TextView tvTo = helper.getView(R.id.tv_offstop);
        TextView tvOrderState = helper.getView(R.id.tv_order_state);
        TextView tvActStartTime = helper.getView(R.id.tv_act_startime);
        // The first three entries of the formatted start time go to the three date and time views,
        // in that order.
        String[] startTimeArr = CalendarUtil.formatAppHitoryString(item.getStartTime());
        tvYeah.setText(startTimeArr[0]);
        tvDay.setText(startTimeArr[1]);
        tvTime.setText(startTimeArr[2]);
        // The time is hidden only for route type 2 when the status is not 1, 5, 6, 7 or 8. Type 2
        // with status 4 hides it and type 2 with status 7 shows it; other route types always show
        // it. Both branches set visibility because row views are reused.
        if (item.getRouteType() == 2 && item.getStatus() != 1
                && item.getStatus() != 5 && item.getStatus() != 6
                && item.getStatus() != 7 && item.getStatus() != 8) {
            tvTime.setVisibility(View.GONE);
        }else {
            tvTime.setVisibility(View.VISIBLE);
        }
        tvRouteNo.setText(item.getRouteNo() + ": ");
        tvRouteDesc.setText(LanguageUtils.getI18nContent(mContext,item.getRouteNameTc(),item.getRouteNameSc(),item.getRouteNameEn()));
        tvFrom.setText(buildStopDesc(item,true));
        tvTo.setText(buildStopDesc(item,false));
        // Only taps are disabled; nothing here ticks the box or changes its visibility.
        chkBox.setClickable(false);
        this.setOrderState(tvOrderState,item);
        // The record supplies this text ready-made; no date formatting is done here.
        tvActStartTime.setText(item.getActStartTimeString());
    }

    /**
     * Statuses 1 to 8 map to fixed colour and text resources. Any other status is shown as its raw
     * number in black, so status 0 shows "0".
     */
    private void setOrderState(TextView tvOrderState, AppointmentHistory item) {
        if (item.getStatus() == 1) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_1));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_1));
        }else if (item.getStatus() == 2) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_7));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_2));
        }else if (item.getStatus() == 3) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_3));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_3));
        }else if (item.getStatus() == 4) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_4));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_4));
        }else if (item.getStatus() == 5) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_5));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_5));
        }else if (item.getStatus() == 6) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_6));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_6));
        }else if (item.getStatus() == 7) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_7));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_7));
        }else if (item.getStatus() == 8) {
            tvOrderState.setTextColor(mContext.getColor(R.color.color_orderstate_8));
            tvOrderState.setText(mContext.getString(R.string.common_orderstate_8));
        }else {
            tvOrderState.setTextColor(mContext.getColor(R.color.black));
            tvOrderState.setText(item.getStatus() + "");
        }
    }

    /**
     * Describes the boarding stop when isStart is true and the alighting stop otherwise, as "seq.
     * name", adding the station text in brackets when it is not empty. For example, seq 2, name A
     * and an empty station text give "2. A".
     */
    private String buildStopDesc (AppointmentHistory item , boolean isStart) {
        String desc;
        if(isStart) {
            desc = item.getStartSeq() + ". " + LanguageUtils.getI18nContent(mContext,item.getStartTcName(),item.getStartScName(), item.getStartEname());
            if (StringUtils.isNotEmpty(item.getStartStationText())) desc = desc + "("  + item.getStartStationText()+ ")";
        }else {
            desc = item.getEndSeq() + ". " + LanguageUtils.getI18nContent(mContext,item.getEndTcName(),item.getEndScName(), item.getEndEname());
            if (StringUtils.isNotEmpty(item.getEndStationText())) desc = desc + "("  + item.getEndStationText() + ")";
        }
        return desc;
    }
}
