/*
 * Both fields are static and shared app-wide, so each call uses whatever activity BaseActivity set
 * last.
 */
package com.xl.ShuiYuYuan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * 在前台的Activity上显示等待框和提示框，前台Activity由BaseActivity设置
 */
public class DialogUtils {
    private static Activity activity;
    private static ProgressDialog waitDialog;

    public static void setActivity(Activity activity) {
        DialogUtils.activity = activity;
    }

    public static void waitShow(String msg) {
        // Dismissing first keeps at most one wait dialog open.
        waitDismiss();
        // Indeterminate and not cancelable, so only waitDismiss closes it.
        waitDialog = ProgressDialog.show(activity, null, msg, true, false);
    }

    public static void waitDismiss() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Not tracked; its button closes it.
     */
    public static void msgShow(String title, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
