/*
 * Checks the home tab. The banner holds three entries that rotate and stop while another tab is
 * shown, each shortcut starts WebActivity with its extras, and the fourth button opens a titled
 * news page over home that the arrow or back closes.
 */
package com.xl.ShuiYuYuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.fragment.PcNewsFragment;
import com.xl.ShuiYuYuan.fragment.TitleFragment;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class HomeTest extends AppTest {

    @Test
    public void theBannerTurnsThroughTheThreeTestEntries() {
        Banner banner = main().findViewById(R.id.banner);
        // Three, the size of BannerData.getTestData.
        assertEquals(3, banner.getRealCount());
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // ViewPager2's first child is its internal RecyclerView, which holds the page views.
            RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
            // getCurrentItem is an adapter position, so the page is found by that position.
            ImageView page = (ImageView) pages.getLayoutManager().findViewByPosition(banner.getCurrentItem());
            // Records which drawable resource the page shows, so the set ignores order and
            // repeats.
            shown.add(shadowOf(page.getDrawable()).getCreatedFromResId());
            // Each 3500 ms wait must move the banner on, so three samples must cover all three
            // images.
            Screen.settle(3500);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(R.drawable.banner1, R.drawable.banner2, R.drawable.banner3)), shown);
    }

    @Test
    public void theBannerStopsWhileTheTabIsHidden() {
        MainActivity activity = main();
        Banner banner = activity.findViewById(R.id.banner);
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        Screen.settle(100);
        int item = banner.getCurrentItem();
        // The item must not change in 7000 ms while tab 4 is in front.
        Screen.settle(7000);
        assertEquals(item, banner.getCurrentItem());
        activity.findViewById(R.id.rl_btn_tab1).performClick();
        Screen.settle(3500);
        // Back on the home tab, the banner must move again within 3500 ms.
        assertNotEquals(item, banner.getCurrentItem());
    }

    @Test
    public void theShortcutsOpenTheirPages() {
        MainActivity activity = main();
        // Each row holds a button id and the title and url extras it must send; two buttons share
        // one target.
        Object[][] shortcuts = {
                {R.id.ll_home_btn1, "每日知识", "https://m.xchuxing.com/home/brief"},
                {R.id.ll_home_btn_day, "每日知识", "https://m.xchuxing.com/home/brief"},
                {R.id.ll_home_btn2, "小知识", "https://m.xchuxing.com/tips"},
                {R.id.ll_home_btn3, "政策补贴", "https://m.xchuxing.com/home/subsidy"}};
        for (Object[] shortcut : shortcuts) {
            activity.findViewById((int) shortcut[0]).performClick();
            // next removes the intent it reads, so each pass sees only its own click.
            Intent intent = next(activity);
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(shortcut[1], intent.getStringExtra("title"));
            assertEquals(shortcut[2], intent.getStringExtra("url"));
            // The js extra is checked only for containing that call text.
            assertTrue(intent.getStringExtra("js").contains("yc(\"pull-up\")"));
        }
    }

    @Test
    public void theNewCarPageOpensOverHomeAndClosesByItsArrowOrBack() throws Exception {
        MainActivity activity = main();
        // Opens the same page twice: the first pass closes it with the arrow, the second with
        // system back.
        for (boolean byArrow : new boolean[]{true, false}) {
            activity.findViewById(R.id.ll_home_btn4).performClick();
            Screen.settle(500);
            Fragment page = top(activity);
            assertTrue(page instanceof TitleFragment);
            assertEquals("新车体验", text(page, R.id.tv_title));
            // The news page sits in TitleFragment's content container.
            Fragment news = page.getChildFragmentManager().findFragmentById(R.id.fl_title_content);
            assertTrue(news instanceof PcNewsFragment);
            RecyclerView rows = news.requireView().findViewById(R.id.rv_news);
            // Waits until the adapter is set and has rows, meaning the server's answer has been
            // shown.
            Screen.waitFor(() -> rows.getAdapter() instanceof BaseRecyclerAdapter && rows.getChildCount() > 0);
            if (byArrow) {
                page.requireView().findViewById(R.id.back).performClick();
            } else {
                activity.onBackPressed();
            }
            Screen.settle(500);
            // After each close the overlay is gone, the activity is still running and the banner
            // is visible again.
            assertNull(top(activity));
            assertFalse(activity.isFinishing());
            assertTrue(activity.findViewById(R.id.banner).isShown());
        }
    }
}
