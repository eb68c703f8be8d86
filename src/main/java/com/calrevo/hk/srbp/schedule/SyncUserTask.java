/*
 * TimerTask that reads the locally stored user through DBManager and uploads it with
 * API.updatePasssengerInfo. The local row is deleted only after the server accepts it, so the
 * table acts as a queue of pending changes: a failed upload is retried on a later timer run, and
 * once a row is deleted nothing is sent until a user is stored again. mIsSyncJobRunning is set
 * when an upload starts and cleared by either callback.
 */
package com.calrevo.hk.srbp.schedule;

import android.content.Context;
import android.util.Log;

import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.util.DBManager;
import com.calrevo.hk.srbp.util.FileUtil;
import com.google.gson.Gson;

import java.util.TimerTask;

public class SyncUserTask extends TimerTask {

    private Context mContext;
    private DBManager mDbManager;
    private boolean mIsSyncJobRunning;

    public SyncUserTask(Context context) {
        mContext = context;
        mDbManager = MyApplication.getInstance().getDbManager();
    }

    @Override
    public void run() {
        mIsSyncJobRunning = false;
        syncUserInfo();
    }

    public void syncUserInfo() {
        Log.d(AppConfig.LOG_TAG, "### 开始同步 userInfo. ");
        // If syncUserInfo is called directly while an upload is still waiting for its callback,
        // this check makes the call return.
        if (mIsSyncJobRunning) {
            Log.d(AppConfig.LOG_TAG, "### 正在同步user中,本次同步取消...");
            return;
        }
        mIsSyncJobRunning = true;
        uploadUserInfo();
    }

    private void uploadUserInfo() {
        // Returns null when no user row exists, and in that case nothing is uploaded.
        UserInfo user = mDbManager.findUser();
        if(user == null) {
            Log.d(AppConfig.LOG_TAG, "### user info not found");
            return;
        }
        // If isBase64Image is true, the stored icon value is passed to FileUtil.getImageStr and
        // replaced with the string it returns. Otherwise the icon is blanked so that no image is
        // sent. Both changes apply only to this in-memory object.
        if(!user.isBase64Image()) {
            user.setIcon("");
        }else {
            user.setIcon(FileUtil.getImageStr(user.getIcon()));
        }
        Log.d(AppConfig.LOG_TAG, "### uploadUserInfo:" + new Gson().toJson(user));
        API.getInstance().updatePasssengerInfo(mContext, user, new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null aNull) {
                mIsSyncJobRunning = false;
                // The row is removed by passenger id, so the same data is not sent again on the
                // next run.
                mDbManager.deleteUser(user.getPassengerId());
            }

            @Override
            public void onError(String errorMsg) {
                // The row stays in the DB, so the next timer run, about 30 s later, tries the
                // upload again.
                mIsSyncJobRunning = false;
                Log.d(AppConfig.LOG_TAG, "### uploadUserInfo fail:" + errorMsg);
            }
        });
    }
}
