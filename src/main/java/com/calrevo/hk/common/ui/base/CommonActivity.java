/*
 * Base activity that fixes the setup order for subclasses. onCreate sets the layout each subclass
 * names, binds ButterKnife views, then calls initView, initData and initListener in that order. It
 * also gives subclasses a single loading dialog through LoadingService and an RxPermissions helper
 * built with the activity. onDestroy dismisses the dialog and unbinds the views.
 */
package com.calrevo.hk.common.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrevo.hk.common.R;
import com.calrevo.hk.common.ui.view.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

public abstract class CommonActivity extends AppCompatActivity implements LoadingService {

    protected Context mContext;

    protected RxPermissions mRxPermissions = new RxPermissions(this);

    protected LoadingDialog mLoadingDialog;

    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before butterKnifeBind, because binding looks up the annotated
        // views in the inflated content.
        setContentView(getContentViewLayoutID());
        mContext = this;
        butterKnifeBind();
        initView();
        initData();
        initListener();
    }

    protected void butterKnifeBind() {
        unbinder = ButterKnife.bind(this);
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    public void showLoadingDialog() {
        // A dialog is built and shown only while the reference is null. hideLoadingDialog clears
        // it only after dismissing it, so repeated show calls in between do nothing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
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

    protected boolean isFininshingOrDestroy() {
        if (isFinishing() || isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }
}
