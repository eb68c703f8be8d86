/*
 * A spinner dialog whose theme the caller picks; the layout is set in onCreate, so it is inflated
 * on the first show.
 */
package com.calrevo.hk.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.calrevo.hk.common.R;

/**
 * 加载中对话框：只有一个转圈的进度条
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is inflated once, when the dialog is first created.
        setContentView(R.layout.dialog_loading);
        // 只能由代码关闭，避免返回键关掉后 activity 认为它仍在显示
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
