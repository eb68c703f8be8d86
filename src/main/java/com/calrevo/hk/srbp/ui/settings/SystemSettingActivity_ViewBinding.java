/*
 * Wires SystemSettingActivity to its layout. The constructor finds the four label TextViews by id
 * in the given root, which is the window's decor view when only the activity is passed, and
 * assigns them to the activity. It then finds the seven clickable rows and buttons, keeps each in
 * its own field, and gives each a debounced listener. Each listener forwards to the activity's
 * single onClick, which switches on the view id. unbind may run only once; it clears the
 * activity's label fields, detaches every stored listener and drops the views.
 */
package com.calrevo.hk.srbp.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
    private SystemSettingActivity target;

    private View mainPageSettingView;
    private View confirmView;
    private View cleanView;
    private View cancelView;
    private View radiusView;
    private View fontSizeView;
    private View languageView;

    public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field when its id is missing from
        // the layout. So a layout change that drops one of these ids breaks binding outright
        // instead of leaving a null field.
        target.mTvRadius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'mTvRadius'", TextView.class);
        target.mTvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_fontsize, "field 'mTvFontSize'", TextView.class);
        target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_langugage, "field 'mTvLanguage'", TextView.class);
        target.mTvMainpage = Utils.findRequiredViewAsType(source, R.id.tv_mainpagesetting, "field 'mTvMainpage'", TextView.class);
        // The clickable rows are bound only for their listeners, not as activity fields. Each one
        // is stored before the shared local variable is reused for the next lookup, because unbind
        // needs it to detach the listener.
        View view = Utils.findRequiredView(source, R.id.ll_mainpagesetting, "method 'onClick'");
        mainPageSettingView = view;
        // All seven listeners forward to the same onClick. Adding a clickable id therefore needs a
        // lookup here, a stored field for unbind, and a case in the activity's switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clean, "method 'onClick'");
        cleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_langugage, "method 'onClick'");
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fontsize, "method 'onClick'");
        fontSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_radius, "method 'onClick'");
        radiusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SystemSettingActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvRadius = null;
        target.mTvFontSize = null;
        target.mTvLanguage = null;
        target.mTvMainpage = null;

        // Each stored view has its listener removed before the reference is dropped, so no
        // listener keeps reaching the activity through target after unbinding.
        mainPageSettingView.setOnClickListener(null);
        mainPageSettingView = null;
        cleanView.setOnClickListener(null);
        cleanView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        fontSizeView.setOnClickListener(null);
        fontSizeView = null;
        radiusView.setOnClickListener(null);
        radiusView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }

}
