/*
 * Shows a list of image urls as swipeable full-screen pages. start copies the list into the intent
 * under "images", and initData reads it back and hands it to an ImagePagerAdapter. A missing extra
 * gives an empty pager instead of a crash. The key handler and onBackPressed both ignore back, so
 * finish is reached only through btn_close in onClick.
 */
package com.calrevo.hk.srbp.ui.settings.imagepager;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of the given images. The back key is swallowed, so only the close button
 * leaves this screen.
 */
public class ImageBigPreviewActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager2 mVpImage;

    public static void start(Context context, List<String> images) {
        Intent intent = new Intent(context, ImageBigPreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes that type; a null images
        // list throws here.
        intent.putStringArrayListExtra("images", new ArrayList<>(images));
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_image_big_preview;
    }

    @Override
    protected void initView() {
        // Hides the status bar for this window only.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVpImage = findViewById(R.id.vp_image);
    }

    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        mVpImage.setAdapter(new ImagePagerAdapter(mContext, images != null ? images : new ArrayList<String>()));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Returns early when ButtonUtils reports a fast repeat for this view id, so a double tap
        // does not call finish twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.btn_close) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed; btn_close is the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the key as handled, so the framework does not go on to its
            // default back handling.
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Swallowed as well, for callers that go straight to onBackPressed.
    }
}
