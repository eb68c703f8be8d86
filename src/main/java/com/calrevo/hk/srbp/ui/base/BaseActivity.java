/*
 * Base activity for the app's screens. On create it applies the app theme, registers the activity
 * with the application's activity manager and, if system parameters are loaded, sets grayscale
 * mode. On destroy it removes the activity from that manager. Every base context first goes
 * through LanguageUtils.setLocal.
 */
package com.calrevo.hk.srbp.ui.base;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calrevo.hk.common.ui.base.CommonActivity;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.binding.UserBindingActivity;
import com.calrevo.hk.srbp.util.LanguageUtils;

public abstract class BaseActivity extends CommonActivity {

    //登录跳转code
    public static final int LOGIN_REQUEST_CODE_LIKE = 9900;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);

        //把当前activity加入activity管理器中
        MyApplication.getInstance().addActivity(this);

        // If systemParam is null, the mode is not touched and the window keeps its colors.
        if (AppSessionData.systemParam != null) {
            loadBlackAndWhiteMode(AppSessionData.systemParam.isBlackAndWhiteMode());
        }
    }

    /**
     * Saturation 0 maps each pixel to gray, and 1 is the identity matrix. Either way the decor
     * view gets a hardware layer drawn through this paint, so false restores color while keeping
     * the layer.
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
    protected void onDestroy() {
        super.onDestroy();
        //把当前activity从activity管理器中移除
        MyApplication.getInstance().finishActivity(this);
    }


    /**
     * Shows no dialog itself. It hides the loading dialog, closes this screen and opens
     * UserBindingActivity so the user binds again.
     */
    public void showLoginTimeOutDialog() {
        hideLoadingDialog();
        finish();
        UserBindingActivity.launch(mContext);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources are later resolved through the context returned by LanguageUtils.setLocal
        // rather than through newBase itself.
        super.attachBaseContext(LanguageUtils.setLocal(newBase));
    }

    public void showDebugToast(String msg) {
        // When AppConfig.IS_DEBUG is false, the message is dropped and nothing is shown.
        if (!AppConfig.IS_DEBUG) return;

        Toast.makeText(mContext, "debug->" + msg, Toast.LENGTH_SHORT).show();
    }

}
