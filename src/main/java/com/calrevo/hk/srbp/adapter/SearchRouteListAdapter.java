/*
 * Shows route search results, one row per RouteDetail with its localized name and route number. A
 * tap on a row goes to the listener registered through setOnRecyclerItemClickLitener, together
 * with the holder and its position, and the caller looks up the route with getItem.
 */
package com.calrevo.hk.srbp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.LanguageUtils;

import java.util.List;

/**
 * 搜索路径结果列表
 */
public class SearchRouteListAdapter extends RecyclerView.Adapter<SearchRouteListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list the rows are drawn from; getItemCount, getItem and binding all index into it.
     */
    private List<RouteDetail> mList;
    private onRecyclerItemClickLitener onRecyclerItemClickLitener;

    public SearchRouteListAdapter(Context context, List<RouteDetail> list) {
        this.mContext = context;
        this.mList = list;
    }

    public RouteDetail getItem(int position) {
        return mList.get(position);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter before new rows appear.
     */
    public void setNewData(List<RouteDetail> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_route_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Rows bound before a listener is registered keep no click handler until they are bound
        // again.
        if (onRecyclerItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerItemClickLitener.onRecyclerItemClick(holder, position);
                }
            });
        }

        // The name comes from LanguageUtils for the context's language, and the route number is
        // shown as stored.
        holder.mTvRouteName.setText(LanguageUtils.getI18nContent(mContext, mList.get(position)));
        holder.mTvRouteNo.setText(mList.get(position).getRouteNo()); // 路线编号
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvRouteName;
        public TextView mTvRouteNo;//路线编号

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvRouteName = itemView.findViewById(R.id.tv_routename);
            mTvRouteNo = itemView.findViewById(R.id.tv_routeno);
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

    /**
     * Callback that receives the tapped holder and the position it was bound at.
     */
    public interface onRecyclerItemClickLitener {
        void onRecyclerItemClick(RecyclerView.ViewHolder holder, int position);
    }


}
