package com.cy.tablayoutniubility;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the tab-layout library (see {@link TabLayoutScroll}): joins a tab strip and a
 * ViewPager2, so that a tap on a tab turns the page and a turned page checks its tab.
 */
public class TabMediatorVp2<T> {
    private final TabLayoutScroll tabLayout;
    private final ViewPager2 viewPager;

    public TabMediatorVp2(TabLayoutScroll tabLayout, ViewPager2 viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public TabAdapter<T> setAdapter(FragPageAdapterVp2<T> pageAdapter) {
        viewPager.setAdapter(pageAdapter);
        TabAdapter<T> tabAdapter = new TabAdapter<>(tabLayout, viewPager, pageAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabAdapter.check(position);
            }
        });
        return tabAdapter;
    }
}
