/*
 * Inflates one tab view per item into the strip, each tap turning the pager to that item, and
 * binds every tab with only the current page's tab checked.
 */
package com.cy.tablayoutniubility;

import android.view.LayoutInflater;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tab-layout library (see {@link TabLayoutScroll}): the tabs of the strip. A tap on
 * a tab shows its page; the tab of the page shown is bound as checked.
 */
public class TabAdapter<T> {
    private final TabLayoutScroll tabLayout;
    private final ViewPager2 viewPager;
    private final FragPageAdapterVp2<T> pageAdapter;
    private final List<T> list = new ArrayList<>();
    private final List<TabViewHolder> holders = new ArrayList<>();

    TabAdapter(TabLayoutScroll tabLayout, ViewPager2 viewPager, FragPageAdapterVp2<T> pageAdapter) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.pageAdapter = pageAdapter;
    }

    public void add(List<T> data) {
        LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        for (T item : data) {
            int position = list.size();
            list.add(item);
            TabViewHolder holder = new TabViewHolder(inflater.inflate(pageAdapter.getTabLayoutID(position, item), tabLayout.strip, false));
            holder.itemView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            holders.add(holder);
            tabLayout.strip.addView(holder.itemView);
        }
        check(viewPager.getCurrentItem());
    }

    void check(int checked) {
        for (int i = 0; i < holders.size(); i++) {
            pageAdapter.bindDataToTab(holders.get(i), i, list.get(i), i == checked);
        }
        if (checked < holders.size()) {
            tabLayout.smoothScrollTo(holders.get(checked).itemView.getLeft(), 0);
        }
    }
}
