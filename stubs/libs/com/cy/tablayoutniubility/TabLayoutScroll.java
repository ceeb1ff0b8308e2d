package com.cy.tablayoutniubility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Stand-in for the tab-layout library, which no registry here serves: a strip of tab views that
 * scrolls sideways. {@link TabMediatorVp2} fills it and keeps it in step with a ViewPager2.
 */
public class TabLayoutScroll extends HorizontalScrollView {
    final LinearLayout strip;

    public TabLayoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
