/*
 * Binds the views of an appointment-booking screen to fields of MakeAppointmentActivity and sends
 * clicks on sixteen views to that activity's single onClick method. Binding happens in the
 * two-argument constructor, which looks up each view by resource id under a root view and assigns
 * it to a target field. For each clickable view it also installs a debouncing listener and keeps
 * the view in a private field of this binding. unbind() reverses both steps, nulling every target
 * field it set and detaching every stored listener. Bind once after the layout exists, and call
 * unbind at most once per instance.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;

public class MakeAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, kept until unbind; unbind sets it to null and uses that null to reject a
   * second call.
   */
  private MakeAppointmentActivity target;

  /**
   * Each of these sixteen fields holds a view that received a click listener, so unbind can detach
   * it later. Most of them, such as the ll_ rows, are looked up only to attach the listener and
   * are never assigned to the activity.
   */
  private View tvCalendarView;
  private View llNumberOfOxygenTentView;
  private View llHaveRevisitCardView;
  private View llNeedWheelchairView;
  private View llNeedHelperView;
  private View llReturnOffstopView;
  private View llReturnUpstopView;
  private View llReturnFlightView;
  private View llDeaprtureOffstopView;
  private View llDeaprtureUpstopView;
  private View llDeaprtureFlightView;
  private View btnBackView;
  private View btnConfirmView;
  private View llAppTypeView;
  private View llAppRouteView;
  private View llRouteTypeView;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window are
   * found. The content layout must already be inflated, otherwise the first required lookup fails.
   */
  public MakeAppointmentActivity_ViewBinding(MakeAppointmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required: a missing id or a view of the wrong class throws during
   * construction, before any later view is bound. The quoted string names the field or method in
   * that error message.
   */
  public MakeAppointmentActivity_ViewBinding(final MakeAppointmentActivity target, View source) {
    this.target = target;

    target.mTvApmTitle = Utils.findRequiredViewAsType(source, R.id.tv_apm_title, "field 'mTvApmTitle'", TextView.class);
    View view;
    // tv_calendar is both a field and a click source, so it is found once as a plain View, then
    // cast for the field. The same object gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'mTvCalendar' and method 'onClick'");
    target.mTvCalendar = Utils.castView(view, R.id.tv_calendar, "field 'mTvCalendar'", TextView.class);
    tvCalendarView = view;
    // The debouncing wrapper filters taps that follow too quickly, so a burst of taps normally
    // produces one doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onClick(View), so the activity must tell sources
        // apart by the view it receives.
        target.onClick(v);
      }
    });
    // From here to the remark separators, views are bound only as fields, with no listeners, so
    // unbind only nulls them.
    target.mTvAppType = Utils.findRequiredViewAsType(source, R.id.tv_app_type, "field 'mTvAppType'", TextView.class);
    target.mTvRouteNo = Utils.findRequiredViewAsType(source, R.id.tv_routeno, "field 'mTvRouteNo'", TextView.class);
    target.mTvDeaprtureFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_flightno, "field 'mTvDeaprtureFlightNo'", TextView.class);
    target.mTvDeaprtureFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_flighttime, "field 'mTvDeaprtureFlightTime'", TextView.class);
    target.ll_deaprture_upstop_time_layout = Utils.findRequiredViewAsType(source, R.id.ll_deaprture_upstop_time_layout, "field 'll_deaprture_upstop_time_layout'", LinearLayout.class);
    target.ll_return_off_time_layout = Utils.findRequiredViewAsType(source, R.id.ll_return_off_time_layout, "field 'll_return_off_time_layout'", LinearLayout.class);
    target.mTvDeaprtureUpStopName = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_upstop, "field 'mTvDeaprtureUpStopName'", TextView.class);
    target.mTvDeaprtureUpStopTime = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_upstop_time, "field 'mTvDeaprtureUpStopTime'", TextView.class);
    target.mTvDeaprtureOffStopName = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_offstop, "field 'mTvDeaprtureOffStopName'", TextView.class);
    target.mTvDeaprtureOffStopTimeLL = Utils.findRequiredViewAsType(source, R.id.ll_deaprture_offstop_time, "field 'mTvDeaprtureOffStopTimeLL'", LinearLayout.class);
    target.mTvDeaprtureOffStopTime = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_offstop_time, "field 'mTvDeaprtureOffStopTime'", TextView.class);
    target.mTvReturnFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_return_flightno, "field 'mTvReturnFlightNo'", TextView.class);
    target.mTvReturnFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_return_flighttime, "field 'mTvReturnFlightTime'", TextView.class);
    target.appointment_return_flight_time = Utils.findRequiredViewAsType(source, R.id.appointment_return_flight_time, "field 'appointment_return_flight_time'", LinearLayout.class);
    // Bound with findRequiredView and no class check because the field only needs a View, for
    // example to toggle visibility of a separator line.
    target.appointment_return_flight_time_line = Utils.findRequiredView(source, R.id.appointment_return_flight_time_line, "field 'appointment_return_flight_time_line'");
    target.mTvReturnUpStopName = Utils.findRequiredViewAsType(source, R.id.tv_return_upstop, "field 'mTvReturnUpStopName'", TextView.class);
    target.mTvReturnUpStopTime = Utils.findRequiredViewAsType(source, R.id.tv_return_upstop_time, "field 'mTvReturnUpStopTime'", TextView.class);
    target.mTvReturnOffStopName = Utils.findRequiredViewAsType(source, R.id.tv_return_offstop, "field 'mTvReturnOffStopName'", TextView.class);
    target.mTvReturnOffStopTime = Utils.findRequiredViewAsType(source, R.id.tv_return_offstop_time, "field 'mTvReturnOffStopTime'", TextView.class);
    target.mTvNumberOfOxygenTent = Utils.findRequiredViewAsType(source, R.id.tv_numberof_oxygen_tent, "field 'mTvNumberOfOxygenTent'", TextView.class);
    target.mTvHaveVisitCard = Utils.findRequiredViewAsType(source, R.id.tv_have_revisit_card, "field 'mTvHaveVisitCard'", TextView.class);
    target.mTvNeedWheelcharir = Utils.findRequiredViewAsType(source, R.id.tv_need_wheelcharir, "field 'mTvNeedWheelcharir'", TextView.class);
    target.mTvNeedHelper = Utils.findRequiredViewAsType(source, R.id.tv_need_helper, "field 'mTvNeedHelper'", TextView.class);
    target.mEtHelperName = Utils.findRequiredViewAsType(source, R.id.et_partnername, "field 'mEtHelperName'", EditText.class);
    target.mEtHelperTel = Utils.findRequiredViewAsType(source, R.id.et_partnertel, "field 'mEtHelperTel'", EditText.class);
    target.mIcDeaprtureAlert = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_alert, "field 'mIcDeaprtureAlert'", ImageView.class);
    target.mIcReturnAlert = Utils.findRequiredViewAsType(source, R.id.ic_return_alert, "field 'mIcReturnAlert'", ImageView.class);
    target.mLlAppReturn = Utils.findRequiredViewAsType(source, R.id.ll_app_return, "field 'mLlAppReturn'", LinearLayout.class);
    target.mLlAppDeaprture = Utils.findRequiredViewAsType(source, R.id.ll_app_deaprture, "field 'mLlAppDeaprture'", LinearLayout.class);
    target.mLLHelperGroup = Utils.findRequiredViewAsType(source, R.id.ll_helper_group, "field 'mLLHelperGroup'", LinearLayout.class);
    target.mLlHelpName = Utils.findRequiredViewAsType(source, R.id.ll_helper_name, "field 'mLlHelpName'", LinearLayout.class);
    target.mLlHelpTel = Utils.findRequiredViewAsType(source, R.id.ll_helper_tel, "field 'mLlHelpTel'", LinearLayout.class);
    target.ll_go_departure_time = Utils.findRequiredViewAsType(source, R.id.ll_go_departure_time, "field 'll_go_departure_time'", LinearLayout.class);
    target.mIcDeaprtureFlightNotExists = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_flight_notexists, "field 'mIcDeaprtureFlightNotExists'", ImageView.class);
    target.mIcDeaprtureUpStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_upstop_notexists, "field 'mIcDeaprtureUpStopNotExists'", ImageView.class);
    target.mIcDeaprtureOffStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_offstop_notexists, "field 'mIcDeaprtureOffStopNotExists'", ImageView.class);
    target.mIcReturnFlightNotExists = Utils.findRequiredViewAsType(source, R.id.ic_return_flight_notexists, "field 'mIcReturnFlightNotExists'", ImageView.class);
    target.mIcReturnUpStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_return_upstop_notexists, "field 'mIcReturnUpStopNotExists'", ImageView.class);
    target.mIcReturnOffStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_return_offstop_notexists, "field 'mIcReturnOffStopNotExists'", ImageView.class);
    target.tv_route_type = Utils.findRequiredViewAsType(source, R.id.tv_route_type, "field 'tv_route_type'", TextView.class);
    target.ll_deaprture_upstop_remark = Utils.findRequiredViewAsType(source, R.id.ll_deaprture_upstop_remark, "field 'll_deaprture_upstop_remark'", LinearLayout.class);
    target.tv_deaprture_upstop_remark = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_upstop_remark, "field 'tv_deaprture_upstop_remark'", TextView.class);
    // Like the other separator lines, this one is typed as plain View, so any widget class in the
    // layout is accepted.
    target.ll_deaprture_upstop_remark_line = Utils.findRequiredView(source, R.id.ll_deaprture_upstop_remark_line, "field 'll_deaprture_upstop_remark_line'");
    target.ll_deaprture_offstop_remark = Utils.findRequiredViewAsType(source, R.id.ll_deaprture_offstop_remark, "field 'll_deaprture_offstop_remark'", LinearLayout.class);
    target.tv_deaprture_offstop_remark = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_offstop_remark, "field 'tv_deaprture_offstop_remark'", TextView.class);
    target.ll_deaprture_offstop_remark_line = Utils.findRequiredView(source, R.id.ll_deaprture_offstop_remark_line, "field 'll_deaprture_offstop_remark_line'");
    // Bound for the click only: the description mentions just the method, and only this binding
    // keeps the view, in llNumberOfOxygenTentView.
    view = Utils.findRequiredView(source, R.id.ll_numberof_oxygen_tent, "method 'onClick'");
    llNumberOfOxygenTentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The revisit-card, wheelchair and helper rows follow the same pattern: lookup, remember the
    // view, then attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.ll_have_revisit_card, "method 'onClick'");
    llHaveRevisitCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_need_wheelcharir, "method 'onClick'");
    llNeedWheelchairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_need_helper, "method 'onClick'");
    llNeedHelperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The return and departure stop and flight rows are clickable containers whose text children
    // were bound above as fields.
    view = Utils.findRequiredView(source, R.id.ll_return_offstop, "method 'onClick'");
    llReturnOffstopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_return_upstop, "method 'onClick'");
    llReturnUpstopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_return_flight, "method 'onClick'");
    llReturnFlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deaprture_offstop, "method 'onClick'");
    llDeaprtureOffstopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deaprture_upstop, "method 'onClick'");
    llDeaprtureUpstopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deaprture_flight, "method 'onClick'");
    llDeaprtureFlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and confirm buttons do not get their own handlers; they go through the same shared
    // onClick as the selection rows.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The appointment type, route and route-type rows finish the sixteen click sources; each is
    // reused the same way in unbind.
    view = Utils.findRequiredView(source, R.id.ll_app_type, "method 'onClick'");
    llAppTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_route, "method 'onClick'");
    llAppRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_route_type, "method 'onClick'");
    llRouteTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the instance field can be cleared first while the activity's fields are
    // still reachable through the local.
    MakeAppointmentActivity target = this.target;
    // A second unbind finds the field already null and throws instead of detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's bound fields read as null, so any later access throws
    // NullPointerException instead of touching a detached view.
    target.mTvApmTitle = null;
    target.mTvCalendar = null;
    target.mTvAppType = null;
    target.mTvRouteNo = null;
    target.mTvDeaprtureFlightNo = null;
    target.mTvDeaprtureFlightTime = null;
    target.ll_deaprture_upstop_time_layout = null;
    target.ll_return_off_time_layout = null;
    target.mTvDeaprtureUpStopName = null;
    target.mTvDeaprtureUpStopTime = null;
    target.mTvDeaprtureOffStopName = null;
    target.mTvDeaprtureOffStopTimeLL = null;
    target.mTvDeaprtureOffStopTime = null;
    target.mTvReturnFlightNo = null;
    target.mTvReturnFlightTime = null;
    target.appointment_return_flight_time = null;
    target.appointment_return_flight_time_line = null;
    target.mTvReturnUpStopName = null;
    target.mTvReturnUpStopTime = null;
    target.mTvReturnOffStopName = null;
    target.mTvReturnOffStopTime = null;
    target.mTvNumberOfOxygenTent = null;
    target.mTvHaveVisitCard = null;
    target.mTvNeedWheelcharir = null;
    target.mTvNeedHelper = null;
    target.mEtHelperName = null;
    target.mEtHelperTel = null;
    target.mIcDeaprtureAlert = null;
    target.mIcReturnAlert = null;
    target.mLlAppReturn = null;
    target.mLlAppDeaprture = null;
    target.mLLHelperGroup = null;
    target.mLlHelpName = null;
    target.mLlHelpTel = null;
    target.ll_go_departure_time = null;
    target.mIcDeaprtureFlightNotExists = null;
    target.mIcDeaprtureUpStopNotExists = null;
    target.mIcDeaprtureOffStopNotExists = null;
    target.mIcReturnFlightNotExists = null;
    target.mIcReturnUpStopNotExists = null;
    target.mIcReturnOffStopNotExists = null;
    target.tv_route_type = null;
    target.ll_deaprture_upstop_remark = null;
    target.tv_deaprture_upstop_remark = null;
    target.ll_deaprture_upstop_remark_line = null;
    target.ll_deaprture_offstop_remark = null;
    target.tv_deaprture_offstop_remark = null;
    target.ll_deaprture_offstop_remark_line = null;

    // Removing the listener drops its reference to the activity through the captured target. The
    // stored view is then released. None of these fields can be null here, because the constructor
    // either sets all sixteen or throws.
    tvCalendarView.setOnClickListener(null);
    tvCalendarView = null;
    llNumberOfOxygenTentView.setOnClickListener(null);
    llNumberOfOxygenTentView = null;
    llHaveRevisitCardView.setOnClickListener(null);
    llHaveRevisitCardView = null;
    llNeedWheelchairView.setOnClickListener(null);
    llNeedWheelchairView = null;
    llNeedHelperView.setOnClickListener(null);
    llNeedHelperView = null;
    llReturnOffstopView.setOnClickListener(null);
    llReturnOffstopView = null;
    llReturnUpstopView.setOnClickListener(null);
    llReturnUpstopView = null;
    llReturnFlightView.setOnClickListener(null);
    llReturnFlightView = null;
    llDeaprtureOffstopView.setOnClickListener(null);
    llDeaprtureOffstopView = null;
    llDeaprtureUpstopView.setOnClickListener(null);
    llDeaprtureUpstopView = null;
    llDeaprtureFlightView.setOnClickListener(null);
    llDeaprtureFlightView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    llAppTypeView.setOnClickListener(null);
    llAppTypeView = null;
    llAppRouteView.setOnClickListener(null);
    llAppRouteView = null;
    // The last click source is cleared, which leaves this binding holding no views and no
    // activity.
    llRouteTypeView.setOnClickListener(null);
    llRouteTypeView = null;
  }
}
