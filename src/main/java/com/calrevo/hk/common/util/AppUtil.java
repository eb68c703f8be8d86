/*
 * Device and app helpers: a persistent device id kept in SharedPreferences through SPUtil, a
 * one-time rewrite of dashed ids into the 32-character form, the installed version code, and
 * whether any activity in MyApplication is still alive.
 */
package com.calrevo.hk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;

public class AppUtil {

    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    /**
     * 设备ID：首次使用时生成 32 位 UUID 并保存，之后一直沿用
     */
    public static String getDeviceId(Context context) {
        // The "" default makes SPUtil read a String; an empty value means no id has been stored
        // yet.
        String deviceId = (String) SPUtil.get(context, KEY_DEVICE_ID, "");
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = StringUtils.getUUID32();
            // Stored with apply, so the next call sees the value in memory at once, even before it
            // reaches disk.
            SPUtil.put(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * 旧版本保存的是带 "-" 的 UUID，换成同一 UUID 的 32 位形式
     */
    public static void replateOldUUID(Context context) {
        String deviceId = (String) SPUtil.get(context, KEY_DEVICE_ID, "");
        // Ids that already have no dashes, including the empty default, are left untouched.
        if (deviceId.contains("-")) {
            SPUtil.put(context, KEY_DEVICE_ID, deviceId.replace("-", ""));
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(AppConfig.LOG_TAG, "### getVersionCode fail", e);
            // 0 means the package lookup failed.
            return 0;
        }
    }

    /**
     * app 是否在运行：还有未销毁的 activity
     */
    public static boolean isRun(Context context) {
        MyApplication app = MyApplication.getInstance();
        // False before MyApplication.onCreate has set the instance.
        return app != null && app.hasActivity();
    }
}
