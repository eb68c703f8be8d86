/*
 * Lets the user edit appointment-history search filters in a dialog and hands the updated request
 * back. The caller's SearchAppointmentReq and route list arrive through the four-argument
 * constructor. onCreate binds the views, fills the four spinners with fixed options, then copies
 * the request's current values into the fields. Changing the route type rebuilds the route spinner
 * from the route list, keeping only routes of that type. On confirm, buildRequest writes every
 * field back into the same request object and passes it to the OnConfirmListener. The dialog stays
 * open until the listener or the close button dismisses it.
 */
package com.calrevo.hk.srbp.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrevo.hk.common.pojo.DefaultItemBean;
import com.calrevo.hk.common.pojo.ItemBean;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class AppHitoryFilterDialog extends AlertDialog {
    @BindView(R.id.sp_notice_state)
    Spinner mSpNoticeState;
    @BindView(R.id.sp_route)
    Spinner mSpRoute;
    @BindView(R.id.sp_pagesize)
    Spinner mSpPagesize;
    @BindView(R.id.tv_datefrom)
    TextView mTvDatefrom;
    @BindView(R.id.tv_dateto)
    TextView mTvDateto;
    @BindView(R.id.sp_routetype)
    Spinner mSpRouteType;

    /**
     * Set by butterKnifeBind in onCreate; the spinner and text fields stay null until then.
     */
    protected Unbinder unbinder;
    private OnConfirmListener listener;
    // 查询类型: "1" 有效预约, "2" 已取消
    protected String mRequestType = "1";

    /**
     * The caller's request object. loadFilterData reads it to prefill the fields, and buildRequest
     * overwrites its fields in place, so the caller sees the changes through its own reference.
     */
    private SearchAppointmentReq mFilterReq;
    /**
     * Every route offered for filtering. loadRouteData scans it on each route-type change, so it
     * must be non-null once onCreate runs.
     */
    private List<RouteDetail> mRouteDetailList;

    /**
     * Sets only the context; mFilterReq, mRouteDetailList and listener stay null.
     */
    public AppHitoryFilterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_history);
        // Binding must come before initView, which uses the bound spinners. loadFilterData follows
        // initView because setSpinnerDefaultValue searches the adapters that initView installs.
        butterKnifeBind();
        setCanceledOnTouchOutside(false);
        initView();
        loadFilterData();
    }

    public AppHitoryFilterDialog(Context context, SearchAppointmentReq mFilterReq, List<RouteDetail> mRouteDetailList,
                                 final OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.mFilterReq = mFilterReq;
        this.mRouteDetailList = mRouteDetailList;
    }

    protected void butterKnifeBind() {
        unbinder = ButterKnife.bind(this);
    }

    private void initView() {
        List<DefaultItemBean> noticeStateList = Lists.newArrayList();
        // Values are the codes sent in the request. The empty value stands for all, so choosing it
        // clears the notice-status filter.
        noticeStateList.add(new DefaultItemBean("", getContext().getString(R.string.common_all)));
        noticeStateList.add(new DefaultItemBean("1", getContext().getString(R.string.common_noticestate_active)));
        noticeStateList.add(new DefaultItemBean("0", getContext().getString(R.string.common_noticestate_inactive)));
        ArrayAdapter<DefaultItemBean> nsAdapter = new ArrayAdapter<DefaultItemBean>(getContext(), android.R.layout.simple_spinner_item, noticeStateList);
        nsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpNoticeState.setAdapter(nsAdapter);

        // Route-type values also drive the route spinner: getRouteTypeIntValue turns "" into -1
        // (no type filter) and "1" or "2" into the matching int.
        List<DefaultItemBean> routeTypeList = Lists.newArrayList();
        routeTypeList.add(new DefaultItemBean("", getContext().getString(R.string.common_all)));
        routeTypeList.add(new DefaultItemBean("1", getContext().getString(R.string.common_routetype_fixedroute)));
        routeTypeList.add(new DefaultItemBean("2", getContext().getString(R.string.common_routetype_reservedroute)));
        ArrayAdapter<DefaultItemBean> routetypeAdaper = new ArrayAdapter<DefaultItemBean>(getContext(), android.R.layout.simple_spinner_item, routeTypeList);
        routetypeAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpRouteType.setAdapter(routetypeAdaper);

        // Holds only the all entry; loadRouteData replaces this adapter with the filtered route
        // list.
        List<DefaultItemBean> routeList = Lists.newArrayList();
        routeList.add(new DefaultItemBean("", getContext().getString(R.string.common_all)));
        ArrayAdapter<DefaultItemBean> routeAdapter = new ArrayAdapter<DefaultItemBean>(getContext(), android.R.layout.simple_spinner_item, routeList);
        routeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpRoute.setAdapter(routeAdapter);

        List<DefaultItemBean> pageSizeList = Lists.newArrayList();
        // The value is the page size that buildRequest parses, so "20" becomes 20; the label
        // appends the localized unit string.
        pageSizeList.add(new DefaultItemBean("10", "10" + getContext().getString(R.string.common_pc)));
        pageSizeList.add(new DefaultItemBean("20", "20" + getContext().getString(R.string.common_pc)));
        pageSizeList.add(new DefaultItemBean("30", "30" + getContext().getString(R.string.common_pc)));
        ArrayAdapter<DefaultItemBean> pageSizeAdapter = new ArrayAdapter<DefaultItemBean>(getContext(), android.R.layout.simple_spinner_item, pageSizeList);
        pageSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpPagesize.setAdapter(pageSizeAdapter);

        // Each route-type selection rebuilds the route list for that type. For example, picking
        // "2" keeps only routes whose getRouteType() is 2, plus the all entry, and reselects the
        // request's route only if it is still listed.
        mSpRouteType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadRouteData(getRouteTypeIntValue(routeTypeList.get(position).getValue()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick({R.id.ll_datefrom, R.id.ll_dateto, R.id.btn_close, R.id.btn_confirm})
    public void onClick(View view) {
        // Repeat clicks that ButtonUtils.isFastDoubleClick flags for the same view id are dropped
        // before any picker opens or the listener fires.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_datefrom:
                showDatePick(mTvDatefrom);
                break;
            case R.id.ll_dateto:
                showDatePick(mTvDateto);
                break;
            // Confirm does not dismiss. The listener receives this dialog and the filled request
            // and decides when to close it; without a listener the click does nothing.
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirm(this, buildRequest());
                }
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    /**
     * Writes the current selections into the caller's request and returns it. Type is mRequestType
     * and apmStatus always empty. Dates are sent as the text shown: yyyy-MM-dd once picked,
     * otherwise whatever the request already held.
     */
    private SearchAppointmentReq buildRequest() {
        mFilterReq.setType(mRequestType);
        mFilterReq.setApmStatus("");
        mFilterReq.setStartDate(mTvDatefrom.getText().toString());
        mFilterReq.setEndDate(mTvDateto.getText().toString());
        mFilterReq.setNoticeStatus(((DefaultItemBean) mSpNoticeState.getSelectedItem()).getValue());
        mFilterReq.setRouteType(((DefaultItemBean) mSpRouteType.getSelectedItem()).getValue());
        mFilterReq.setRouteId(((DefaultItemBean) mSpRoute.getSelectedItem()).getValue());
        // All three page-size values are numeric, so this parse succeeds for every choice the
        // spinner offers.
        mFilterReq.setSize(Integer.valueOf(((DefaultItemBean) mSpPagesize.getSelectedItem()).getValue()));
        return mFilterReq;
    }

    /**
     * Copies the request into the fields. setSpinnerDefaultValue leaves a spinner unchanged when
     * no item has the request's value, and getSize() is turned into text so it can match the
     * "10"/"20"/"30" values.
     */
    private void loadFilterData() {
        mTvDatefrom.setText(mFilterReq.getStartDate());
        mTvDateto.setText(mFilterReq.getEndDate());
        setSpinnerDefaultValue(mSpNoticeState, mFilterReq.getNoticeStatus());
        setSpinnerDefaultValue(mSpRouteType, mFilterReq.getRouteType());
        setSpinnerDefaultValue(mSpPagesize, mFilterReq.getSize()+"");
        // Called directly so the route spinner is filtered and its saved route reselected here,
        // not only when the route-type listener fires.
        loadRouteData(getRouteTypeIntValue(mFilterReq.getRouteType()));
    }

    public interface OnConfirmListener {
        void onConfirm(AlertDialog dialog, SearchAppointmentReq request);
    }


    /**
     * Opens a date picker limited to today through seven days ahead and writes the chosen day into
     * source as yyyy-MM-dd. The onDateSet callback is empty; the text is set only by the button
     * handler that reads the picker's fields.
     */
    private void showDatePick(final TextView source) {
        Calendar calendar = Calendar.getInstance();// 获取当前的年、月、日
        final DatePickerDialog dialog = new DatePickerDialog(this.getContext(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        }
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getContext().getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getContext().getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int year = dialog.getDatePicker().getYear();
                // DatePicker months are zero-based, so 1 is added. Month 3 and day 5 are padded to
                // "-03-05", while 11 and 12 are kept as they are.
                int month = dialog.getDatePicker().getMonth() + 1;
                int dayOfMonth = dialog.getDatePicker().getDayOfMonth();
                String selected = year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                source.setText(selected);
            }
        });

        DatePicker datePicker = dialog.getDatePicker();
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // Calendar is lenient by default, so adding 7 past the year's last day rolls into the next
        // year instead of failing.
        maxDate.set(Calendar.DAY_OF_YEAR,maxDate.get(Calendar.DAY_OF_YEAR)+7);
        // Both bounds come from the current moment, so only today through seven days later can be
        // picked.
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());

        dialog.show();
    }

    /**
     * Rebuilds the route spinner. It puts the all entry first, then adds each route whose type
     * equals routetype, or every route when routetype is -1. Each label is the route number, a dot
     * and the localized name. It then reselects the request's route id, compared as text.
     */
    private void loadRouteData(int routetype) {
        List<DefaultItemBean> routeList = Lists.newArrayList();
        routeList.add(new DefaultItemBean("", getContext().getString(R.string.common_all)));
        for (RouteDetail route : mRouteDetailList) {
            if (routetype == -1 || routetype == route.getRouteType()) {
                routeList.add(new DefaultItemBean(route.getRouteId(), route.getRouteNo() + ". " + LanguageUtils.getI18nContent(getContext(), route)));
            }
        }
        ArrayAdapter<DefaultItemBean> routeAdapter = new ArrayAdapter<DefaultItemBean>(getContext(), android.R.layout.simple_spinner_item, routeList);
        routeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpRoute.setAdapter(routeAdapter);

        setSpinnerDefaultValue(mSpRoute, mFilterReq.getRouteId()+"");
    }

    /**
     * Selects the first item whose value equals selectedValue, by linear scan; with no match the
     * spinner's selection is not touched. Item values must be non-null, since equals is called on
     * them.
     */
    private void setSpinnerDefaultValue(Spinner spinner, String selectedValue) {
        ArrayAdapter<ItemBean> spinnerAdapter = (ArrayAdapter<ItemBean>) spinner.getAdapter();
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            if (spinnerAdapter.getItem(i).getValue().equals(selectedValue)) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Maps a route-type code to the int that loadRouteData filters on: a code StringUtils.isEmpty
     * accepts gives -1 (all types), and "2" gives 2. A non-numeric code makes Integer.valueOf
     * throw NumberFormatException.
     */
    private int getRouteTypeIntValue(String routetype) {
        if (StringUtils.isEmpty(routetype)) {
            return -1;
        } else {
            return Integer.valueOf(routetype);
        }
    }
}
