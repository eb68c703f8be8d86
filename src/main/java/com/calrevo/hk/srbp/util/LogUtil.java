package com.calrevo.hk.srbp.util;

import android.util.Log;

/**
 * Log Utility
 */
public class LogUtil {
    private static final String TAG_INFO = "t564";

    /**
     * Nothing is logged when the tag or the message is null or empty.
     */
    public static void d(String tag, String msg){
        if (tag == null || tag.length() == 0) {
            return;
        }
        if (msg == null || msg.length() == 0) {
            //没参数或者空参数,不打印
            return;
        }

        // Long messages are split into 3072-character pieces. For example, 7000 characters are
        // logged as 3072, 3072 and 856.
        if (msg.length() <= 3072) {
            Log.d(tag, msg);
        } else {

            while (msg.length() > 3072) {
                String logContent = msg.substring(0, 3072);
                msg = msg.substring(3072);
                Log.d(tag, logContent);
            }

            Log.d(tag, msg);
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
