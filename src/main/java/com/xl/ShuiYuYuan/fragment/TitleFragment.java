/*
 * Puts a page under a title bar. The title travels in the arguments Bundle, so it is back after
 * recreation, while the page itself is held in a field and placed into fl_title_content by a child
 * transaction once the view exists.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.utils.EventBusUtils;

/**
 * 标题栏(标题、返回箭头)，下面显示传入的Fragment
 */
@PaddingStatusBar
public class TitleFragment extends BaseFragment {
    /**
     * Null after a restore, when the child manager brings back the earlier page.
     */
    private final Fragment fragment;

    /**
     * For the system's restore: the page below comes back by itself, the title from the arguments.
     */
    public TitleFragment() {
        this(null, null);
    }

    public TitleFragment(Fragment fragment, String title) {
        this.fragment = fragment;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        setArguments(arguments);
    }

    @Override
    protected void initAllView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        // The arrow only posts EVENT_BACK, so the subscriber decides how to close, not this
        // fragment.
        view.findViewById(R.id.back).setOnClickListener(v ->
                EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_BACK, "")));
        // Skipped on restore, so the restored child is not replaced or doubled.
        if (fragment != null) {
            // Replace keeps at most one child in the container.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_title_content, fragment)
                    .commit();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_title;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }
}
