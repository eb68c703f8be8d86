/*
 * Second step of user binding. It takes the phone number passed in by the launcher and collects
 * the SMS code from a VerificationCodeView, submitting it as soon as all digits are entered or
 * when Submit is pressed. A successful bind stores the returned UserInfo in
 * AppSessionData.systemParam, sends the saved push token to the server in the background and opens
 * UserInfoActivity. If the account was bound before, a notice dialog comes first. The code can
 * also be resent to the same phone.
 */
package com.calrevo.hk.srbp.ui.binding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.ui.settings.UserInfoActivity;
import com.calrevo.hk.srbp.util.AppSpUtil;
import com.calrevo.hk.srbp.util.DialogUtils;
import com.jyn.vcview.VerificationCodeView;

/**
 * 提交验证码
 */
public class SubmitSmsCodeActivity extends BaseActivity {

    @BindView(R.id.codeview)
    VerificationCodeView mCodeView;

    /**
     * Starts empty, so pressing Submit before the code view reports a full code only shows a
     * prompt.
     */
    private String mCode = "";
    /**
     * Replaced in initData by the "phone" extra. getStringExtra returns null when the extra is
     * absent.
     */
    private String mPhone = "";

    /**
     * The "phone" key must match the one read in initData.
     */
    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, SubmitSmsCodeActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_binding_vercode;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mPhone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initListener() {

        mCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                // The code is stored only when the view reports it complete; onTextChange leaves
                // mCode as it was.
                mCode = content;
                // The keyboard is hidden before submitting so the loading dialog and later screens
                // are not covered.
                InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                submit();
            }

            @Override
            public void onTextChange(View view, String content) {

            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_submit, R.id.btn_sendagian})
    public void onClick(View view) {
        // Clicks that ButtonUtils.isFastDoubleClick reports for this view id are ignored, so one
        // tap does not start two requests.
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
            case R.id.btn_sendagian:
                sendCodeAgian();
                break;
        }
    }

    private void submit() {
        if (StringUtils.isEmpty(mCode)) {
            ToastUtil.showLong(mContext, getResources().getString(R.string.binding_pls_entry_code));
            return;
        }
        showLoadingDialog();
        // Only the code is sent with the request; mPhone is not passed to bindUser.
        API.getInstance().bindUser(mContext, mCode, new MyCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The dialog is hidden on both outcomes, so the screen never stays blocked after a
                // reply.
                hideLoadingDialog();
                onData(userInfo);
            }

            @Override
            public void onError(String msg) {
                hideLoadingDialog();
                ToastUtil.showLongCenter(mContext, msg);
            }
        });
    }

    /**
     * The session is updated before navigation so UserInfoActivity can read the new passenger
     * info. Closing this screen keeps the back button from returning to code entry.
     */
    private void onData(final UserInfo userInfo) {
        //绑定成功后，跳入个人中心
        AppSessionData.systemParam.setPassengerInfo(userInfo);
        //上传token到sever
        sendTokenToServer(userInfo);

        // With bind history, UserInfoActivity opens and this screen closes only after the user
        // taps the dialog button.
        if (userInfo.isBindHistory()) {//用户之前已经绑定过
            DialogUtils.showInfoDialog(mContext, getResources().getString(R.string.binding_alreadyreg_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    UserInfoActivity.launch(mContext);
                    finish();
                }
            });
        } else {
            UserInfoActivity.launch(mContext);
            finish();
        }
    }

    /**
     * Runs independently of navigation. With no stored token it only logs, and either server
     * result is only logged, so a failure here never blocks binding.
     */
    private void sendTokenToServer(UserInfo userInfo) {
        final String token = AppSpUtil.getPushToken(mContext);
        if (StringUtils.isEmpty(token)) {
            Log.d(AppConfig.LOG_TAG, "### push token is null...");
            return;
        }
        API.getInstance().pushToken(mContext, userInfo.getPassengerId(), token, new MyCallBack<Null>() {

            @Override
            public void onSuccess(Null nul) {
                Log.d(AppConfig.LOG_TAG, String.format("### send token to server user[%s] successful![binding]", userInfo.getPassengerId()));
            }

            @Override
            public void onError(String msg) {
                Log.d(AppConfig.LOG_TAG, String.format("### send token to server user[%s] fail![binding]", userInfo.getPassengerId()));
            }
        });
    }

    /**
     * Resends to the phone captured at launch. It does not clear mCode, so a code entered earlier
     * can still be submitted.
     */
    private void sendCodeAgian() {
        showLoadingDialog();
        API.getInstance().sendCode(mContext, mPhone, new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null nul) {
                hideLoadingDialog();
                ToastUtil.showLong(mContext, getResources().getString(R.string.common_send_success));
            }

            @Override
            public void onError(String msg) {
                hideLoadingDialog();
                ToastUtil.showLongCenter(mContext, msg);
            }
        });
    }
}
