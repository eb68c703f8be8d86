/*
 * Shows the stops of one route run as a vertical list and lets the user pick a boarding stop and
 * an alighting stop. onBindViewHolder draws each row from a RouteFlightDetail: the stop name, the
 * connecting track lines, a stop-type icon, remaining-capacity counts and an ETA filled by
 * loadOprData, and a start or end marker. Tapping a row's stop area opens showStopSetupDialog,
 * which changes the shared mStartPos and mEndPos indices and redraws the whole list. Callers read
 * the picks back through getUpStop and getOffStop. chagneOprState works on a holder this adapter
 * has already bound.
 */
package com.calrevo.hk.srbp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.GlideAppUtil;
import com.calrevo.hk.srbp.util.LanguageUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 运行调用路线站点列表
 */
public class RouteFlightDetailAdapter extends RecyclerView.Adapter<RouteFlightDetailAdapter.ViewHolder> {
    private Context mContext;
    private List<RouteFlightDetail> mList;
    private onRecyclerItemClickLitener onRecyclerItemClickLitener;
    /**
     * Index into mList of the chosen boarding stop, or -1 when none; only the dialog changes it,
     * and onBindViewHolder and getUpStop read it.
     */
    private int mStartPos = -1;  //上车点
    /**
     * Index into mList of the chosen alighting stop, or -1 when none; only the dialog changes it,
     * and onBindViewHolder and getOffStop read it.
     */
    private int mEndPos = -1;   //下车点

    public RouteFlightDetailAdapter(Context context, List<RouteFlightDetail> list) {
        this.mContext = context;
        this.mList = list;
    }

    public RouteFlightDetail getItem(int position) {
        return mList.get(position);
    }

    /**
     * Swaps the list reference without notifying, so the caller must refresh the view; mStartPos
     * and mEndPos keep their numbers and so point into the new list.
     */
    public void setNewData(List<RouteFlightDetail> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_routeflight_stop_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The row listener is attached only if one is registered when the row is bound; rows bound
        // before registration get none.
        if (onRecyclerItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerItemClickLitener.onRecyclerItemClick(holder, position);
                }
            });
        }

        final RouteFlightDetail detail = mList.get(position);
        // Sequence number, ". " and the localized name, so seq 3 gives "3. " followed by the name.
        holder.tvStopName.setText(detail.getSeq() + ". " + LanguageUtils.getI18nContent(mContext, detail));
        // INVISIBLE rather than GONE keeps the row's layout fixed; the first row has no line above
        // and the last has no line below, so the lines form one track from top to bottom.
        holder.lineUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.lineDown.setVisibility(position == mList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // The position is stored as a tag because the llStop listener reads the index back from
        // the tapped view.
        holder.llStop.setTag(position);
        // Status 2 hides the capacity panel and shows the leave message only when isShowLeaved is
        // set; INVISIBLE keeps the message's space. Any other status shows the panel and fills it.
        if (detail.getStatus() == 2) {
            holder.oprView.setVisibility(View.GONE);
            if (detail.isShowLeaved()) {
                holder.tvLeaveMsg.setVisibility(View.VISIBLE);
            } else {
                holder.tvLeaveMsg.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.oprView.setVisibility(View.VISIBLE);
            holder.tvLeaveMsg.setVisibility(View.GONE);
            loadOprData(holder.oprView, detail);
        }

        // Both branches set the label and the panel colour because holders are reused, and a row
        // left tinted by a hidden stop must be reset to white.
        if (detail.isHide()) {
            holder.tv_hide.setVisibility(View.VISIBLE);
            holder.oprView.setBackgroundColor(mContext.getResources().getColor(R.color.color_suppend));
        } else {
            holder.tv_hide.setVisibility(View.GONE);
            holder.oprView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // When a next run exists, the panel is filled but its visibility is not changed, so it
        // stays as it was, for example after a toggle by chagneOprState.
        if (detail.getNextFlight() != null) {
            loadOprData(holder.nextOprView, detail.getNextFlight());
        } else {
            holder.nextOprView.setVisibility(View.GONE);
        }

        //加载站点类型 1-上客 2-上下客 3-下客
        if (detail.getStationType() == 1) {
            GlideAppUtil.loadImageView(mContext, R.mipmap.ic_stopstatus_up, holder.ivStopType);
        } else if (detail.getStationType() == 2) {
            GlideAppUtil.loadImageView(mContext, R.mipmap.ic_stopstatus_updown, holder.ivStopType);
        } else {
            // Type 3 and any value other than 1 or 2 get the drop-off icon.
            GlideAppUtil.loadImageView(mContext, R.mipmap.ic_stopstatus_down, holder.ivStopType);
        }

        // Only the stop area opens the pick dialog; the whole row goes to the registered item
        // listener.
        holder.llStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                showStopSetupDialog(holder, pos);
            }
        });

        // Start is checked before end; the dialog clears the other pick whenever both would share
        // an index, so one row never needs both markers.
        if (mStartPos == position) {
            //上车点
            holder.icStop.setImageResource(R.mipmap.ic_stop_start);
        } else if (mEndPos == position) {
            holder.icStop.setImageResource(R.mipmap.ic_stop_end);
        } else {
            holder.icStop.setImageResource(R.mipmap.ic_stop);
        }


    }

    /**
     * Builds a dialog for the stop at position with close, set-boarding and set-alighting buttons;
     * each pick follows the stop-type rules below before changing mStartPos or mEndPos.
     */
    private void showStopSetupDialog(ViewHolder holder, int position) {
        final RouteFlightDetail routeDetail = mList.get(position);
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_setup_stop, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(contentView).create();

        TextView tv_close = contentView.findViewById(R.id.btn_close);
        TextView tv_stopname = contentView.findViewById(R.id.tv_stopname);
        TextView tv_up = contentView.findViewById(R.id.btn_up);
        TextView tv_down = contentView.findViewById(R.id.btn_down);

        tv_stopname.setText(routeDetail.getSeq() + "." + LanguageUtils.getI18nContent(mContext, routeDetail));

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden stop's pick is ignored, and the dialog stays open.
                if(routeDetail.isHide()){
                    Log.i("","-----已設置隱藏的站點，不能設置上下車點");
                    return;
                }

                // 上下客站不受已选下车点限制
                if (routeDetail.getStationType() != 2) {
                    // When the chosen alighting stop is drop-off only (type 3), boarding at a stop
                    // of another type than 2 is refused with a toast and the dialog closes with
                    // both picks unchanged. For example, with the end at a type 3 stop, boarding
                    // at a type 1 stop shows the tip, while boarding at a type 2 stop skips the
                    // check.
                    if (mEndPos != -1) {
                        RouteFlightDetail endItem = mList.get(mEndPos);
                        if (endItem.getStationType() == 3) {//下客站
                            ToastUtil.showLongCenter(mContext, mContext.getResources().getString(R.string.routeflight_upstoplimit_tips));
                            dialog.dismiss();
                            return;
                        }
                    }
                }

                // Picking the current alighting stop as boarding clears the alighting pick, so one
                // index never holds both roles.
                if (mEndPos == position) {
                    mEndPos = -1;
                }
                mStartPos = position;//上车点
                // The whole list is redrawn because the row that lost its marker must update as
                // well as the newly picked one.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(routeDetail.isHide()){
                    Log.i("","-----已設置隱藏的站點，不能設置上下車點");
                    return;
                }

                // 上下客站不受已选上车点限制
                if (routeDetail.getStationType() != 2) {
                    // Mirror of the boarding rule: with a pick-up-only (type 1) boarding stop
                    // chosen, alighting at a stop of another type than 2 is refused with a toast.
                    if (mStartPos != -1) {
                        RouteFlightDetail upItem = mList.get(mStartPos);
                        if (upItem.getStationType() == 1) {//上客站
                            ToastUtil.showLongCenter(mContext, mContext.getResources().getString(R.string.routeflight_downstoplimit_tips));
                            dialog.dismiss();
                            return;
                        }
                    }
                }

                // Picking the current boarding stop as the alighting stop clears the boarding
                // pick.
                if (mStartPos == position) {
                    mStartPos = -1;
                }
                mEndPos = position;//下车点
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // Type 2 stops keep both buttons; INVISIBLE keeps the remaining button in its place.
        if(routeDetail.getStationType() == 1){//上客站不能选下车点
            tv_down.setVisibility(View.INVISIBLE);
        }else if(routeDetail.getStationType() == 3){//下客站不能选上车点
            tv_up.setVisibility(View.INVISIBLE);
        }

        // getWindow is taken after create(); the transparent background lets the inflated layout
        // draw the dialog's visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's child views so that each bind does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View lineUp;
        public View lineDown;
        public ImageView icStop;
        public TextView tvStopName;
        public ImageView ivStopType;
        public TextView tvLeaveMsg;
        public LinearLayout llStop;
        public LinearLayout oprView;
        public LinearLayout nextOprView;
        public TextView tv_hide;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lineUp = itemView.findViewById(R.id.line_up);
            lineDown = itemView.findViewById(R.id.line_down);
            tvStopName = itemView.findViewById(R.id.tv_stopname);
            ivStopType = itemView.findViewById(R.id.iv_stoptype);
            llStop = itemView.findViewById(R.id.ll_stop);
            icStop = itemView.findViewById(R.id.ic_stop);
            tvLeaveMsg = itemView.findViewById(R.id.tv_leaved_msg);
            oprView = itemView.findViewById(R.id.ll_opr);
            nextOprView = itemView.findViewById(R.id.ll_opr_next);
            tv_hide = itemView.findViewById(R.id.tv_hide);
        }
    }

    /**
     * 设置点击回调的方法
     *
     * @param onRecyclerItemClickLitener
     */
    public void setOnRecyclerItemClickLitener(onRecyclerItemClickLitener onRecyclerItemClickLitener) {
        this.onRecyclerItemClickLitener = onRecyclerItemClickLitener;
    }

    public interface onRecyclerItemClickLitener {
        void onRecyclerItemClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * 加载运行调配数据
     *
     * @param view
     * @param entity
     */
    private void loadOprData(View view, RouteFlightDetail entity) {
        TextView tvWheelchair = view.findViewById(R.id.tv_wheelchair);
        TextView tvNormalchair = view.findViewById(R.id.tv_normalchair);
        TextView tvOxyBottle = view.findViewById(R.id.tv_oxy_bottle);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvTimeMinDesc = view.findViewById(R.id.tv_time_min_desc);
        // The panel passed in must hold a tv_hide view, since its visibility is set right after.
        TextView tv_hide = view.findViewById(R.id.tv_hide);

        //站点暂停
        boolean isSuppend = entity.isHide();
        tv_hide.setVisibility(isSuppend ? View.VISIBLE : View.GONE);
        // Each count is planned minus already used, so wheelchairCnt 4 with actWheelchairCnt 1
        // shows 3.
        int wheelchairCnt = entity.getWheelchairCnt() - entity.getActWheelchairCnt();
        tvWheelchair.setText(wheelchairCnt + "");
        int normalChairCnt = entity.getSeatCnt() - entity.getActSeatCnt();
        tvNormalchair.setText(normalChairCnt + "");
        int oxyBottle = entity.getO2bottleCnt() - entity.getActO2bottleCnt();
        tvOxyBottle.setText(oxyBottle + "");


        Calendar etaTime = Calendar.getInstance();
        etaTime.setTimeInMillis(entity.getTimeDate());
        //计算时间差,日期不是当天，不显示具体时间差
        Calendar currentTime = Calendar.getInstance();
        // Only DAY_OF_YEAR is compared; when it matches, the minutes from now to the ETA are
        // shown, and a negative count from CalendarUtil.compareMinute shows as "--".
        if (etaTime.get(Calendar.DAY_OF_YEAR) == currentTime.get(Calendar.DAY_OF_YEAR)) {
            long mins = CalendarUtil.compareMinute(currentTime.getTimeInMillis(), etaTime.getTimeInMillis());
            tvTime.setText(mins < 0 ? "--" : String.valueOf(mins));
            tvTimeMinDesc.setVisibility(entity.getShowEta() == 1 ? View.VISIBLE : View.GONE);
        } else {
            // On another day the stored time string is shown and the minute label is hidden.
            tvTime.setText(entity.getTimeStr());
            tvTimeMinDesc.setVisibility(View.GONE);
        }
        // Applied last, so showEta != 1 hides the time (and its "min" label) whichever branch ran.
        tvTime.setVisibility(entity.getShowEta() == 1 ? View.VISIBLE : View.GONE);// 是否显示ETA：1-显示
    }

    /**
     * 调配信息显示与隐藏
     *
     * @param position
     * @param holder
     */
    public void chagneOprState(int position, RecyclerView.ViewHolder holder) {
        RouteFlightDetail item = getItem(position);
        if (item.getNextFlight() == null) {
            return;
        }
        LinearLayout nextOprView = holder.itemView.findViewById(R.id.ll_opr_next);
        int state = nextOprView.getVisibility();
        nextOprView.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the picked boarding stop, or null when none is picked.
     */
    public RouteFlightDetail getUpStop() {
        if (mStartPos == -1) return null;
        return getItem(mStartPos);
    }

    /**
     * Returns the picked alighting stop, or null when none is picked.
     */
    public RouteFlightDetail getOffStop() {
        if (mEndPos == -1) return null;
        return getItem(mEndPos);
    }


}
