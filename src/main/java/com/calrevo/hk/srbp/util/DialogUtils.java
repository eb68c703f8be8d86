/*
 * Builds three kinds of message dialog with AlertDialog.Builder and shows each at once on the
 * given context, with button labels taken from string resources. A null button listener makes that
 * button only close the dialog.
 */
package com.calrevo.hk.srbp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calrevo.hk.srbp.R;

/**
 * 通用提示框
 */
public class DialogUtils {

    /**
     * 只有确定按钮的提示
     */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.common_confirm, null)
                .show();
    }

    /**
     * 确定 / 取消，确定时回调 listener
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.common_confirm, listener)
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * 必须按确定才能关闭的提示，确定时回调 listener
     */
    public static void showInfoDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm, listener)
                .show();
    }
}
