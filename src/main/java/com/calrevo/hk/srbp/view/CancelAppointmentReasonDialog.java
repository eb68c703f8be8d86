/*
 * Shows a full-width dialog where the user picks a reason for cancelling an appointment and, for
 * some reasons, types extra text. The reason list and OnConfirmListener come in through the
 * three-argument constructor. onCreate binds the views, widens the window, then fills the spinner
 * with one entry per reason in list order. Selecting a reason whose param type is 1 reveals the
 * text box. Confirm hands the selected reason id and typed text to the listener without
 * dismissing; close dismisses.
 */
package com.calrevo.hk.srbp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrevo.hk.common.pojo.AppointmentCancelReason;
import com.calrevo.hk.common.pojo.DefaultItemBean;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.google.common.collect.Lists;

import java.util.List;

public class CancelAppointmentReasonDialog extends Dialog {
    @BindView(R.id.sp_reason)
    Spinner mSpReason;
    @BindView(R.id.et_reason)
    EditText mEtReason;

    protected Unbinder unbinder;
    private OnConfirmListener listener;

    private List<AppointmentCancelReason> mCancelReasonList;

    public CancelAppointmentReasonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_app_reason);
        butterKnifeBind();
        setCanceledOnTouchOutside(false);
        // Stretches the window to the full display width; only the width attribute is changed.
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);
        initView();
    }

    public CancelAppointmentReasonDialog(Context context, List<AppointmentCancelReason> mCancelReasonList,
                                         final OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.mCancelReasonList = mCancelReasonList;
    }

    protected void butterKnifeBind() {
        unbinder = ButterKnife.bind(this);
    }

    private void initView() {
        List<DefaultItemBean> items = Lists.newArrayList();
        // A null list leaves the spinner empty, in which case buildResult reports a null id.
        if (mCancelReasonList != null) {
            for (AppointmentCancelReason r : mCancelReasonList) {
                Log.d(AppConfig.LOG_TAG, String.format("### reason  id[%s] type[%s] name[%s]", r.getParamId(), r.getParamType(), r.getTc()));
                // Spinner entries match mCancelReasonList index for index, which lets
                // onItemSelected look up the reason by position.
                items.add(new DefaultItemBean(r.getParamId(), LanguageUtils.getI18nContent(getContext(), r)));
            }
        }
        ArrayAdapter<DefaultItemBean> adapter = new ArrayAdapter<DefaultItemBean>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpReason.setAdapter(adapter);

        mSpReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int paramType = mCancelReasonList.get(position).getParamType();
                if (paramType == 1) {
                    mEtReason.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the box's space in the layout, and
                    // buildResult ignores its text while it is hidden.
                    mEtReason.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick({R.id.btn_close, R.id.btn_confirm})
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Without a listener, confirm does nothing. With one, the dialog stays open and is
                // passed along so the listener can dismiss it.
                if (listener != null) {
                    DefaultItemBean reason = buildResult();
                    listener.onConfirm(this, reason.getValue(), reason.getText());
                }
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, String selectedValue, String reason);
    }

    /**
     * Returns the selected reason id (null when the list is empty), plus the typed text whenever
     * the text box is shown.
     */
    private DefaultItemBean buildResult() {
        DefaultItemBean result = new DefaultItemBean();

        DefaultItemBean spinnerSelected = (DefaultItemBean) mSpReason.getSelectedItem();
        String selectedValue = spinnerSelected == null ? null : spinnerSelected.getValue();
        result.setValue(selectedValue);
        if (mEtReason.getVisibility() == View.VISIBLE) {
            result.setText(mEtReason.getText().toString());
        }
        return result;
    }
}
