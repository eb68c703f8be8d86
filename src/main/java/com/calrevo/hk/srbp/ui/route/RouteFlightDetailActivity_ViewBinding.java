/*
 * Connects RouteFlightDetailActivity to its layout. The constructor fills nine activity fields
 * from the root view and attaches a debouncing listener to nine clickable views. Every one of
 * those listeners calls the same target.onClick, so that method must tell them apart by view id.
 * Four of the clickable views (btn_mylocation, btn_up, btn_down and rl_title) are also stored as
 * fields. unbind nulls every field and listener, and may be called only once.
 */
package com.calrevo.hk.srbp.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

/**
 * Binds RouteFlightDetailActivity's views by id and sends the clicks of its buttons and title to
 * target.onClick. findRequiredView throws when an id is missing from the layout.
 */
public class RouteFlightDetailActivity_ViewBinding implements Unbinder {
  private RouteFlightDetailActivity target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View mBtnZoneoutView;
  private View mBtnBackView;
  private View mBtnZoneinView;
  private View mBtnRefreshView;
  private View mBtnMylocationView;
  private View mBtnAppointmentView;
  private View mBtnUpView;
  private View mBtnDownView;
  private View mRlTitleView;

  /**
   * Resolves views under the window's decor view, so the content view must already be set.
   */
  public RouteFlightDetailActivity_ViewBinding(RouteFlightDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RouteFlightDetailActivity_ViewBinding(final RouteFlightDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each field is looked up and cast to its declared type; the quoted name goes into the error
    // message if the id is absent or the type differs.
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    target.mTvRouteName = Utils.findRequiredViewAsType(source, R.id.tv_routename, "field 'mTvRouteName'", TextView.class);
    target.mTvRouteNo = Utils.findRequiredViewAsType(source, R.id.tv_routeno, "field 'mTvRouteNo'", TextView.class);
    target.mTvRouteFlightName = Utils.findRequiredViewAsType(source, R.id.tv_routeflight_name, "field 'mTvRouteFlightName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_route, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_zoneout, "method 'onClick'");
    mBtnZoneoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    mBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zonein, "method 'onClick'");
    mBtnZoneinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    mBtnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_mylocation is clickable and is also stored as mIvLocationStatus, cast to TextView, so
    // the layout element must be a TextView or a subclass.
    view = Utils.findRequiredView(source, R.id.btn_mylocation, "field 'mIvLocationStatus' and method 'onClick'");
    target.mIvLocationStatus = Utils.castView(view, R.id.btn_mylocation, "field 'mIvLocationStatus'", TextView.class);
    mBtnMylocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_appointment, "method 'onClick'");
    mBtnAppointmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_up and btn_down are kept as ImageViews as well as wired for clicks.
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'mIvBtnUp' and method 'onClick'");
    target.mIvBtnUp = Utils.castView(view, R.id.btn_up, "field 'mIvBtnUp'", ImageView.class);
    mBtnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'mIvBtnDown' and method 'onClick'");
    target.mIvBtnDown = Utils.castView(view, R.id.btn_down, "field 'mIvBtnDown'", ImageView.class);
    mBtnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_title is cast to LinearLayout, so the layout must declare it as one; tapping it also
    // reaches onClick.
    view = Utils.findRequiredView(source, R.id.rl_title, "field 'mRlTitle' and method 'onClick'");
    target.mRlTitle = Utils.castView(view, R.id.rl_title, "field 'mRlTitle'", LinearLayout.class);
    mRlTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RouteFlightDetailActivity target = this.target;
    // target is cleared first, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so no view is reached through it after unbinding.
    target.mRlHeader = null;
    target.mRlTitle = null;
    target.mIvBtnUp = null;
    target.mIvBtnDown = null;
    target.mIvLocationStatus = null;
    target.mTvRouteName = null;
    target.mTvRouteNo = null;
    target.mTvRouteFlightName = null;
    target.mRecyclerView = null;

    // Each listener holds the activity, so each is removed before the view reference is dropped.
    mBtnZoneoutView.setOnClickListener(null);
    mBtnZoneoutView = null;
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
    mBtnZoneinView.setOnClickListener(null);
    mBtnZoneinView = null;
    mBtnRefreshView.setOnClickListener(null);
    mBtnRefreshView = null;
    mBtnMylocationView.setOnClickListener(null);
    mBtnMylocationView = null;
    mBtnAppointmentView.setOnClickListener(null);
    mBtnAppointmentView = null;
    mBtnUpView.setOnClickListener(null);
    mBtnUpView = null;
    mBtnDownView.setOnClickListener(null);
    mBtnDownView = null;
    mRlTitleView.setOnClickListener(null);
    mRlTitleView = null;
  }
}
