/*
 * Connects AppointmentDetailActivity's fields and click handler to its layout. The constructor
 * looks up each view id under a root view, assigns it to the activity's field with a checked cast,
 * and attaches a debouncing listener that forwards clicks on the six buttons to target.onClick. It
 * keeps its own reference to each clicked view, so unbind can detach the listeners after clearing
 * the activity's fields. The activity's click switch and this class must use the same ids, or taps
 * on a button reach no case.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

/**
 * Holds the activity and the clickable views from binding until unbind; target being null marks
 * the bindings as cleared.
 */
public class AppointmentDetailActivity_ViewBinding implements Unbinder {
  private AppointmentDetailActivity target;

  private View editView;
  private View muteView;
  private View muteActiveView;
  private View copyView;
  private View cancelView;
  private View backView;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set. Otherwise
   * the required lookups below fail for missing views.
   */
  public AppointmentDetailActivity_ViewBinding(AppointmentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppointmentDetailActivity_ViewBinding(final AppointmentDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails the whole binding at
    // once, not later on first use.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvRoutetype = Utils.findRequiredViewAsType(source, R.id.tv_routetype, "field 'mTvRoutetype'", TextView.class);
    target.mTvCalendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'mTvCalendar'", TextView.class);
    target.mTvRouteno = Utils.findRequiredViewAsType(source, R.id.tv_routeno, "field 'mTvRouteno'", TextView.class);
    target.mTvFlightName = Utils.findRequiredViewAsType(source, R.id.tv_flightname, "field 'mTvFlightName'", TextView.class);
    target.mTvFlighttime = Utils.findRequiredViewAsType(source, R.id.tv_flighttime, "field 'mTvFlighttime'", TextView.class);
    target.ll_flighttime = Utils.findRequiredViewAsType(source, R.id.ll_flighttime, "field 'll_flighttime'", LinearLayout.class);
    target.mTvPickupStop = Utils.findRequiredViewAsType(source, R.id.tv_pickup_stop, "field 'mTvPickupStop'", TextView.class);
    target.mTvPickupTime = Utils.findRequiredViewAsType(source, R.id.tv_pickup_time, "field 'mTvPickupTime'", TextView.class);
    target.ll_pickup_time = Utils.findRequiredViewAsType(source, R.id.ll_pickup_time, "field 'll_pickup_time'", LinearLayout.class);
    target.ll_dropoff_time = Utils.findRequiredViewAsType(source, R.id.ll_dropoff_time, "field 'll_dropoff_time'", LinearLayout.class);
    target.mTvDropoffStop = Utils.findRequiredViewAsType(source, R.id.tv_dropoff_stop, "field 'mTvDropoffStop'", TextView.class);
    target.mTvDropoffTime = Utils.findRequiredViewAsType(source, R.id.tv_dropoff_time, "field 'mTvDropoffTime'", TextView.class);
    target.mTvNeedWheelcharir = Utils.findRequiredViewAsType(source, R.id.tv_need_wheelcharir, "field 'mTvNeedWheelcharir'", TextView.class);
    target.mTvHelperAmount = Utils.findRequiredViewAsType(source, R.id.tv_helper_amount, "field 'mTvHelperAmount'", TextView.class);
    target.mTvHelperName = Utils.findRequiredViewAsType(source, R.id.tv_helper_name, "field 'mTvHelperName'", TextView.class);
    target.mTvHelperTel = Utils.findRequiredViewAsType(source, R.id.tv_helper_tel, "field 'mTvHelperTel'", TextView.class);
    target.mLLHelperGroup = Utils.findRequiredViewAsType(source, R.id.ll_helper_group, "field 'mLLHelperGroup'", LinearLayout.class);
    // One local variable is reused for each clickable view; the field set next to it is what
    // unbind uses later.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_record_edit, "field 'mBtnEdit' and method 'onClick'");
    target.mBtnEdit = Utils.castView(view, R.id.btn_record_edit, "field 'mBtnEdit'", TextView.class);
    editView = view;
    // The ButterKnife debouncing listener filters rapid repeat clicks before forwarding them. The
    // activity's onClick then applies its own double-click check by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mute, "field 'mBtnMute' and method 'onClick'");
    target.mBtnMute = Utils.castView(view, R.id.btn_mute, "field 'mBtnMute'", TextView.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mute_active, "field 'btn_mute_active' and method 'onClick'");
    target.btn_mute_active = Utils.castView(view, R.id.btn_mute_active, "field 'btn_mute_active'", TextView.class);
    muteActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_copy, "field 'mBtnCopy' and method 'onClick'");
    target.mBtnCopy = Utils.castView(view, R.id.btn_record_copy, "field 'mBtnCopy'", TextView.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_record_cancel, "field 'mBtnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no activity field; the reference is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentDetailActivity target = this.target;
    // A second unbind fails instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes any later use of a view by the activity fail at once instead of
    // touching a detached view.
    target.mTvStatus = null;
    target.mTvRoutetype = null;
    target.mTvCalendar = null;
    target.mTvRouteno = null;
    target.mTvFlightName = null;
    target.mTvFlighttime = null;
    target.ll_flighttime = null;
    target.mTvPickupStop = null;
    target.mTvPickupTime = null;
    target.ll_pickup_time = null;
    target.ll_dropoff_time = null;
    target.mTvDropoffStop = null;
    target.mTvDropoffTime = null;
    target.mTvNeedWheelcharir = null;
    target.mTvHelperAmount = null;
    target.mTvHelperName = null;
    target.mTvHelperTel = null;
    target.mLLHelperGroup = null;
    target.mBtnEdit = null;
    target.mBtnMute = null;
    target.btn_mute_active = null;
    target.mBtnCopy = null;
    target.mBtnCancel = null;

    // Each anonymous listener captures the activity, so it is removed to stop the views from
    // holding on to it after unbind.
    editView.setOnClickListener(null);
    editView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    muteActiveView.setOnClickListener(null);
    muteActiveView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
