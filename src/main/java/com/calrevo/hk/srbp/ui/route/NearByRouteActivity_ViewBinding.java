/*
 * Binds the activity's layout views to its fields and sends eight clickable views to its single
 * onClick method, using ButterKnife lookups that throw when a required id is not in the view tree.
 * The constructor finds every view under a source root and writes the typed ones into the target's
 * fields. It keeps each clickable view in a private field and attaches a debouncing listener.
 * unbind undoes this by nulling the target's fields and detaching every listener, and it may run
 * only once.
 */
package com.calrevo.hk.srbp.ui.route;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

public class NearByRouteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared for any later unbind call.
   */
  private NearByRouteActivity target;

  /**
   * Each of these holds a view that got a click listener, so unbind can detach it later; only the
   * first three are also written into target fields.
   */
  private View mBtnMyLocationView;
  private View mBtnUpView;
  private View mBtnDownView;
  private View mBtnBackView;
  private View mBtnRefreshView;
  private View mBtnZoneinView;
  private View mBtnZoneoutView;
  private View mBtnNearbyView;

  public NearByRouteActivity_ViewBinding(NearByRouteActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public NearByRouteActivity_ViewBinding(final NearByRouteActivity target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message when the id is missing.
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.elv_route, "field 'mExpandableListView'", ExpandableListView.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    target.mLayoutRouteRoot = Utils.findRequiredViewAsType(source, R.id.design_bottom_sheet1, "field 'mLayoutRouteRoot'", LinearLayout.class);
    View view;
    // One lookup serves both the typed field and the click binding, and castView throws if the
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_mylocation, "field 'mIvLocationStatus' and method 'onClick'");
    target.mIvLocationStatus = Utils.castView(view, R.id.btn_mylocation, "field 'mIvLocationStatus'", TextView.class);
    mBtnMyLocationView = view;
    // DebouncingOnClickListener drops a click that follows too closely after one it has just
    // handled, then forwards the view to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // This view is bound only for its click method, so the target gets no field and the view is
    // kept here only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    mBtnBackView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_zonein, "method 'onClick'");
    mBtnZoneinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoneout, "method 'onClick'");
    mBtnZoneoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nearby, "method 'onClick'");
    mBtnNearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NearByRouteActivity target = this.target;
    // A second unbind, or one after the target was cleared, fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields are nulled so the activity holds no views once unbound.
    target.mExpandableListView = null;
    target.mRlHeader = null;
    target.mLayoutRouteRoot = null;
    target.mIvLocationStatus = null;
    target.mIvBtnUp = null;
    target.mIvBtnDown = null;

    // Removing each listener drops the anonymous listener's reference back to the activity.
    mBtnMyLocationView.setOnClickListener(null);
    mBtnMyLocationView = null;
    mBtnUpView.setOnClickListener(null);
    mBtnUpView = null;
    mBtnDownView.setOnClickListener(null);
    mBtnDownView = null;
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
    mBtnRefreshView.setOnClickListener(null);
    mBtnRefreshView = null;
    mBtnZoneinView.setOnClickListener(null);
    mBtnZoneinView = null;
    mBtnZoneoutView.setOnClickListener(null);
    mBtnZoneoutView = null;
    mBtnNearbyView.setOnClickListener(null);
    mBtnNearbyView = null;
  }
}
