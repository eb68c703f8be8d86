/*
 * Base fragment for the app. It inflates the layout a subclass names, binds its views with
 * ButterKnife, then runs the subclass hooks initView, initData and initListener in that order. A
 * single LoadingDialog is created lazily and reused. On destroy the dialog is dismissed and the
 * view bindings are released.
 */
package com.calrevo.hk.srbp.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrevo.hk.common.ui.base.LoadingService;
import com.calrevo.hk.common.ui.view.LoadingDialog;
import com.calrevo.hk.srbp.R;

public abstract class CommonFragment extends Fragment implements LoadingService {
    protected AppCompatActivity mActivity;
    protected Unbinder unBinder;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater comes from mActivity, not from the inflater argument. attachToRoot is false
        // so that the fragment manager adds the view itself.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false);
        // Binding runs before the three hooks, so @BindView fields are already set when those
        // hooks run.
        unBinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showLoadingDialog() {
        // One dialog is kept and shown again, so hideLoadingDialog always dismisses the one shown.
        if (mLoadingDialog == null) {
            // Created with getContext(), which is non-null only while the fragment is attached.
            mLoadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected abstract int getLayoutId();

    //初始化view的各种操作
    protected abstract void initView(View view, Bundle savedInstanceState);

    //初始化数据的各种操作
    protected abstract void initData();

    //初始化监听
    protected abstract void initListener();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a visible dialog from outliving the fragment. It does nothing if
        // the dialog was never shown.
        hideLoadingDialog();
        // unBinder stays null when onCreateView never ran, for example when no view was created.
        if (unBinder != null) {
            unBinder.unbind();
        }
    }
}
