/*
 * Shows route runs as an expandable list: each group is a FlightDetail with its name and
 * start-to-end time, and its children are the run's stops as RouteFlightDetail rows. mGroup and
 * mItemList run in parallel by index, so group i's stops sit at mItemList index i. Child rows show
 * the stop name, track lines, a type icon and capacity panels for this run and the next one, with
 * the next-run panel hidden at each draw. chagneOprState shows or hides that panel on a given
 * view.
 */
package com.calrevo.hk.srbp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.GlideAppUtil;
import com.calrevo.hk.srbp.util.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteFlightListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater mInflater;
    private Context mContext;
    private List<FlightDetail> mGroup;
    /**
     * Must stay index-aligned with mGroup, because getChildrenCount and getChild look up a group's
     * stops by the group index.
     */
    private List<List<RouteFlightDetail>> mItemList;

    public RouteFlightListAdapter(Context context, ArrayList<FlightDetail> group, List<List<RouteFlightDetail>> itemList) {
        this.mContext = context;
        this.mGroup = group;
        this.mItemList = itemList;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps both references without notifying; the logged sizes show whether groups and child
     * lists match, and the caller must refresh the list.
     */
    public void setNewData(List<FlightDetail> groups, List<List<RouteFlightDetail>> childList) {
        Log.d(AppConfig.LOG_TAG, String.format("### groupSize[%s]  childSize[%s]", groups.size(), childList.size()));
        this.mGroup = groups;
        this.mItemList = childList;
    }

    /**
     * 修改指定的stop项的数据
     *
     * @param group
     */
    public void setNewChildData(int group, List<RouteFlightDetail> list) {
        // Changes the group's existing inner list in place, so that list must support clear and
        // addAll, and any other holder of it sees the new stops.
        mItemList.get(group).clear();
        mItemList.get(group).addAll(list);
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int group) {
        // An empty outer list gives zero children for any group instead of indexing into it.
        if (mItemList.isEmpty()) return 0;
        return mItemList.get(group).size();
    }

    @Override
    public FlightDetail getGroup(int group) {
        return mGroup.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return mItemList.get(group).get(child);
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and each field is set again below.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_routeflight_flightdetail, parent, false);
        }

        FlightDetail item = mGroup.get(group);
        TextView tvFlightName = convertView.findViewById(R.id.tv_flightname);
        TextView tvFlightTime = convertView.findViewById(R.id.tv_flighttime);
        tvFlightName.setText(LanguageUtils.getI18nContent(mContext, item));
        // The start and end strings are joined by " - ".
        tvFlightTime.setText(item.getStartTime() + " - " + item.getEndTime());
        return convertView;
    }

    @Override
    public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_routeflight_stop_detail, parent, false);
        }

        final RouteFlightDetail item = mItemList.get(group).get(child);
        View lineUp = convertView.findViewById(R.id.line_up);
        View lineDown = convertView.findViewById(R.id.line_down);
        TextView tvStop = convertView.findViewById(R.id.tv_stopname);
        ImageView ivStopType = convertView.findViewById(R.id.iv_stoptype);

        tvStop.setText(item.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, item));
        lineUp.setVisibility(child == 0 ? View.INVISIBLE : View.VISIBLE);
        lineDown.setVisibility(child == mItemList.get(group).size() - 1 ? View.INVISIBLE : View.VISIBLE);

        //加载运行调配数据
        final LinearLayout oprView = convertView.findViewById(R.id.ll_opr);
        final LinearLayout nexOprView = convertView.findViewById(R.id.ll_opr_next);

        // This run's panel is filled first; the next run's panel is filled only when one exists.
        loadOprData(oprView, item);
        // A reused view may hold another stop's toggled panel, so each stop starts hidden.
        // chagneOprState toggles it.
        if (item.getNextFlight() != null) {
            loadOprData(nexOprView, item.getNextFlight());
        }
        nexOprView.setVisibility(View.GONE);

        //加载站点类型 1-上客 2-上下客 3-下客
        if (item.getStationType() == 1) {
            GlideAppUtil.loadImageView(mContext, R.mipmap.ic_stopstatus_up, ivStopType);
        } else if (item.getStationType() == 2) {
            GlideAppUtil.loadImageView(mContext, R.mipmap.ic_stopstatus_updown, ivStopType);
        } else {
            GlideAppUtil.loadImageView(mContext, R.mipmap.ic_stopstatus_down, ivStopType);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    /**
     * 加载运行调配数据
     *
     * @param oprView
     * @param entity
     */
    private void loadOprData(View oprView, RouteFlightDetail entity) {
        final TextView tvWheelchair = oprView.findViewById(R.id.tv_wheelchair);
        final TextView tvNormalchair = oprView.findViewById(R.id.tv_normalchair);
        final TextView tvOxyBottle = oprView.findViewById(R.id.tv_oxy_bottle);
        final TextView tvTime = oprView.findViewById(R.id.tv_time);

        int wheelchairCnt = entity.getWheelchairCnt() - entity.getActWheelchairCnt();
        tvWheelchair.setText(wheelchairCnt + "");
        int normalChairCnt = entity.getSeatCnt() - entity.getActSeatCnt();
        tvNormalchair.setText(normalChairCnt + "");
        int oxyBottle = entity.getO2bottleCnt() - entity.getActO2bottleCnt();
        tvOxyBottle.setText(oxyBottle + "");
        tvTime.setText(entity.getTimeStr());
        tvTime.setVisibility(entity.getShowEta() == 1 ? View.VISIBLE : View.GONE);// 是否显示ETA：1-显示
    }

    /**
     * 调配信息显示与隐藏
     *
     * @param group
     * @param child
     */

    public void chagneOprState(int group, int child, View convertView, ViewGroup parent) {
        RouteFlightDetail item = mItemList.get(group).get(child);
        if (item.getNextFlight() == null) {
            return;
        }
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_routeflight_stop_detail, parent, false);
        }

        LinearLayout nextOprView = convertView.findViewById(R.id.ll_opr_next);
        int state = nextOprView.getVisibility();
        nextOprView.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

}
