/*
 * Wires AppHitoryFilterDialog's annotated fields and click handlers to its layout, and undoes that
 * wiring. The constructor looks up the four spinners and two date text views by id and stores them
 * in the dialog's fields. It then attaches debouncing click listeners to the two date rows and the
 * close and confirm buttons, each forwarding to the dialog's onClick. unbind nulls those fields
 * and detaches the listeners; it works once, and a second call throws.
 */
package com.calrevo.hk.srbp.view;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

public class AppHitoryFilterDialog_ViewBinding implements Unbinder {
  private AppHitoryFilterDialog target;

  private View btnCloseView;

  private View llDatefromView;

  private View llDatetoView;

  private View btnConfirmView;

  /**
   * Uses the dialog window's decor view as the root for every lookup, so the content view must
   * already be set.
   */
  public AppHitoryFilterDialog_ViewBinding(AppHitoryFilterDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppHitoryFilterDialog_ViewBinding(final AppHitoryFilterDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and type-checked. The description string names the field or method
    // in the error raised when a view is missing or of the wrong type.
    target.mSpNoticeState = Utils.findRequiredViewAsType(source, R.id.sp_notice_state, "field 'mSpNoticeState'", Spinner.class);
    target.mSpRouteType = Utils.findRequiredViewAsType(source, R.id.sp_routetype, "field 'mSpRouteType'", Spinner.class);
    target.mSpRoute = Utils.findRequiredViewAsType(source, R.id.sp_route, "field 'mSpRoute'", Spinner.class);
    target.mSpPagesize = Utils.findRequiredViewAsType(source, R.id.sp_pagesize, "field 'mSpPagesize'", Spinner.class);
    target.mTvDatefrom = Utils.findRequiredViewAsType(source, R.id.tv_datefrom, "field 'mTvDatefrom'", TextView.class);
    target.mTvDateto = Utils.findRequiredViewAsType(source, R.id.tv_dateto, "field 'mTvDateto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_datefrom, "method 'onClick'");
    llDatefromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dateto, "method 'onClick'");
    llDatetoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppHitoryFilterDialog target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of touching already-null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpNoticeState = null;
    target.mSpRouteType = null;
    target.mSpRoute = null;
    target.mSpPagesize = null;
    target.mTvDatefrom = null;
    target.mTvDateto = null;

    // The four clickable views are kept only so their listeners can be removed here.
    llDatefromView.setOnClickListener(null);
    llDatefromView = null;
    llDatetoView.setOnClickListener(null);
    llDatetoView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
