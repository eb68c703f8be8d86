/*
 * Wires UserBindingActivity's views. The constructor looks up the phone field and the back and
 * submit buttons in the given root view, stores the field on the activity, and points both buttons
 * at target.onClick. unbind undoes all of this and may run only once.
 */
package com.calrevo.hk.srbp.ui.binding;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

/**
 * Binds UserBindingActivity's phone field and sends the back and submit clicks to target.onClick.
 */
public class UserBindingActivity_ViewBinding implements Unbinder {
  private UserBindingActivity target;

  private View mBtnBackView;

  private View mBtnSubmitView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set.
   */
  public UserBindingActivity_ViewBinding(UserBindingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserBindingActivity_ViewBinding(final UserBindingActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    mBtnBackView = view;
    // The debouncing listener drops a click that arrives before the re-enable step posted by the
    // previous click has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    mBtnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserBindingActivity target = this.target;
    // target is cleared first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;

    // Removing the listeners drops their references to the activity.
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
    mBtnSubmitView.setOnClickListener(null);
    mBtnSubmitView = null;
  }
}
