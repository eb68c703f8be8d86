/*
 * Wires the appointment-history fragment to its layout. The constructor finds each required view
 * under source by id, stores it in the fragment's fields, and attaches a debounced click listener
 * to each of eight tappable views, all forwarding to the fragment's single onClick. unbind
 * reverses this: it clears every fragment field it set and detaches the listeners, and it may run
 * only once per binding. The private View fields exist so unbind can still reach the listened
 * views after the fragment's own fields are nulled.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppointmentHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private AppointmentHistoryFragment target;

  /**
   * Holds the back button apart from target.mBtnBack so unbind can detach its listener after the
   * fragment field has been cleared. The other stored views below serve the same purpose.
   */
  private View btnBackView;

  private View btnFilterView;

  private View btnMuteActiveView;

  private View btnMuteInactiveView;

  private View btnSoundModeView;

  private View btnRecrodsCancelView;

  private View btnRecrodsCancelToView;

  /**
   * Only btn_tab2 of the two tab buttons is stored here, because btn_tab1 is bound without a click
   * listener.
   */
  private View btnTab2View;

  /**
   * source must contain every id looked up here. findRequiredView and findRequiredViewAsType throw
   * IllegalStateException naming the field when an id is missing, and castView throws when the
   * view is not of the requested class. A layout change that removes or retypes any of these views
   * therefore fails in this constructor rather than at first use.
   */
  public AppointmentHistoryFragment_ViewBinding(final AppointmentHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", TextView.class);
    btnBackView = view;
    // Every listener forwards to target.onClick, so the fragment tells the buttons apart by v's
    // id. The debouncing base class ignores a tap that arrives before it has re-enabled itself
    // after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mBtnFilter' and method 'onClick'");
    target.mBtnFilter = Utils.castView(view, R.id.btn_filter, "field 'mBtnFilter'", TextView.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mute_active, "field 'mBtnMuteActive' and method 'onClick'");
    target.mBtnMuteActive = Utils.castView(view, R.id.btn_mute_active, "field 'mBtnMuteActive'", TextView.class);
    btnMuteActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mute_inactive, "field 'mBtnMuteInactive' and method 'onClick'");
    target.mBtnMuteInactive = Utils.castView(view, R.id.btn_mute_inactive, "field 'mBtnMuteInactive'", TextView.class);
    btnMuteInactiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_soundMode, "field 'mBtnSoundMode' and method 'onClick'");
    target.mBtnSoundMode = Utils.castView(view, R.id.btn_soundMode, "field 'mBtnSoundMode'", TextView.class);
    btnSoundModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recrods_cancel, "field 'mBtnRecordCancel' and method 'onClick'");
    target.mBtnRecordCancel = Utils.castView(view, R.id.btn_recrods_cancel, "field 'mBtnRecordCancel'", TextView.class);
    btnRecrodsCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recrods_cancel_to, "field 'mBtnRecordCancelTo' and method 'onClick'");
    target.mBtnRecordCancelTo = Utils.castView(view, R.id.btn_recrods_cancel_to, "field 'mBtnRecordCancelTo'", TextView.class);
    btnRecrodsCancelToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The views from here on that get no listener are only found and cast. For example,
    // ll_selectall must be a LinearLayout, or the cast throws.
    target.mLlSelectall = Utils.findRequiredViewAsType(source, R.id.ll_selectall, "field 'mLlSelectall'", LinearLayout.class);
    target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'mLlMenu'", LinearLayout.class);
    target.ll_vector = Utils.findRequiredViewAsType(source, R.id.ll_vector, "field 'll_vector'", LinearLayout.class);
    // line_tab1 and line_tab2 are kept as plain View, so any view type in the layout is accepted
    // for them.
    target.line_tab1 = Utils.findRequiredView(source, R.id.line_tab1, "field 'line_tab1'");
    target.line_tab2 = Utils.findRequiredView(source, R.id.line_tab2, "field 'line_tab2'");
    // btn_tab1 gets no click listener here, unlike btn_tab2 bound just after it.
    target.btn_tab1 = Utils.findRequiredViewAsType(source, R.id.btn_tab1, "field 'btn_tab1'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_tab2, "field 'btn_tab2' and method 'onClick'");
    target.btn_tab2 = Utils.castView(view, R.id.btn_tab2, "field 'btn_tab2'", Button.class);
    btnTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCbSelectall = Utils.findRequiredViewAsType(source, R.id.cb_selectall, "field 'mCbSelectall'", CheckBox.class);
    target.mTvSelectall = Utils.findRequiredViewAsType(source, R.id.tv_selectall, "field 'mTvSelectall'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Reads target and then nulls it before anything else, so a repeated call hits the
   * IllegalStateException instead of running on cleared fields.
   */
  @Override
  public void unbind() {
    AppointmentHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled. Touching one of them after unbind gives a
    // NullPointerException.
    target.mBtnBack = null;
    target.mBtnFilter = null;
    target.mBtnMuteActive = null;
    target.mBtnMuteInactive = null;
    target.mBtnSoundMode = null;
    target.mBtnRecordCancel = null;
    target.mBtnRecordCancelTo = null;
    target.mLlSelectall = null;
    target.mLlMenu = null;
    target.ll_vector = null;
    target.line_tab1 = null;
    target.line_tab2 = null;
    target.btn_tab1 = null;
    target.btn_tab2 = null;
    target.mCbSelectall = null;
    target.mTvSelectall = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;

    // Listeners are removed through this class's stored views, because the fragment's fields are
    // already null at this point. The anonymous listeners capture target, so removing them stops
    // the views from keeping the fragment reachable and keeps a late click from reaching it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnMuteActiveView.setOnClickListener(null);
    btnMuteActiveView = null;
    btnMuteInactiveView.setOnClickListener(null);
    btnMuteInactiveView = null;
    btnSoundModeView.setOnClickListener(null);
    btnSoundModeView = null;
    btnRecrodsCancelView.setOnClickListener(null);
    btnRecrodsCancelView = null;
    btnRecrodsCancelToView.setOnClickListener(null);
    btnRecrodsCancelToView = null;
    btnTab2View.setOnClickListener(null);
    btnTab2View = null;
  }
}
