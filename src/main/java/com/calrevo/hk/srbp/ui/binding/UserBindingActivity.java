/*
 * First step of user binding. It asks for a phone number whose length is capped by the system
 * parameter limit and requests an SMS code for it. On success it opens SubmitSmsCodeActivity with
 * that number and closes itself. On failure it stays and shows the server message.
 */
package com.calrevo.hk.srbp.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.base.BaseActivity;

/**
 * 用户绑定Activity
 */

public class UserBindingActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;

    /**
     * Started from TncActivity's agree button and from BaseActivity.showLoginTimeOutDialog.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserBindingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_binding_main;
    }

    @Override
    protected void initView() {
        // The configured phone length caps how many characters can be typed.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppSessionData.systemParam.getTelLenLimit())});
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_back, R.id.btn_submit})
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Only emptiness is checked here. The length cap comes from the input filter, and any
        // other check is left to the server.
        final String phone = mEtPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showLong(mContext, getResources().getString(R.string.binding_pls_entry_phone));
            return;
        }
        // Hidden in both callbacks, so the screen is unblocked however the request ends.
        showLoadingDialog();
        API.getInstance().sendCode(mContext, phone, new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null nul) {
                hideLoadingDialog();
                // The number is forwarded so the next screen can resend a code without asking
                // again. Finishing means back from that screen does not return here.
                SubmitSmsCodeActivity.launch(mContext, phone);
                finish();
            }

            @Override
            public void onError(String msg) {
                hideLoadingDialog();
                // The error text comes from the callback and is shown as given, centered.
                ToastUtil.showLongCenter(mContext, msg);
            }
        });
    }
}
