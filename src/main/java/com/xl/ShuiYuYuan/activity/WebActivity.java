/*
 * Shows BottomBtnWebActivity's page, then hides btn_hhb_hd with GONE after super.onCreate has
 * built the layout, so the button takes no space.
 */
package com.xl.ShuiYuYuan.activity;

import android.os.Bundle;
import android.view.View;

import com.xl.ShuiYuYuan.R;

/**
 * 网页：{@link BottomBtnWebActivity}去掉底部按钮
 */
public class WebActivity extends BottomBtnWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_hhb_hd).setVisibility(View.GONE);
    }
}
