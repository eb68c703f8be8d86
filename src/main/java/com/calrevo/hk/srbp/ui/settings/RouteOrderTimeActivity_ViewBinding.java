/*
 * Wires RouteOrderTimeActivity to its layout. The constructor finds banner and btn_close in the
 * given root, which is the window's decor view when only the activity is passed, and stores them
 * on the activity. It routes debounced clicks on btn_close to the activity's onClick. unbind
 * reverses this by clearing both fields and detaching the listener.
 */
package com.calrevo.hk.srbp.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;
import com.youth.banner.Banner;

public class RouteOrderTimeActivity_ViewBinding implements Unbinder {
    private RouteOrderTimeActivity target;

    private View btnCloseView;

    public RouteOrderTimeActivity_ViewBinding(RouteOrderTimeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RouteOrderTimeActivity_ViewBinding(final RouteOrderTimeActivity target, View source) {
        this.target = target;

        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // One lookup serves both the field and the click listener, and the view is kept in
        // btnCloseView so unbind can detach it.
        View view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
        target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", TextView.class);
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RouteOrderTimeActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.btn_close = null;

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }

}
