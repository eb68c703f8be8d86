/*
 * Connects TncActivity to its layout. It looks up the WebView and the agree button and sends
 * clicks on the agree and back buttons to target.onClick through debouncing listeners. The
 * clickable views are kept so unbind can remove their listeners and clear every field.
 */
package com.calrevo.hk.srbp.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

public class TncActivity_ViewBinding implements Unbinder {
  private TncActivity target;

  private View viewBtnAgree;

  private View viewBtnBack;

  public TncActivity_ViewBinding(TncActivity target) {
    // The decor view is the lookup root, which is valid only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public TncActivity_ViewBinding(final TncActivity target, View source) {
    this.target = target;

    View view;
    target.mWvTnc = Utils.findRequiredViewAsType(source, R.id.wv_tnc, "field 'mWvTnc'", WebView.class);
    // The same view is used both as the mBtnAgree field, cast to Button, and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'onClick'");
    // castView throws if the view under btn_agree is not a Button.
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    viewBtnAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TncActivity target = this.target;
    // Guards against double unbind: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvTnc = null;
    target.mBtnAgree = null;

    // Detaching listeners releases the anonymous listeners that hold the activity.
    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
