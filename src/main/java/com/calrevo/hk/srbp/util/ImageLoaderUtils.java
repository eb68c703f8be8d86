/*
 * Tells whether a Glide request for a context should go ahead, by checking whether the Activity
 * behind that context is finishing or destroyed.
 */
package com.calrevo.hk.srbp.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 使用 GLIDE 请调用改类检查当前页面状态
 */
public class ImageLoaderUtils {
    /**
     * Activity is tested first because an Activity is itself a ContextWrapper; only one level of
     * wrapping is unwrapped, and any context not backed by an Activity counts as valid.
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
