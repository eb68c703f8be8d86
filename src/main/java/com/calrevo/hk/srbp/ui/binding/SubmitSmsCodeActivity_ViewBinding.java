/*
 * Connects SubmitSmsCodeActivity to its layout. It looks up the code view and three buttons in a
 * source view and routes clicks on each button to target.onClick through a
 * DebouncingOnClickListener. The buttons are kept so unbind can clear their listeners and drop
 * every reference.
 */
package com.calrevo.hk.srbp.ui.binding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;
import com.jyn.vcview.VerificationCodeView;

public class SubmitSmsCodeActivity_ViewBinding implements Unbinder {
  private SubmitSmsCodeActivity target;

  private View viewBtnBack;

  private View viewBtnSubmit;

  private View viewBtnSendAgain;

  public SubmitSmsCodeActivity_ViewBinding(SubmitSmsCodeActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set or the
    // lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitSmsCodeActivity_ViewBinding(final SubmitSmsCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws an exception naming the field or method when the id is missing from
    // the layout.
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.codeview, "field 'mCodeView'", VerificationCodeView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // DebouncingOnClickListener ignores further clicks until the current click has been handled.
    // This comes on top of the double-click check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendagian, "method 'onClick'");
    viewBtnSendAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitSmsCodeActivity target = this.target;
    // A second unbind throws IllegalStateException because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeView = null;

    // Listeners are cleared before the views are released so the buttons no longer hold the
    // activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewBtnSendAgain.setOnClickListener(null);
    viewBtnSendAgain = null;
  }
}
