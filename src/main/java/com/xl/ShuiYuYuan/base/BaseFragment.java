/*
 * Base for fragments. The layout is inflated without attaching, the top padding is added when
 * PaddingStatusBar is present, and subclasses with BindEventBus are on the bus only while the view
 * exists.
 */
package com.xl.ShuiYuYuan.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.xl.ShuiYuYuan.utils.EventBusUtils;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;

/**
 * Fragment基类：加载{@link #getContentViewId()}布局，再调用initAllMembersView和initAllView
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set again on each onCreateView; null until the first view is made.
     */
    protected Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(getContentViewId(), container, false);
        if (getClass().isAnnotationPresent(PaddingStatusBar.class)) {
            StatusBarUtil.setPaddingSmart(mContext, view);
        }
        initAllMembersView(savedInstanceState);
        initAllView(view);
        // Registration comes after initAllView, so a subscriber method never runs before the views
        // are found.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is tied to the view, not the fragment, so a fragment whose view is rebuilt
        // registers again without a double registration.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * Null while the fragment is not attached.
     */
    public AppCompatActivity getMActivity() {
        return (AppCompatActivity) getActivity();
    }

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    protected abstract void initAllView(View view);
}
