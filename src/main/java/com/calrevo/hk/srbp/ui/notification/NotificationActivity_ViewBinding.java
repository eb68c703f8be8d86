/*
 * Connects NotificationActivity to its layout: it looks up the unread-count text view, the
 * recycler view and the refresh layout and stores them in the activity's fields, then sends
 * back-button clicks to onClick through a debouncing listener. unbind clears those fields and the
 * listener again, and it may be called only once.
 */
package com.calrevo.hk.srbp.ui.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    private View btnBackView;

    public NotificationActivity_ViewBinding(NotificationActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the field when the id is missing or the
        // view has the wrong type.
        target.mUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'mUnreadCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // DebouncingOnClickListener filters out rapid repeat clicks before the activity's onClick
        // is reached.
        btnBackView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // Throws on a second call, since the target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUnreadCount = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
