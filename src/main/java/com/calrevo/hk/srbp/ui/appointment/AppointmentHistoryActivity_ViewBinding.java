/*
 * Binds no views or clicks for the activity: each constructor leads to the Context-taking one,
 * which has an empty body, and unbind has nothing to clear.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class AppointmentHistoryActivity_ViewBinding implements Unbinder {

  public AppointmentHistoryActivity_ViewBinding(AppointmentHistoryActivity target) {
    this(target, target);
  }

  @Deprecated
  public AppointmentHistoryActivity_ViewBinding(AppointmentHistoryActivity target, View source) {
    this(target, source.getContext());
  }

  public AppointmentHistoryActivity_ViewBinding(AppointmentHistoryActivity target,
      Context context) {
  }

  @Override
  public void unbind() {
  }
}
