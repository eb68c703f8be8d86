/*
 * Connects the fragment's annotated fields and its onClick handler to views in the inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id, assigns
 * the list, refresh layout, tab buttons and underlines to the fragment, and gives the first tab,
 * filter and back buttons debouncing click listeners that call onClick. Those three views are kept
 * here so unbind can remove their listeners after nulling the fragment's fields.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevo.hk.srbp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppointmentHistoryCanceledFragment_ViewBinding implements Unbinder {
  private AppointmentHistoryCanceledFragment target;

  private View btnTab1View;
  private View btnFilterView;
  private View btnBackView;

  public AppointmentHistoryCanceledFragment_ViewBinding(
      final AppointmentHistoryCanceledFragment target, View source) {
    this.target = target;

    View view;
    // The description strings label the field or method in the error raised when a required view
    // is missing or of the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The first tab is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_tab1, "field 'btn_tab1' and method 'onClick'");
    target.btn_tab1 = Utils.castView(view, R.id.btn_tab1, "field 'btn_tab1'", Button.class);
    btnTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.btn_tab2 = Utils.findRequiredViewAsType(source, R.id.btn_tab2, "field 'btn_tab2'", Button.class);
    target.line_tab1 = Utils.findRequiredView(source, R.id.line_tab1, "field 'line_tab1'");
    target.line_tab2 = Utils.findRequiredView(source, R.id.line_tab2, "field 'line_tab2'");
    // The filter and back buttons are click sources only; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'onClick'");
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentHistoryCanceledFragment target = this.target;
    // A second unbind fails here because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.btn_tab1 = null;
    target.btn_tab2 = null;
    target.line_tab1 = null;
    target.line_tab2 = null;

    btnTab1View.setOnClickListener(null);
    btnTab1View = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
