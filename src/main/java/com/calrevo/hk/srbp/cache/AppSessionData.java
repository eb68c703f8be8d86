/*
 * Holds app-wide session state in two forms: mutable static fields shared by every caller in the
 * process, such as the system parameters and the current location, and values stored through
 * SPUtil under the KEY_ constants. Each SPUtil getter pairs with its setter on the same key. Each
 * getter supplies its own default when nothing is stored, so callers get a value and not an absent
 * entry.
 */
package com.calrevo.hk.srbp.cache;

import android.content.Context;

import com.calrevo.hk.common.pojo.SystemParam;
import com.calrevo.hk.common.util.SPUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public class AppSessionData {

    public static SystemParam systemParam;

    /**
     * 上次的下载状态图标的刷新状态是否有出错
     */
    public static boolean lastDlStatusIconFail = false;

    /**
     * 系统的当时时间
     */
    public static Date CURRENT_TIME;

    public static String KEY_SESSION_KEY = "KEY_SESSION_KEY";
    public static String KEY_USER_ID = "KEY_USER_ID";
    public static String KEY_USER_NAME = "KEY_USER_NAME";
    public static String KEY_LOGIN_USER_NAME = "KEY_LOGIN_USER_NAME";
    public static String KEY_LOGIN_PASSWORD = "KEY_LOGIN_PASSWORD";
    public static String KEY_LAST_SYNC_TIME = "KEY_LAST_SYNC_TIME";
    public static String KEY_SYNC_JOB_INTERVAL = "KEY_SYNC_JOB_INTERVAL";

    /**
     * Starts from a fixed point, so it is never null before code assigns a new location.
     */
    public static LatLng lastLocation = new LatLng(22.43342, 114.23);

    public static boolean firstTimeSyncOrderSuccess = false;


    /**
     * 清除用户信息
     */
    public static void clearLoginUserInfo(Context context) {
        // Removes only the session key, user id and user name. The saved login name, password and
        // last sync time are kept.
        SPUtil.remove(context, AppSessionData.KEY_SESSION_KEY);

        SPUtil.remove(context, AppSessionData.KEY_USER_ID);

        SPUtil.remove(context, AppSessionData.KEY_USER_NAME);
    }

    /**
     * 取当前登陆用户ID
     */
    public static Long getCurrentUserId(Context context) {
        // Returns -1 when no user id has been stored, so callers can test for -1 instead of null.
        return (Long) SPUtil.get(context, AppSessionData.KEY_USER_ID, Long.valueOf(-1));
    }

    /**
     * 取当前登陆用户名
     */
    public static String getCurrentUserName(Context context) {
        return (String) SPUtil.get(context, AppSessionData.KEY_USER_NAME, "");
    }

    public static void setSessionKey(Context context, String sessionKey) {
        SPUtil.put(context, AppSessionData.KEY_SESSION_KEY, sessionKey);
    }

    public static String getSessionKey(Context context) {
        return (String) SPUtil.get(context, AppSessionData.KEY_SESSION_KEY, "");
    }

    public static long getLastSyncTime(Context context) {
        // Defaults to 0 when no sync time is stored. The cast unboxes the stored value to a
        // primitive long.
        return ((long) SPUtil.get(context, KEY_LAST_SYNC_TIME, 0l));
    }

    public static void setLastSyncTime(Context context, long lastSyncTime) {
        SPUtil.put(context, KEY_LAST_SYNC_TIME, lastSyncTime);
    }
}
