/*
 * Debounces clicks with one timestamp and one button id shared by the whole app.
 */
package com.calrevo.hk.common.util;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {

    // 两次点击的最小间隔 (ms)
    private static final long DIFF = 1000;

    private static long sLastClickTime = 0;
    private static int sLastButtonId = -1;

    /**
     * 同一个按钮在间隔内再次点击时返回 true
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        // A blocked click does not update the timestamp, so with clicks on one id at 0, 600 and
        // 1100 ms only the 600 ms click is rejected.
        if (sLastButtonId == buttonId && sLastClickTime > 0 && timeD >= 0 && timeD < DIFF) {
            return true;
        }
        sLastClickTime = time;
        sLastButtonId = buttonId;
        return false;
    }
}
