/*
 * Hosts four bottom tabs, each a fragment created on first selection, kept in fl_main and switched
 * by hiding every fragment and showing one in a single transaction. The second and third tabs open
 * only when isLogin returns true. EventBus events link the activity to the web tab: onBackPressed
 * asks that tab whether its page can go back, EVENT_BACK_TRUE and EVENT_BACK_FALSE store the
 * answer in webCanBack, and EVENT_BACK forces a normal back. Other events move to the first tab
 * after login, or click the third tab's button.
 */
package com.xl.ShuiYuYuan.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseActivity;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.fragment.HdFragment;
import com.xl.ShuiYuYuan.fragment.Tab1Fragment;
import com.xl.ShuiYuYuan.fragment.Tab2Fragment;
import com.xl.ShuiYuYuan.fragment.TzjWebFragment;
import com.xl.ShuiYuYuan.utils.EventBusUtils;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用到base文件夹里的类：
 * {@link BaseActivity}
 *
 * @desc 底部导航栏activity
 */
@BindEventBus
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes matched in onEventReceived; any other code is ignored.
     */
    public static final int EVENT_BACK = 2;
    public static final int EVENT_BACK_FALSE = 4;
    public static final int EVENT_BACK_TRUE = 3;
    public static final int EVENT_CODE_LOGIN_SUC = 1118481;
    public static final int EVENT_SELECT_1 = 5;

    //Fragment
    private Fragment mFrag1, mFrag2, mFrag3, mFrag4;
    /**
     * Each mFrag field is null until its tab is first selected, or until onCreate finds a restored
     * fragment by tag.
     */
    private FrameLayout flMain;
    //底部按钮
    private RelativeLayout mRlBtnTab1;
    private ImageView mImgTab1;
    private TextView mTvTab1;
    private RelativeLayout mRlBtnTab2;
    private ImageView mImgTab2;
    private TextView mTvTab2;
    private RelativeLayout mRlBtnTab3;
    private ImageView mImgTab3;
    private TextView mTvTab3;
    private RelativeLayout mRlBtnTab4;
    private ImageView mImgTab4;
    private TextView mTvTab4;

    @Override
    public void onClick(View v) {
        // For the second and third tabs a false isLogin leaves the current tab and its colours
        // unchanged, because selectTab is not called.
        switch (v.getId()) {
            case R.id.rl_btn_tab1:
                selectTab(0);
                break;
            case R.id.rl_btn_tab2:
                if (isLogin()) {
                    selectTab(1);
                }
                break;
            case R.id.rl_btn_tab3:
                if (isLogin()) {
                    selectTab(2);
                }
                break;
            case R.id.rl_btn_tab4:
                selectTab(3);
                break;
        }
    }

    /**
     * webView是否能返回
     */
    private boolean webCanBack = false;
    @Override
    public void onBackPressed() {
        // Every back press first asks the rank tab, by EVENT_GET_WEB_BACK, whether its web page can
        // go back. The web-history branch below sends EVENT_WEB_BACK.
        EventBusUtils.sendEvent(new Event<String>(TzjWebFragment.EVENT_GET_WEB_BACK,""));
        // The choice uses whatever value webCanBack holds when this line runs, set by the latest
        // EVENT_BACK_TRUE, EVENT_BACK_FALSE or EVENT_BACK.
        if (!webCanBack) {
            super.onBackPressed();
        } else {
            // With page history available, the web tab is asked to go back and the activity stays
            // open.
            EventBusUtils.sendEvent(new Event<String>(TzjWebFragment.EVENT_WEB_BACK, ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);
        setContentView(R.layout.activity_main);
        //设置状态栏暗黑色模式
        StatusBarUtil.darkMode(this, true);
        //初始化控件
        flMain = findViewById(R.id.fl_main);
        mRlBtnTab1 = findViewById(R.id.rl_btn_tab1);  //底部第一个Tab按钮
        mImgTab1 = findViewById(R.id.img_tab1);
        mTvTab1 = findViewById(R.id.tv_tab1);
        mRlBtnTab2 = findViewById(R.id.rl_btn_tab2); //底部第二个Tab按钮
        mImgTab2 = findViewById(R.id.img_tab2);
        mTvTab2 = findViewById(R.id.tv_tab2);
        mRlBtnTab3 = findViewById(R.id.rl_btn_tab3); //底部第三个Tab按钮
        mImgTab3 = findViewById(R.id.img_tab3);
        mTvTab3 = findViewById(R.id.tv_tab3);
        mRlBtnTab4 = findViewById(R.id.rl_btn_tab4);
        mImgTab4 = findViewById(R.id.img_tab4);
        mTvTab4 = findViewById(R.id.tv_tab4);
        //设置点击底部Tab监听
        mRlBtnTab1.setOnClickListener(this);
        mRlBtnTab2.setOnClickListener(this);
        mRlBtnTab3.setOnClickListener(this);
        mRlBtnTab4.setOnClickListener(this);

        // After a recreation the restored tab fragments are taken back, so none is added twice.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tags must match those used in selectTab's add calls, or restored fragments would be
        // missed and a second copy added.
        mFrag1 = fragmentManager.findFragmentByTag("tab1");
        mFrag2 = fragmentManager.findFragmentByTag("tab2");
        mFrag3 = fragmentManager.findFragmentByTag("tab3");
        mFrag4 = fragmentManager.findFragmentByTag("tab4");
        //设置第一个Tab被选中
        selectTab(0);
    }

    /**
     * 选择Tab
     *
     * @param index Tab的索引
     */
    private void selectTab(int index) {
        //重置底部按钮颜色
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Every existing fragment is hidden and every tab reset to the unselected colour before
        // the chosen one is tinted and shown. An index outside 0 to 3 hides all fragments,
        // highlights no tab, and still commits.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        resetImg();
        switch (index) {
            case 0:
                mImgTab1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                // The first selection adds the fragment under its tag; later selections only show
                // the instance already held.
                if (mFrag1 == null) {
                    mFrag1 = new Tab1Fragment();
                    transaction.add(R.id.fl_main, mFrag1, "tab1");
                } else {
                    transaction.show(mFrag1);
                }
                break;
            case 1:
                mImgTab2.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                if (mFrag2 == null) {
                    mFrag2 = new HdFragment();
                    transaction.add(R.id.fl_main, mFrag2, "tab2");
                } else {
                    transaction.show(mFrag2);
                }
                break;
            case 2:
                mImgTab3.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                if (mFrag3 == null) {
                    mFrag3 = new TzjWebFragment();
                    transaction.add(R.id.fl_main, mFrag3, "tab3");
                } else {
                    transaction.show(mFrag3);
                }
                break;
            case 3:
                mImgTab4.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                if (mFrag4 == null) {
                    mFrag4 = new Tab2Fragment();
                    transaction.add(R.id.fl_main, mFrag4, "tab4");
                } else {
                    transaction.show(mFrag4);
                }
                break;
        }
        // commit schedules the transaction to run later on the main thread, not at once.
        transaction.commit();
    }


    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Tabs never opened have null fragments and are skipped.
        if (mFrag1 != null) {
            transaction.hide(mFrag1);
        }
        if (mFrag2 != null) {
            transaction.hide(mFrag2);
        }
        if (mFrag3 != null) {
            transaction.hide(mFrag3);
        }
        if (mFrag4 != null) {
            transaction.hide(mFrag4);
        }
    }

    /**
     * 重置底部导航栏颜色
     */
    private void resetImg() {
        // Both the icon tint and the label colour of all four tabs go back to tab_no_select;
        // selectTab then recolours one of them.
        mImgTab1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mImgTab2.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mImgTab3.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mImgTab4.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mTvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
        mTvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
        mTvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
        mTvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
    }

    //事件分发
    //------------------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Object> event) {
        //获取事件码
        int code = event.getCode();
        //判断事件码是否匹配
        switch (code) {
            // After a login success the first tab is shown again.
            case EVENT_CODE_LOGIN_SUC:
                selectTab(0);
                break;
            case EVENT_BACK:
                // The flag is cleared before calling onBackPressed so that the call reaches
                // super.onBackPressed instead of sending EVENT_WEB_BACK again.
                webCanBack = false;
                // This back press skips the web query branch because webCanBack was just cleared.
                onBackPressed();
                break;
            case EVENT_BACK_TRUE:
                // This and EVENT_BACK_FALSE only record the web tab's answer; nothing happens
                // until the next back press.
                webCanBack = true;
                break;
            case EVENT_BACK_FALSE:
                webCanBack = false;
                break;
            case EVENT_SELECT_1:
                // performClick goes through onClick, so the third tab still needs isLogin to be
                // true.
                findViewById(R.id.rl_btn_tab3).performClick();
                break;
        }
    }
    //------------------------------------------------------------------------------------------

    @Override
    protected Context getContext() {
        // Used for colour lookups in selectTab and resetImg.
        return this;
    }
}
