/*
 * Base for fragment-hosting activities, with the same setup as BaseActivity except that no theme
 * is set and no session or debug helpers are offered. On create it registers with the
 * application's activity manager and applies grayscale mode when system parameters exist. The base
 * context is wrapped by LanguageUtils.setLocal.
 */
package com.calrevo.hk.srbp.ui.base;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.calrevo.hk.common.ui.base.CommonFragmentActivity;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.util.LanguageUtils;

public abstract class BaseFragmentActivity extends CommonFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //把当前activity加入activity管理器中
        MyApplication.getInstance().addActivity(this);

        if (AppSessionData.systemParam != null) {
            loadBlackAndWhiteMode(AppSessionData.systemParam.isBlackAndWhiteMode());
        }
    }

    /**
     * Saturation 0 turns the whole window gray and 1 leaves colors unchanged. The paint is applied
     * through a hardware layer on the decor view.
     */
    public void loadBlackAndWhiteMode(boolean on) {
        View decorView = getWindow().getDecorView();
        // Create a grayscale filter
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(on ? 0 : 1);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.setLocal(newBase));
    }
}
