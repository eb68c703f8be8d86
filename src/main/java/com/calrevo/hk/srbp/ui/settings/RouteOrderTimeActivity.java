/*
 * Shows timetable images fetched from the server in a swipeable banner, and the close button is
 * the only way out. initData shows a loading dialog and requests the image paths through
 * API.getTimeTables. The callback hides the dialog and, when the list is non-empty, hands it to
 * loadBannerData. That method sets up Glide loading, turns off autoplay and opens a full-screen
 * preview when a page is tapped. onKeyDown consumes the back key, so the screen closes only
 * through finish from btn_close.
 */
package com.calrevo.hk.srbp.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.ui.settings.imagepager.ImageBigPreviewActivity;
import com.calrevo.hk.srbp.util.GlideAppUtil;
import com.google.common.collect.Lists;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class RouteOrderTimeActivity extends BaseActivity {
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.btn_close)
    TextView btn_close;

    /**
     * Starts the screen with no transition animation. The context is cast to Activity, so it must
     * be one or the cast throws.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RouteOrderTimeActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settings_ordertime;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        showLoadingDialog();
        // Both callbacks hide the loading dialog first, so it never stays up after the request
        // ends. A null or empty list leaves the banner unconfigured, and an error shows the server
        // message as a long toast.
        API.getInstance().getTimeTables(mContext,new MyCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> timeTables) {
                hideLoadingDialog();
                if (timeTables != null && !timeTables.isEmpty()) {
                    loadBannerData(timeTables);
                }
            }

            @Override
            public void onError(String msg) {
                hideLoadingDialog();
                ToastUtil.showLong(mContext, msg);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @OnClick({ R.id.btn_close})
    public void onClick(View view) {
        // Returns early when ButtonUtils.isFastDoubleClick reports a repeat for this view id, so a
        // quick second tap cannot finish twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.btn_close) {
            finish();
        }
    }


    private void loadBannerData(final List<String> images) {
        // The loader must be set before update and start because the banner asks it to draw each
        // entry. Each entry is cast to a String path for GlideAppUtil.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideAppUtil.loadImageView(context,(String) path, imageView);
            }
        });
        banner.update(images);
        banner.isAutoPlay(false);
        // A tap at position p opens the preview with a one-element list holding images.get(p). For
        // example, tapping the second page previews only that image.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ImageBigPreviewActivity.start(mContext, Lists.newArrayList(images.get(position)));
            }
        });
        banner.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for KEYCODE_BACK consumes the event, so back does not close the screen.
        // Every other key falls through to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
