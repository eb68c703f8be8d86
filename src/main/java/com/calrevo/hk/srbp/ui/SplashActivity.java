/*
 * Startup screen. It applies the saved font scale, replaces the old UUID, asks for
 * READ_PHONE_STATE, and then runs a chain of steps: main loads the system params, checkVersion
 * compares versions, and gotoHome opens the start screens. gotoHome then starts both schedulers
 * and finishes the activity. The system params it stores in AppSessionData are later read by
 * gotoHome and by the push service when it uploads a token. A "msgId" extra, added when the push
 * service starts this activity, makes it open the notification list at the end.
 */
package com.calrevo.hk.srbp.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.calrevo.hk.common.pojo.SystemParam;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.pojo.VersionDetail;
import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.schedule.SyncUserInfoSchedule;
import com.calrevo.hk.srbp.schedule.SystemTimeScheduler;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.ui.home.UserManualActivity;
import com.calrevo.hk.srbp.ui.notification.NotificationActivity;
import com.calrevo.hk.srbp.ui.route.NearByRouteActivity;
import com.calrevo.hk.srbp.ui.route.SearchRouteActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // The saved value becomes the font scale of this activity's resources. For example, 1.3
        // makes text sized in sp 30% larger than at 1.0.
        float fontSize = SPUtilService.getSettingFontsize(mContext);
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = fontSize;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        AppUtil.replateOldUUID(this);
        requestPermissions();

    }

    private void requestPermissions() {
        // If the permission is refused, only a toast is shown; main is not called, so the app does
        // not leave this screen.
        mRxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) {
                        main();
                    } else {
                        ToastUtil.showLong(SplashActivity.this, getResources().getString(R.string.error_get_permissions_fail_reboot));
                    }
                });
    }

    private void main() {
        // On error only a toast is shown, with no retry and no navigation.
        API.getInstance().getSystemParams(this, new MyCallBack<SystemParam>() {

            @Override
            public void onSuccess(SystemParam data) {
                // Stored before checkVersion runs, because gotoHome and the push service read it
                // from AppSessionData.
                AppSessionData.systemParam = data;
                checkVersion(data.getVersion());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShort(mContext, message);
            }
        });
    }

    private void checkVersion(VersionDetail version) {
        Log.d(AppConfig.LOG_TAG, String.format("### S4..."));
        int versionCode = AppUtil.getVersionCode(this);
        // An equal or newer installed version goes straight to home. For example, installed 12
        // against server 13 shows the dialog, while 13 against 13 does not.
        if (versionCode >= version.getVersionCode()) {
            gotoHome();
            return;
        }
        // The dialog cannot be cancelled, so the user must press a button. Update opens the
        // download link with ACTION_VIEW and does not go to home.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(R.string.message_newversion)
                .setCancelable(false)
                .setPositiveButton(R.string.common_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = Uri.parse(version.getDownloadLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
        // A forced update gets no cancel button, so this dialog offers no way to reach home.
        if (!version.isForceUpdate()) {
            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    gotoHome();
                }
            });
        }

        builder.show();
    }

    private void gotoHome() {
        // 取出 user info
        UserInfo userInfo = MyApplication.getInstance().getDbManager().findUser();
        // A user saved in the local DB replaces the passenger info that came from the server,
        // before the screens below look at it.
        if (userInfo != null) {
            AppSessionData.systemParam.setPassengerInfo(userInfo);
        }
        // On the first run only the user manual is launched, and none of the home screens are
        // opened.
        if (SPUtilService.isFirstTime(mContext)) {
            UserManualActivity.launch(mContext);
        } else {
            // Launches stack up: 1 opens home only, 2 opens home with NearByRoute on top, and any
            // other value opens home with SearchRoute on top.
            int mainPage = SPUtilService.getDefaultMainPage(mContext);
            // The push service sets msgId only when it starts this activity because the app was
            // not running.
            boolean hasMsgId = StringUtils.isNotEmpty(getIntent().getStringExtra("msgId"));
            if(mainPage == 1) {
                HomeActivity.launch(mContext);
            }else if (mainPage == 2){
                HomeActivity.launch(mContext);
                NearByRouteActivity.launch(mContext);
            }else {
                HomeActivity.launch(mContext);
                SearchRouteActivity.launch(mContext);
            }
            // Launched last so it sits on top of the other screens, and only when passenger info
            // is present.
            if(hasMsgId && AppSessionData.systemParam.getPassengerInfo()!=null){
                NotificationActivity.launch(mContext);
            }
        }

        // Both schedulers start on every path that reaches gotoHome, including the first run.
        SyncUserInfoSchedule.getInstance(this).satrtSyncUserSchedule();
        SystemTimeScheduler.getInstance(this).start();
        // Finishing removes the splash screen, so pressing back does not return to it.
        finish();
    }
}
