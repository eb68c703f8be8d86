/*
 * Connects EditAppointmentActivity to its layout. The constructor fills the activity's fields with
 * required views found by id under source: title, date, departure and return flight and stop rows,
 * oxygen tent, revisit card, wheelchair and helper inputs, and alert and not-exists icons. It also
 * hooks fifteen clickable views to the activity's single onClick through debounced listeners, and
 * thirteen of those are listened to without ever being stored on the activity. unbind, callable
 * once, clears every activity field and then detaches the listeners through the private View
 * fields kept here.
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

public class EditAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind nulls this, and the null marks the binding as already
   * cleared.
   */
  private EditAppointmentActivity target;

  /**
   * Stored listened views. For the thirteen views bound only with "method 'onClick'", this class
   * holds the sole reference, so unbind depends on these fields to remove their listeners.
   */
  private View tvCalendarView;

  private View llAppTypeView;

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

  private View llAppRouteView;

  /**
   * Uses the activity window's decor view as the search root. It must therefore run after the
   * activity's content view is set; otherwise the required lookups find nothing and throw.
   */
  public EditAppointmentActivity_ViewBinding(EditAppointmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException with the quoted field or method
   * description when the id is absent from source, and casting throws when the found view is of
   * another class. Any layout edit to these ids must therefore keep the views present and of the
   * same type.
   */
  public EditAppointmentActivity_ViewBinding(final EditAppointmentActivity target, View source) {
    this.target = target;

    View view;
    // The title is bound as a field only and has no listener.
    target.mTvApmTitle = Utils.findRequiredViewAsType(source, R.id.tv_apm_title, "field 'mTvApmTitle'", TextView.class);
    // The calendar text is both stored on the activity and clickable. Its listener, like all the
    // others here, calls target.onClick, so the activity branches on v's id.
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'mTvCalendar' and method 'onClick'");
    target.mTvCalendar = Utils.castView(view, R.id.tv_calendar, "field 'mTvCalendar'", TextView.class);
    tvCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The type, route and departure and return flight and stop text views are bound as fields
    // only, with no listener of their own.
    target.mTvAppType = Utils.findRequiredViewAsType(source, R.id.tv_app_type, "field 'mTvAppType'", TextView.class);
    target.mTvRouteNo = Utils.findRequiredViewAsType(source, R.id.tv_routeno, "field 'mTvRouteNo'", TextView.class);
    target.mTvDeaprtureFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_flightno, "field 'mTvDeaprtureFlightNo'", TextView.class);
    target.mTvDeaprtureFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_flighttime, "field 'mTvDeaprtureFlightTime'", TextView.class);
    target.mTvDeaprtureUpStopName = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_upstop, "field 'mTvDeaprtureUpStopName'", TextView.class);
    target.mTvDeaprtureUpStopTime = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_upstop_time, "field 'mTvDeaprtureUpStopTime'", TextView.class);
    target.mTvDeaprtureOffStopName = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_offstop, "field 'mTvDeaprtureOffStopName'", TextView.class);
    target.mTvDeaprtureOffStopTime = Utils.findRequiredViewAsType(source, R.id.tv_deaprture_offstop_time, "field 'mTvDeaprtureOffStopTime'", TextView.class);
    target.mTvReturnFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_return_flightno, "field 'mTvReturnFlightNo'", TextView.class);
    target.mTvReturnFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_return_flighttime, "field 'mTvReturnFlightTime'", TextView.class);
    target.mTvReturnUpStopName = Utils.findRequiredViewAsType(source, R.id.tv_return_upstop, "field 'mTvReturnUpStopName'", TextView.class);
    target.mTvReturnUpStopTime = Utils.findRequiredViewAsType(source, R.id.tv_return_upstop_time, "field 'mTvReturnUpStopTime'", TextView.class);
    target.mTvReturnOffStopName = Utils.findRequiredViewAsType(source, R.id.tv_return_offstop, "field 'mTvReturnOffStopName'", TextView.class);
    target.mTvReturnOffStopTime = Utils.findRequiredViewAsType(source, R.id.tv_return_offstop_time, "field 'mTvReturnOffStopTime'", TextView.class);
    target.mTvNumberOfOxygenTent = Utils.findRequiredViewAsType(source, R.id.tv_numberof_oxygen_tent, "field 'mTvNumberOfOxygenTent'", TextView.class);
    target.mTvHaveVisitCard = Utils.findRequiredViewAsType(source, R.id.tv_have_revisit_card, "field 'mTvHaveVisitCard'", TextView.class);
    target.mTvNeedWheelcharir = Utils.findRequiredViewAsType(source, R.id.tv_need_wheelcharir, "field 'mTvNeedWheelcharir'", TextView.class);
    target.mTvNeedHelper = Utils.findRequiredViewAsType(source, R.id.tv_need_helper, "field 'mTvNeedHelper'", TextView.class);
    // The helper name and phone are cast to EditText, so the binding fails if the layout supplies
    // a plain TextView for either.
    target.mEtHelperName = Utils.findRequiredViewAsType(source, R.id.et_partnername, "field 'mEtHelperName'", EditText.class);
    target.mEtHelperTel = Utils.findRequiredViewAsType(source, R.id.et_partnertel, "field 'mEtHelperTel'", EditText.class);
    // The alert and not-exists markers must be ImageView. The four helper and leg containers that
    // follow must be LinearLayout.
    target.mIcDeaprtureAlert = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_alert, "field 'mIcDeaprtureAlert'", ImageView.class);
    target.mIcReturnAlert = Utils.findRequiredViewAsType(source, R.id.ic_return_alert, "field 'mIcReturnAlert'", ImageView.class);
    target.mLlAppReturn = Utils.findRequiredViewAsType(source, R.id.ll_app_return, "field 'mLlAppReturn'", LinearLayout.class);
    target.mLlAppDeaprture = Utils.findRequiredViewAsType(source, R.id.ll_app_deaprture, "field 'mLlAppDeaprture'", LinearLayout.class);
    target.mLlHelpName = Utils.findRequiredViewAsType(source, R.id.ll_helper_name, "field 'mLlHelpName'", LinearLayout.class);
    target.mLlHelpTel = Utils.findRequiredViewAsType(source, R.id.ll_helper_tel, "field 'mLlHelpTel'", LinearLayout.class);
    // The app-type row is stored as a LinearLayout and also listened to. Only it and the calendar
    // get both a field and a listener.
    view = Utils.findRequiredView(source, R.id.ll_app_type, "field 'mLlAppType' and method 'onClick'");
    target.mLlAppType = Utils.castView(view, R.id.ll_app_type, "field 'mLlAppType'", LinearLayout.class);
    llAppTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mLineAppType and appointment_return_flight_time_line are typed as plain View, so any view
    // type is accepted for them.
    target.mLineAppType = Utils.findRequiredView(source, R.id.line_apptype, "field 'mLineAppType'");
    target.mLLHelperGroup = Utils.findRequiredViewAsType(source, R.id.ll_helper_group, "field 'mLLHelperGroup'", LinearLayout.class);
    target.mIcDeaprtureFlightNotExists = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_flight_notexists, "field 'mIcDeaprtureFlightNotExists'", ImageView.class);
    target.mIcDeaprtureUpStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_upstop_notexists, "field 'mIcDeaprtureUpStopNotExists'", ImageView.class);
    target.mIcDeaprtureOffStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_deaprture_offstop_notexists, "field 'mIcDeaprtureOffStopNotExists'", ImageView.class);
    target.mIcReturnFlightNotExists = Utils.findRequiredViewAsType(source, R.id.ic_return_flight_notexists, "field 'mIcReturnFlightNotExists'", ImageView.class);
    target.mIcReturnUpStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_return_upstop_notexists, "field 'mIcReturnUpStopNotExists'", ImageView.class);
    target.mIcReturnOffStopNotExists = Utils.findRequiredViewAsType(source, R.id.ic_return_offstop_notexists, "field 'mIcReturnOffStopNotExists'", ImageView.class);
    // The return-flight time layout and container are bound as LinearLayout without listeners.
    target.ll_return_off_time_layout = Utils.findRequiredViewAsType(source, R.id.ll_return_off_time_layout, "field 'll_return_off_time_layout'", LinearLayout.class);
    target.appointment_return_flight_time = Utils.findRequiredViewAsType(source, R.id.appointment_return_flight_time, "field 'appointment_return_flight_time'", LinearLayout.class);
    target.appointment_return_flight_time_line = Utils.findRequiredView(source, R.id.appointment_return_flight_time_line, "field 'appointment_return_flight_time_line'");
    target.tv_route_type = Utils.findRequiredViewAsType(source, R.id.tv_route_type, "field 'tv_route_type'", TextView.class);
    // From here on, each view is found with the description "method 'onClick'" only. The activity
    // has no field for it, so the View field of this class is its only holder after construction.
    view = Utils.findRequiredView(source, R.id.ll_numberof_oxygen_tent, "method 'onClick'");
    llNumberOfOxygenTentView = view;
    // The six service and stop rows and the departure flight row get identical listeners. The
    // activity receives the row itself as v, not any child inside it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // Back and confirm go through the same onClick as the form rows, so onClick sees them only by
    // their ids.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    // A tap that arrives before the debouncing listener re-enables itself is ignored. For example,
    // two taps on this button in quick succession run onClick once.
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
    // The route row is the last clickable view, and it is released last in unbind.
    view = Utils.findRequiredView(source, R.id.ll_app_route, "method 'onClick'");
    llAppRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reads and clears target before anything else, so a second call throws IllegalStateException
   * rather than running on a released activity.
   */
  @Override
  public void unbind() {
    EditAppointmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled, so the activity no longer holds its views
    // through them. Using any of these fields after unbind gives a NullPointerException.
    target.mTvApmTitle = null;
    target.mTvCalendar = null;
    target.mTvAppType = null;
    target.mTvRouteNo = null;
    target.mTvDeaprtureFlightNo = null;
    target.mTvDeaprtureFlightTime = null;
    target.mTvDeaprtureUpStopName = null;
    target.mTvDeaprtureUpStopTime = null;
    target.mTvDeaprtureOffStopName = null;
    target.mTvDeaprtureOffStopTime = null;
    target.mTvReturnFlightNo = null;
    target.mTvReturnFlightTime = null;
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
    target.mLlHelpName = null;
    target.mLlHelpTel = null;
    target.mLlAppType = null;
    target.mLineAppType = null;
    target.mLLHelperGroup = null;
    target.mIcDeaprtureFlightNotExists = null;
    target.mIcDeaprtureUpStopNotExists = null;
    target.mIcDeaprtureOffStopNotExists = null;
    target.mIcReturnFlightNotExists = null;
    target.mIcReturnUpStopNotExists = null;
    target.mIcReturnOffStopNotExists = null;
    target.ll_return_off_time_layout = null;
    target.appointment_return_flight_time = null;
    target.appointment_return_flight_time_line = null;
    target.tv_route_type = null;

    // Listeners are cleared through this class's own references, which reach the thirteen views
    // the activity never held. The anonymous listeners capture target, so without this step the
    // views would keep the activity reachable and a late tap could still call its onClick.
    tvCalendarView.setOnClickListener(null);
    tvCalendarView = null;
    llAppTypeView.setOnClickListener(null);
    llAppTypeView = null;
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
    llAppRouteView.setOnClickListener(null);
    llAppRouteView = null;
  }
}
