package com.calrevo.hk.srbp.util;

import android.util.Log;

/**
 * Log Utility
 */
public class LogUtil {
    private static final String TAG_INFO = "t564";

    /**
     * url is used as the log tag. Nothing is logged when the tag or the message is null or empty.
     */
    public static void d(String url, String param){
        if (url == null || url.length() == 0) {
            return;
        }
        if (param == null || param.length() == 0) {
            //没参数或者空参数,不打印
            return;
        }

        // Long messages are split into 3072-character pieces. For example, 7000 characters are
        // logged as 3072, 3072 and 856.
        if (param.length() <= 3072) {
            Log.d(url, param);
        } else {

            while (param.length() > 3072) {
                String logContent = param.substring(0, 3072);
                param = param.substring(3072);
                Log.d(url, logContent);
            }

            Log.d(url, param);
        }
    }

    /**
     * content must not be null. Unlike d, an empty string is still logged.
     */
    public static void i(String content) {
        // Logcat truncates long messages, so print them in chunks
        if (content.length() <= 3072) {
            Log.i(TAG_INFO, content);
        } else {

            while (content.length() > 3072) {
                String logContent = content.substring(0, 3072);
                content = content.substring(3072);
                Log.i(TAG_INFO, logContent);
            }

            Log.i(TAG_INFO, content);
        }
    }
}
