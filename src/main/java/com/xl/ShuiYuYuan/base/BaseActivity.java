/*
 * Base for activities. A subclass annotated with BindEventBus is on the bus from onCreate to
 * onDestroy, each resume hands the activity to DialogUtils, and isLogin reads the account through
 * the subclass's getContext.
 */
package com.xl.ShuiYuYuan.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.fragment.LoginFragment;
import com.xl.ShuiYuYuan.fragment.TitleFragment;
import com.xl.ShuiYuYuan.utils.DialogUtils;
import com.xl.ShuiYuYuan.utils.EventBusUtils;

/**
 * Activity基类：{@link BindEventBus}注册EventBus，前台时交给{@link DialogUtils}显示对话框
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs on the runtime subclass, which works because BindEventBus has RUNTIME
        // retention; onDestroy runs the same check, so register and unregister stay paired.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing clears it on pause, so DialogUtils keeps whichever activity resumed last.
        DialogUtils.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
    }

    protected abstract Context getContext();

    /**
     * 是否已登录，未登录时在fl_top上打开登录页
     */
    protected boolean isLogin() {
        if (BaseStore.getAccount(getContext()) != null) {
            return true;
        }
        // The page goes on the back stack under the tag login, so back or popBackStack removes it,
        // and the pop uses the same animations.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.v_fragment_enter,
                        R.anim.v_fragment_exit,
                        R.anim.v_fragment_enter,
                        R.anim.v_fragment_exit)
                .add(R.id.fl_top, new TitleFragment(new LoginFragment(), "登录"), "login")
                .addToBackStack(null)
                .commit();
        // False tells the caller to stop, because the login page is already opening.
        return false;
    }
}
