/*
 * Shows routes as expandable groups, each with its stations as children. mGroup and mItemList are
 * parallel: the station list at index i belongs to the route at index i, so they need the same
 * length and order, and a route with no matching list breaks child lookups. Group rows show the
 * route number and localized name. Child rows show the stop, a type icon, remaining capacity from
 * the first operator record, an optional ETA and a suspended look. setNewData only swaps the
 * lists; the view updates once it is told the data changed.
 */
package com.calrevo.hk.srbp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.StationDetail;
import com.calrevo.hk.common.pojo.StationOpr;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.GlideAppUtil;
import com.calrevo.hk.srbp.util.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyRouteInfoAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;
    private List<RouteDetail> mGroup;
    private List<List<StationDetail>> mItemList;

    /**
     * The lists are stored as given, so later changes the caller makes to them show up here.
     */
    public NearbyRouteInfoAdapter(Context context, ArrayList<RouteDetail> group , List<List<StationDetail>> itemList) {
        this.mContext = context;
        this.mGroup = group;
        mItemList = itemList;
        mInflater = LayoutInflater.from(context);
    }

    public void setNewData(List<RouteDetail> group,List<List<StationDetail>> itemList) {
        mGroup = group;
        mItemList = itemList;
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mItemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItemList.get(groupPosition).get(childPosition);
    }

    /**
     * IDs are plain positions and hasStableIds returns false, so the list cannot match rows by ID
     * across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when no recycled view is offered. Otherwise the old row is
        // refilled, which is why every field below is set on each call.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_nearby_route_info, parent,false);
        }

        RouteDetail routeDetail = mGroup.get(groupPosition);
        TextView tvRouteNo = view.findViewById(R.id.tv_routeno);
        TextView tvRouteName = view.findViewById(R.id.tv_routename);
        tvRouteNo.setText(routeDetail.getRouteNo());
        tvRouteName.setText(LanguageUtils.getI18nContent(mContext,routeDetail));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        StationDetail stationDetail = mItemList.get(groupPosition).get(childPosition);

        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_stop_detail, parent, false);
        }
        TextView tvStopName = view.findViewById(R.id.tv_stopname);
        TextView wheelChair = view.findViewById(R.id.tv_wheelchair);
        TextView normalChair = view.findViewById(R.id.tv_normalchair);
        TextView oxybottle = view.findViewById(R.id.tv_oxy_bottle);
        TextView tvDistance = view.findViewById(R.id.tv_distance);
        TextView tvETA = view.findViewById(R.id.tv_time);
        ImageView ivStopType = view.findViewById(R.id.iv_stoptype);
        TextView tvMinDesc = view.findViewById(R.id.tv_time_min_desc);
        TextView tvHide = view.findViewById(R.id.tv_hide);
        RelativeLayout ll = view.findViewById(R.id.ll);
        tvStopName.setText(stationDetail.getSeq() + ". " + LanguageUtils.getI18nContent(mContext,stationDetail));
        // The distance is shown as its raw number, with no unit or rounding added here.
        tvDistance.setText(stationDetail.getDistance() + "");

        // Station type 1 loads the "up" icon and type 2 the "updown" icon; every other value,
        // including 0, loads the "down" icon.
        if(stationDetail.getStationType() == 1) {
            GlideAppUtil.loadImageView(mContext,R.mipmap.ic_stopstatus_up,ivStopType);
        }else if (stationDetail.getStationType() == 2) {
            GlideAppUtil.loadImageView(mContext,R.mipmap.ic_stopstatus_updown,ivStopType);
        }else {
            GlideAppUtil.loadImageView(mContext,R.mipmap.ic_stopstatus_down,ivStopType);
        }

        // Only the first operator record is read. A null or empty list falls through to the
        // placeholder branch.
        if(stationDetail.getOprs() != null && !stationDetail.getOprs().isEmpty()) {
            StationOpr stationOpr = stationDetail.getOprs().get(0);
            // remaining capacity = quota minus already booked
            wheelChair.setText(stationOpr.getWheelchairCnt() - stationOpr.getActWheelchairCnt() + "");
            // For example, a quota of 4 with 1 already booked shows "3".
            normalChair.setText(stationOpr.getSeatCnt() - stationOpr.getActSeatCnt() + "");
            oxybottle.setText(stationOpr.getO2bottleCnt() - stationOpr.getActO2bottleCnt() + "");
            tvETA.setText(stationOpr.getTime() + "");
            // The ETA and its minute label appear only when showEta is 1; any other value hides
            // both.
            if(stationOpr.getShowEta() == 1) {
                tvETA.setVisibility(View.VISIBLE);
                tvMinDesc.setVisibility(View.VISIBLE);
            }else {
                tvETA.setVisibility(View.GONE);
                tvMinDesc.setVisibility(View.GONE);
            }
        }else {
            // Without operator data every figure shows "--", with no minute label.
            wheelChair.setText("--");
            normalChair.setText("--");
            oxybottle.setText("--");
            tvETA.setText("--");
            // The ETA view is made visible again here, because a reused row may have hidden it in
            // the branch above.
            tvETA.setVisibility(View.VISIBLE);
            tvMinDesc.setVisibility(View.GONE);
        }
        // Hidden stops show the hide label on the suspended background colour. Other stops reset
        // both, so a reused row does not keep the suspended look.
        if (stationDetail.isHide()) {
            tvHide.setVisibility(View.VISIBLE);
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.color_suppend));
        }else {
            tvHide.setVisibility(View.GONE);
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
