/*
 * Binds push messages into list rows showing the creation date and time, the content and a read
 * marker. It also counts unread messages across the adapter's data. The setNewData and addData
 * overrides only pass through to the base adapter.
 */
package com.calrevo.hk.srbp.adapter;

import android.view.View;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.PushMessage;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.srbp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public class NotificationListAdapter extends BaseQuickAdapter<PushMessage, BaseViewHolder> {

    public NotificationListAdapter(int layoutResId, List<PushMessage> data) {
        super(layoutResId, data);
    }

    public NotificationListAdapter(List<PushMessage> data) {
        this(R.layout.item_notification_list,data);
    }

    public NotificationListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setNewData(List<PushMessage> data) {
        super.setNewData(data);
    }

    @Override
    public void addData(Collection<? extends PushMessage> newData) {
        super.addData(newData);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushMessage item) {
        TextView tvYeah = helper.getView(R.id.tv_yeah);
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvReaded = helper.getView(R.id.img_readed);
        // The creation time is converted to milliseconds so it can use the same formatter as
        // appointment history.
        String[] startTimeArr = CalendarUtil.formatAppHitoryString(item.getCreateTime().getTime());
        tvYeah.setText(startTimeArr[0]);
        tvDay.setText(startTimeArr[1]);
        tvTime.setText(startTimeArr[2]);
        tvContent.setText(item.getPushContent());
        // The marker shows only when isRead is 1; any other value hides it but keeps its space.
        tvReaded.setVisibility(item.getIsRead() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Counts only messages whose isRead is exactly 0, so other values are not counted as unread;
     * empty data gives 0.
     */
    public int getUnreadMessageCount() {
        int count = 0;
        for(PushMessage pushMessage : getData()) {
            if (pushMessage.getIsRead() == 0) count++;
        }
        return count;
    }
}
