/*
 * Binds CancelAppointmentReasonDialog's reason spinner and text box by id. It routes the close and
 * confirm buttons, through debouncing click listeners, to the dialog's onClick. unbind clears the
 * two fields and both listeners, and throws if called again.
 */
package com.calrevo.hk.srbp.view;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

public class CancelAppointmentReasonDialog_ViewBinding implements Unbinder {
  private CancelAppointmentReasonDialog target;

  private View btnCloseView;

  private View btnConfirmView;

  /**
   * Looks up views under the dialog window's decor view, so the content view must already be set.
   */
  public CancelAppointmentReasonDialog_ViewBinding(CancelAppointmentReasonDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelAppointmentReasonDialog_ViewBinding(final CancelAppointmentReasonDialog target,
      View source) {
    this.target = target;

    View view;
    // Required, type-checked lookups; the quoted description names the field or method in the
    // error for a missing or mistyped view.
    target.mSpReason = Utils.findRequiredViewAsType(source, R.id.sp_reason, "field 'mSpReason'", Spinner.class);
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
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
    CancelAppointmentReasonDialog target = this.target;
    // Nulling target first marks the binding as cleared for any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpReason = null;
    target.mEtReason = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
