/*
 * Binds appointment history records into list rows and lets the user select rows while in edit
 * mode. The base adapter calls convert for each row; convert fills the date, route and stop text,
 * order state and notice icon, and reads the shared editMode flag and checkedList to show and tick
 * each checkbox. Selection is kept as appointment IDs, not positions. Changes made by checkAll,
 * clearCheck, setEditMode or updateCheckedItemMuteStatus reach the screen only when convert runs
 * again for those rows.
 */
package com.calrevo.hk.srbp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.collect.Lists;

import java.util.List;

public class AppHistoryAdapter extends BaseQuickAdapter<AppointmentHistory, BaseViewHolder> {

    private boolean editMode;

    /**
     * Appointment IDs of the selected rows. getCheckedIdList returns this same list, so a caller
     * who edits it changes the selection.
     */
    private List<String> checkedList;

    public AppHistoryAdapter(int layoutResId) {
        super(layoutResId);
        editMode = false;
        checkedList = Lists.newArrayList();
    }

    public AppHistoryAdapter(int layoutResId, List<AppointmentHistory> data) {
        super(layoutResId, data);
        editMode = false;
        checkedList = Lists.newArrayList();
    }

    public AppHistoryAdapter(List<AppointmentHistory> data) {
        this(R.layout.item_apphistory,data);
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
        ImageView icMute = helper.getView(R.id.ic_mute);
        TextView tvOrderState = helper.getView(R.id.tv_order_state);
        // The first three entries of the formatted start time fill the three date and time views,
        // in that order.
        String[] startTimeArr = CalendarUtil.formatAppHitoryString(item.getStartTime());
        tvYeah.setText(startTimeArr[0]);
        tvDay.setText(startTimeArr[1]);
        // The time is hidden only for route type 2 when the status is not 1, 5, 6, 7 or 8. For
        // example, type 2 with status 3 hides it and type 2 with status 5 shows it; any other
        // route type always shows it.
        if (item.getRouteType() == 2 && item.getStatus() != 1
                && item.getStatus() != 5 && item.getStatus() != 6
                && item.getStatus() != 7 && item.getStatus() != 8) {
            tvTime.setVisibility(View.GONE);
        }else {
            tvTime.setVisibility(View.VISIBLE);
        }
        tvTime.setText(startTimeArr[2]);
        tvRouteNo.setText(item.getRouteNo() + ": ");
        tvRouteDesc.setText(LanguageUtils.getI18nContent(mContext,item.getRouteNameTc(),item.getRouteNameSc(),item.getRouteNameEn()));
        tvFrom.setText(buildStopDesc(item,true));
        tvTo.setText(buildStopDesc(item,false));
        // The box does not respond to taps itself. checkItem toggles the box and the ID list
        // together, which keeps them in step.
        chkBox.setClickable(false);
        chkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The tick comes from the ID list, not from the reused view, so a recycled row does not
        // carry over another item's tick.
        chkBox.setChecked(checkedList.contains(item.getApmId()));
        this.setOrderState(tvOrderState,item);
        // Notice 1 hides the icon and any other value shows it. INVISIBLE keeps the icon's space,
        // so the row layout does not shift.
        icMute.setVisibility(item.getNotice() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Flips one row based on its checkbox's current state: a ticked box is unticked and its ID
     * removed, and an unticked box is ticked and its ID added. The view passed in must be the row
     * shown for position, or the box and the list drift apart.
     */
    public void checkItem(View view , int position) {
        CheckBox chkBox = view.findViewById(R.id.cb_item);
        if(chkBox.isChecked()) {
            chkBox.setChecked(false);
            checkedList.remove(mData.get(position).getApmId());
        }else {
            chkBox.setChecked(true);
            checkedList.add(mData.get(position).getApmId());
        }
    }

    /**
     * Clearing first stops repeated calls from adding an ID twice. Afterwards the list holds one
     * ID per item, in data order.
     */
    public void checkAll() {
        checkedList.clear();
        for(int i = 0 ; i < mData.size() ; i++) {
            checkedList.add(mData.get(i).getApmId());
        }
    }

    public void clearCheck() {
        checkedList.clear();
    }

    public List<String> getCheckedIdList() {
        return checkedList;
    }

    public int getCheckCount() {
        return checkedList.size();
    }

    /**
     * Empty data never counts as all checked. Otherwise only the counts are compared; for example,
     * 5 items with 5 IDs returns true.
     */
    public boolean isAllChecked() {
        if(mData.size() == 0) {
            return false;
        }
        return (mData.size() == checkedList.size());
    }

    /**
     * For each selected ID, sets notice on the first item with that ID: 0 when activeNotify is
     * true, 1 otherwise. IDs with no matching item are skipped.
     */
    public void updateCheckedItemMuteStatus(boolean activeNotify) {
        for(String apmId : checkedList) {
            for(AppointmentHistory item : mData) {
                if(item.getApmId().equals(apmId)) {
                    item.setNotice(activeNotify ? 0 : 1);
                    break;
                }
            }
        }
    }

    /**
     * Statuses 1 to 8 each get a fixed colour and text resource. Any other status is shown as its
     * number in black; for example, status 9 shows "9".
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
     * Builds the boarding stop when isStart is true and the alighting stop otherwise, as "seq.
     * name" with the name chosen by LanguageUtils. Non-empty station text is appended in brackets,
     * so seq 3, name A and text B give "3. A(B)".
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
