/*
 * Reads the logged-in passenger from the shared AppSessionData and, when there is none, can send
 * the user to the terms screen first.
 */
package com.calrevo.hk.srbp.util;

import android.content.Context;

import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.binding.TncActivity;

public class LoginUtils {
    public static String getCurrentUserId(Context context) {
        return getCurrentUserId(context, true);
    }

    /**
     * The passenger id is read only after getCurrentUser confirms that passenger info exists;
     * otherwise null is returned.
     */
    public static String getCurrentUserId(Context context, boolean showTnc) {
        return getCurrentUser(context, showTnc) != null ? AppSessionData.systemParam.getPassengerInfo().getPassengerId() : null;
    }

    public static UserInfo getCurrentUser(Context context) {
        return getCurrentUser(context, true);
    }

    /**
     * Returns null when the session parameters or passenger info are missing; when showTnc is
     * true, the default used by the overloads without it, TncActivity is launched before
     * returning.
     */
    public static UserInfo getCurrentUser(Context context, boolean showTnc) {
        if (AppSessionData.systemParam == null || AppSessionData.systemParam.getPassengerInfo() == null) {
            //必须先登录，在绑车。
            if (showTnc) {
                TncActivity.launch(context, false);
            }
            return null;
        }
        return AppSessionData.systemParam.getPassengerInfo();
    }
}
