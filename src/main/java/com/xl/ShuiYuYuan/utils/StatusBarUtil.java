/*
 * Window helpers for the status bar. immersive lets content draw under a transparent bar, darkMode
 * toggles one flag, and setPaddingSmart moves a view's content below the bar.
 */
package com.xl.ShuiYuYuan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    /**
     * 状态栏透明，布局延伸到状态栏下
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would override setStatusBarColor, and DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is needed for the color to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces every system UI flag, so a light status bar set earlier is cleared; call
        // darkMode after immersive.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏文字和图标：dark为true时深色，否则浅色
     */
    public static void darkMode(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        // Read, change one bit, write back, so the layout flags set by immersive survive.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 顶部留出状态栏的高度，固定高度的View同时加高
     */
    public static void setPaddingSmart(Context context, View view) {
        int statusBarHeight = 0;
        // The system dimension is looked up by name; when it is not found, the id is 0 and the
        // height stays 0, so nothing changes.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights grow, because MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative. A
        // 48px view with a 24px bar becomes 72px, and its top padding grows by 24.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
