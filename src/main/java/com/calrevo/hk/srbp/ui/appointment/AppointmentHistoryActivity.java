/*
 * Hosts two fragments, AppointmentHistoryFragment and AppointmentHistoryCanceledFragment, in one
 * container and switches between them with changeTab. Each fragment is created and added the first
 * time its tab is chosen, and after that is only hidden or shown, so its state survives switching.
 * initView opens tab 0. initData closes the screen when the session has no passenger info.
 * refreshCancelList lets other code reload the cancelled list once that fragment exists.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class AppointmentHistoryActivity extends BaseActivity {


    /**
     * Set in initView before changeTab is first called; changeTab uses it directly.
     */
    private FragmentManager fManager;

    private Fragment tab1;
    private Fragment tab2;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_app_history;
    }

    @Override
    protected void initListener() {

    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AppointmentHistoryActivity.class));
    }

    @Override
    protected void initView() {
        fManager = getSupportFragmentManager();
        changeTab(0);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        if (AppSessionData.systemParam.getPassengerInfo() == null) {
            finish();
        }
    }

    @OnClick({})
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()) {

        }
    }

    /**
     * Index 0 shows the first fragment and index 1 the second. Any other index only hides both, so
     * the container commits empty.
     */
    public void changeTab(int index) {
        Log.d(AppConfig.LOG_TAG, "### chagneTab :" + index);
        FragmentTransaction ft = fManager.beginTransaction();

        // Hiding both first means that only the chosen fragment is visible after the commit.
        hideFragments(ft);

        switch (index) {
            case 0:
                if (tab1 == null) {
                    tab1 = AppointmentHistoryFragment.getInstance();
                    ft.add(R.id.main_framelayout, tab1);
                }
                ft.show(tab1);
                break;
            case 1:
                if (tab2 == null) {
                    tab2 = AppointmentHistoryCanceledFragment.getInstance();
                    ft.add(R.id.main_framelayout, tab2);
                }
                ft.show(tab2);
                break;
        }
       ft.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (tab1 != null) {
            transaction.hide(tab1);
        }

        if (tab2 != null) {
            transaction.hide(tab2);
        }
    }


    /**
     * Does nothing until tab 1 has been opened once, because tab2 is created only by changeTab(1).
     */
    public void refreshCancelList() {
        if (tab2 != null) {
            ((AppointmentHistoryCanceledFragment) tab2).refresh();
        }
    }
}
