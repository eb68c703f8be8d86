/*
 * Wires UserInfoActivity to its layout in two stages: the constructor stores each profile view in
 * the activity's fields and puts a debouncing listener on nine clickable views, all of which
 * forward to target.onClick. Those nine views are also kept in this object's own fields so that
 * unbind can take their listeners off again. unbind then clears the activity's view fields and
 * works only once, after the constructor has run. mFrameLayout and et_phone are the only two views
 * that are both stored in an activity field and given a click listener.
 */
package com.calrevo.hk.srbp.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

/**
 * Binds UserInfoActivity's profile views by id and sends the clicks of its buttons and rows to
 * target.onClick. findRequiredView throws when an id is missing from the layout.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private UserInfoActivity target;

  /**
   * Clickable views held here only so unbind can remove their listeners; the activity does not
   * read these fields.
   */
  private View mBtnBackView;
  private View mBtnCancellinkedView;
  private View mBtnConfirmView;
  private View mFrameLayoutView;
  private View mEtPhoneView;
  private View mLlChairtypeView;
  private View mLlEmailNoticeView;
  private View mLlPushView;
  private View mLlDisabilityIcView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_linkedaccount, "field 'imgUserIcon'", ImageView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPartnerName = Utils.findRequiredViewAsType(source, R.id.et_partnername, "field 'etPartnerName'", EditText.class);
    target.etPartnerTel = Utils.findRequiredViewAsType(source, R.id.et_partnertel, "field 'etPartnerTel'", EditText.class);
    target.etEmergencyContactNumber = Utils.findRequiredViewAsType(source, R.id.et_emergency_contact_number, "field 'etEmergencyContactNumber'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvChairType = Utils.findRequiredViewAsType(source, R.id.tv_chairtype, "field 'tvChairType'", TextView.class);
    target.tvEmailNotice = Utils.findRequiredViewAsType(source, R.id.tv_email_notice, "field 'tvEmailNotice'", TextView.class);
    target.tvDisabilityId = Utils.findRequiredViewAsType(source, R.id.tv_disability_ic, "field 'tvDisabilityId'", TextView.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tvPush'", TextView.class);
    target.tv_bindsuccess = Utils.findRequiredViewAsType(source, R.id.tv_bindsuccess, "field 'tv_bindsuccess'", TextView.class);
    target.tv_bindsuccess2 = Utils.findRequiredViewAsType(source, R.id.tv_bindsuccess2, "field 'tv_bindsuccess2'", TextView.class);
    // The one local variable is reused for each clickable view, so each view is saved in its own
    // field before the listener is set; otherwise unbind would have no handle on it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    mBtnBackView = view;
    // DebouncingOnClickListener turns clicks off through a static flag shared by every instance
    // and turns them back on by a post to the main loop, so a second tap on any bound view in
    // between never reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine views share target.onClick, which has to tell them apart by the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancellinked, "method 'onClick'");
    mBtnCancellinkedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    mBtnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The found view is needed both as a field and as a click source, so it is cast to FrameLayout
    // once, and castView throws if the layout gives that id a different type.
    view = Utils.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout' and method 'onClick'");
    target.mFrameLayout = Utils.castView(view, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    mFrameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id et_phone is stored in tvPhone typed as TextView, so any view class that derives from
    // TextView passes this cast.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = Utils.castView(view, R.id.et_phone, "field 'tvPhone'", TextView.class);
    mEtPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chairtype, "method 'onClick'");
    mLlChairtypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email_notice, "method 'onClick'");
    mLlEmailNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_push, "method 'onClick'");
    mLlPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_disability_ic, "method 'onClick'");
    mLlDisabilityIcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call stops here instead of failing later on a listener field that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the work, so the check above holds for any later call
    // while the local copy is still used below.
    this.target = null;

    // The activity must not use these fields after unbind, because each of them is null from here
    // on.
    target.imgUserIcon = null;
    target.mFrameLayout = null;
    target.tvPhone = null;
    target.etUserName = null;
    target.etEmail = null;
    target.etPartnerName = null;
    target.etPartnerTel = null;
    target.etEmergencyContactNumber = null;
    target.etRemark = null;
    target.tvChairType = null;
    target.tvEmailNotice = null;
    target.tvDisabilityId = null;
    target.tvPush = null;
    target.tv_bindsuccess = null;
    target.tv_bindsuccess2 = null;

    // Listeners are removed before the handle is dropped because each one captures target, and the
    // views would otherwise keep the activity reachable.
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
    mBtnCancellinkedView.setOnClickListener(null);
    mBtnCancellinkedView = null;
    mBtnConfirmView.setOnClickListener(null);
    mBtnConfirmView = null;
    mFrameLayoutView.setOnClickListener(null);
    mFrameLayoutView = null;
    mEtPhoneView.setOnClickListener(null);
    mEtPhoneView = null;
    mLlChairtypeView.setOnClickListener(null);
    mLlChairtypeView = null;
    mLlEmailNoticeView.setOnClickListener(null);
    mLlEmailNoticeView = null;
    mLlPushView.setOnClickListener(null);
    mLlPushView = null;
    mLlDisabilityIcView.setOnClickListener(null);
    mLlDisabilityIcView = null;
  }
}
