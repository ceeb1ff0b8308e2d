/*
 * Login page shown inside TitleFragment. The button handler checks the two fields, saves the
 * account, pops the activity's back stack to close the page, then posts EVENT_CODE_LOGIN_SUC.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.utils.DialogUtils;
import com.xl.ShuiYuYuan.utils.EventBusUtils;

/**
 * Local stand-in for a sign-in service: no server checks the account. Any account with a password
 * logs in, and the account is kept in BaseStore.
 */
public class LoginFragment extends BaseFragment {

    @Override
    protected void initAllView(View view) {
        EditText etAccount = view.findViewById(R.id.et_account);
        EditText etPassword = view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_login).setOnClickListener(v -> {
            // The account is trimmed, so an account of only spaces counts as empty; the password
            // is not trimmed, so a single space is accepted.
            String account = etAccount.getText().toString().trim();
            if (account.isEmpty() || etPassword.getText().toString().isEmpty()) {
                // The dialog opens on the activity held by DialogUtils, and the page stays open.
                DialogUtils.msgShow("提示", "请输入账号和密码");
                return;
            }
            // The account is saved before the event is posted, so a subscriber that reads
            // BaseStore on the event already sees it.
            BaseStore.saveAccount(mContext, account);
            // This pops the entry isLogin added, which removes the whole TitleFragment and not
            // just this page.
            getMActivity().getSupportFragmentManager().popBackStack();
            EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_CODE_LOGIN_SUC, ""));
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }
}
