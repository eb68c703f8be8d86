/*
 * Serves as the home screen. Its buttons open route search, nearby routes, the timetable and
 * settings directly. Appointment history, notifications and user info open only when LoginUtils
 * returns a current user. Every onResume and every user-reload event refreshes the label showing
 * the bound phone. The activity stays registered with the default EventBus from initListener until
 * onDestroy, so events reach it in the background too; a reload event recreates it so the saved
 * font size is applied again.
 */
package com.calrevo.hk.srbp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.ui.appointment.AppointmentHistoryActivity;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.ui.notification.NotificationActivity;
import com.calrevo.hk.srbp.ui.route.NearByRouteActivity;
import com.calrevo.hk.srbp.ui.route.SearchRouteActivity;
import com.calrevo.hk.srbp.ui.settings.RouteOrderTimeActivity;
import com.calrevo.hk.srbp.ui.settings.SystemSettingActivity;
import com.calrevo.hk.srbp.ui.settings.UserInfoActivity;
import com.calrevo.hk.srbp.util.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: every screen that nothing else opens is reached from here. It shows the binding state and
 * reloads on user and settings events.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bind-state label, set in initView and written only by loadBindState.
     */
    private TextView mTvBindState;

    /**
     * Starts a new instance with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved font size is applied before the layout is inflated, also after recreate().
        Configuration configuration = getResources().getConfiguration();
        // fontScale is the stored setting; for example, 1.2 makes sp-sized text 20% larger.
        configuration.fontScale = SPUtilService.getSettingFontsize(this);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        mTvBindState = findViewById(R.id.tv_bind_state);
    }

    @Override
    protected void initData() {
        // The bind state is read in onResume: binding and unbinding happen on other screens.
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBindState();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_route_search).setOnClickListener(this);
        findViewById(R.id.btn_nearby_route).setOnClickListener(this);
        findViewById(R.id.btn_appointment_history).setOnClickListener(this);
        findViewById(R.id.btn_notification).setOnClickListener(this);
        findViewById(R.id.btn_timetable).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.btn_userinfo).setOnClickListener(this);

        // EventBus throws if a subscriber is registered twice, so this check keeps a repeated call
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Quick repeat taps on the same button are ignored; ButtonUtils decides this per view id.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_route_search:
                SearchRouteActivity.launch(mContext);
                break;
            case R.id.btn_nearby_route:
                NearByRouteActivity.launch(mContext);
                break;
            case R.id.btn_appointment_history:
                // LoginUtils opens terms and phone binding when no passenger is bound.
                if (LoginUtils.getCurrentUser(mContext) != null) {
                    AppointmentHistoryActivity.launch(mContext);
                }
                break;
            case R.id.btn_notification:
                // Same gate as appointment history: nothing opens when no user comes back.
                if (LoginUtils.getCurrentUser(mContext) != null) {
                    NotificationActivity.launch(mContext);
                }
                break;
            case R.id.btn_timetable:
                RouteOrderTimeActivity.launch(mContext);
                break;
            case R.id.btn_settings:
                SystemSettingActivity.launch(mContext);
                break;
            case R.id.btn_userinfo:
                if (LoginUtils.getCurrentUser(mContext) != null) {
                    UserInfoActivity.launch(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示绑定状态: the bound phone, or "not bound".
     */
    private void loadBindState() {
        // A null result selects the not-bound text.
        UserInfo userInfo = LoginUtils.getCurrentUser(mContext, false);
        if (userInfo != null) {
            // The phone number fills the placeholder in home_bound_phone.
            mTvBindState.setText(getString(R.string.home_bound_phone, userInfo.getTel()));
        } else {
            mTvBindState.setText(R.string.home_not_bound);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any other event code is ignored.
        if (event.getCode() == MessageEvent.RELOAG_USERINFO) {
            loadBindState();
        } else if (event.getCode() == MessageEvent.ACTIVITY_RELOADED) {
            // Rebuilt with the new language (BaseActivity.attachBaseContext) and font size (onCreate).
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initListener; without it the bus would keep holding and
        // calling this finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
