/*
 * Stores and reads the push token as one SharedPreferences entry through SPUtil, under a single
 * fixed key.
 */
package com.calrevo.hk.srbp.util;

import android.content.Context;

import com.calrevo.hk.common.util.SPUtil;

/**
 * app 自己的 SharedPreferences 项
 */
public class AppSpUtil {

    private static final String KEY_PUSH_TOKEN = "KEY_PUSH_TOKEN";

    public static void savePushToken(Context context, String token) {
        SPUtil.put(context, KEY_PUSH_TOKEN, token);
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getPushToken(Context context) {
        // The cast depends on the value under this key being a String, which holds while
        // savePushToken is its only writer.
        return (String) SPUtil.get(context, KEY_PUSH_TOKEN, "");
    }
}
