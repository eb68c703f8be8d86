/*
 * Variant of the base activity built on FragmentActivity. onCreate sets the subclass layout, binds
 * ButterKnife views, then runs initView and initData, with no listener step. Its loading dialog is
 * created once and kept, so later show and hide calls reuse the same instance. onDestroy dismisses
 * it and unbinds the views.
 */
package com.calrevo.hk.common.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrevo.hk.common.R;
import com.calrevo.hk.common.ui.view.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

public abstract class CommonFragmentActivity extends FragmentActivity implements LoadingService {

    protected Context mContext;

    protected Unbinder unbinder;

    protected RxPermissions mRxPermissions = new RxPermissions(this);

    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutID());
        mContext = this;
        butterKnifeBind();
        initView();
        initData();
    }

    /***
     * 绑定ButterKnife
     */
    protected void butterKnifeBind() {
        unbinder = ButterKnife.bind(this);
    }


    protected abstract int getContentViewLayoutID();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        // show runs on every call, even when the dialog already exists, so a dismissed dialog is
        // shown again.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                // dismiss runs without an isShowing check and the reference is kept for reuse; an
                // exception from dismiss is swallowed.
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected boolean isFininshingOrDestroy(){
        if(isFinishing() || isDestroyed()){
            return true;
        } else {
            return false;
        }
    }
}
