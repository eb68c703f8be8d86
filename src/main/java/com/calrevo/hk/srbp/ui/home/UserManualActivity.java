/*
 * Shows the guide images listed in AppSessionData.systemParam in a swipeable pager. The start
 * button and the back key both go through gotoHome. gotoHome clears the first-run flag, opens
 * HomeActivity and finishes this screen, which keeps it off the back stack.
 */
package com.calrevo.hk.srbp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.ui.settings.imagepager.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用说明: the guide images from the system parameters, shown on first run. Leaving it (button or
 * back) marks the first run done and opens home.
 */
public class UserManualActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager2 mVpGuide;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserManualActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_manual;
    }

    @Override
    protected void initView() {
        mVpGuide = findViewById(R.id.vp_guide);
    }

    @Override
    protected void initData() {
        // The server may send no guide list; the pager then stays empty.
        List<String> guides = AppSessionData.systemParam == null ? null : AppSessionData.systemParam.getGuides();
        // An empty list stands in for null, so the adapter always receives a list.
        mVpGuide.setAdapter(new ImagePagerAdapter(mContext, guides != null ? guides : new ArrayList<String>()));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        // btn_start is the only view given this listener.
        if (view.getId() == R.id.btn_start) {
            gotoHome();
        }
    }

    /**
     * Back is overridden without calling super, so it also records the first run as done instead
     * of just closing the screen.
     */
    @Override
    public void onBackPressed() {
        gotoHome();
    }

    private void gotoHome() {
        // The flag is saved before home opens and this screen finishes.
        SPUtilService.setIsFirstTime(mContext, false);
        HomeActivity.launch(mContext);
        finish();
    }
}
