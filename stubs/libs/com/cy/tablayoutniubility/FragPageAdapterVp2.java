package com.cy.tablayoutniubility;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tab-layout library (see {@link TabLayoutScroll}): the pages of a ViewPager2, one
 * fragment for each item, and how the tab of each item looks.
 */
public abstract class FragPageAdapterVp2<T> extends FragmentStateAdapter {
    private final List<T> list = new ArrayList<>();

    public FragPageAdapterVp2(Fragment fragment) {
        super(fragment);
    }

    public void add(List<T> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public abstract Fragment createFragment(T data, int position);

    public abstract void bindDataToTab(TabViewHolder holder, int position, T data, boolean isChecked);

    public abstract int getTabLayoutID(int position, T data);

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return createFragment(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
