/*
 * A tab page made of a tab strip and a ViewPager2 whose pages are all PcNewsFragment instances,
 * with one tab per title in list. initAllView makes the pager less quick to start a swipe, shows a
 * skeleton placeholder, and builds a page adapter that creates pages and styles each tab label by
 * whether it is selected. It then links strip and pager through TabMediatorVp2, gives both
 * adapters the titles, and removes the placeholder and the loading overlay. The whole setup runs
 * in one pass inside initAllView.
 */
package com.xl.ShuiYuYuan.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cy.tablayoutniubility.FragPageAdapterVp2;
import com.cy.tablayoutniubility.TabAdapter;
import com.cy.tablayoutniubility.TabLayoutScroll;
import com.cy.tablayoutniubility.TabMediatorVp2;
import com.cy.tablayoutniubility.TabViewHolder;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.tabs.TabLayoutMediator;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@PaddingStatusBar
public class Tab2Fragment extends BaseFragment {
    private TabAdapter<String> tabAdapter;
    private FragPageAdapterVp2<String> fragmentPageAdapter;
    private SkeletonScreen skeletonScreen;
    private TabLayoutScroll tabLayoutLine;
    private ViewPager2 vp2;
    private ArrayList<String> list1;
    private List<String> list;
    private TabLayoutMediator mediator;

    @Override
    protected void initAllView(View view) {
        list = new ArrayList<>();
        list.add("新车体验");
        vp2 = view.findViewById(R.id.vp_2);
        // This must run before paging starts, because it edits the pager's inner list in place.
        changeViewPaer2(vp2);
        // The first child of ViewPager2 is its inner RecyclerView. The type check leaves any other
        // child alone, and over-scroll glow is turned off for the list.
        View child = vp2.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        tabLayoutLine = view.findViewById(R.id.tab2);

        skeletonScreen = Skeleton.bind(view)
                .load(R.layout.fragment_tab2)
                .color(R.color.hui3)
                .show();
        RelativeLayout aivLoading = view.findViewById(R.id.aiv_loading);
        // The first placeholder is taken down before its reference is replaced, so none is left.
        skeletonScreen.hide();
        // This placeholder stays up only until the titles are added further down in this same
        // method.
        skeletonScreen = Skeleton.bind(view)
                .load(R.layout.sk_tab2)
                .show();

       fragmentPageAdapter = new FragPageAdapterVp2<String>(this) {
           @Override
           public Fragment createFragment(String s, int position) {
               return new PcNewsFragment();
           }

           @Override
           public void bindDataToTab(TabViewHolder holder, int position, String s, boolean check) {
               TextView view = (TextView) holder.getView(R.id.tv);
               if (check) {
                   //设置选中的颜色、字体大小和字重
                   view.setTextColor(getResources().getColor(R.color.primary));
                   view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                   // Unit 0 is TypedValue.COMPLEX_UNIT_PX, and getDimension already returns
                   // pixels, so the size is applied without further scaling.
                   view.setTextSize(0, getResources().getDimension(R.dimen.text_title_selected));
               } else {
                   //设置默认的字体、颜色和字重
                   view.setTextColor(getResources().getColor(R.color.hui));
                   view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                   view.setTextSize(0, getResources().getDimension(R.dimen.text_title));
               }
               view.setText(s);
           }

           @Override
           public int getTabLayoutID(int position, String data) {
               return R.layout.tab_item;
           }
       };
        // The mediator links the strip to the pager, and setAdapter returns the tab adapter that
        // receives the titles below.
        tabAdapter = new TabMediatorVp2<String>(tabLayoutLine, vp2)
                .setAdapter(fragmentPageAdapter);

        // Both adapters get the same list, so the number of tabs matches the number of pages. With
        // the single title there is one tab and one page.
        fragmentPageAdapter.add(list);
        tabAdapter.add(list);
        skeletonScreen.hide();
        aivLoading.setVisibility(View.GONE);

    }

    // Raises the inner RecyclerView's touch slop so horizontal paging is less sensitive
    public static void changeViewPaer2(ViewPager2 pager) {
        try {
            // Reflection reads the private fields mRecyclerView and mTouchSlop. The slop is
            // multiplied by 4, so a slop of 8 px becomes 32 px and a drag must go farther before
            // paging starts. Any failure here is swallowed, and the pager keeps its default slop.
            Field mRecyclerView = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerView.setAccessible(true);
            RecyclerView mRecyclerViewV = (RecyclerView) mRecyclerView.get(pager);
            Field touchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlop.setAccessible(true);
            int mTouchSlop = (int) touchSlop.get(mRecyclerViewV);
            touchSlop.setInt(mRecyclerViewV, mTouchSlop * 4);
        } catch (Exception e) {
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }
}
