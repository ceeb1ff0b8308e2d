/*
 * Drives the main activity's news screens against the local news API and checks what they show and
 * open. It covers the daily brief cards, the home list that swaps its skeleton for page 1, paging
 * and refresh, the taps that start WebActivity, the news tab, and how RetrofitRequest and the
 * screens behave when requests fail. The rows arrive only after the network answers, so each test
 * runs the main looper through Screen.waitFor or Screen.settle before asserting. Expected titles
 * and tids are read from evaluations.json under stubs/newsapi rather than written into the tests.
 */
package com.xl.ShuiYuYuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.fragment.PcNewsFragment;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import newsapi.NewsApiServer;

public class NewsTest extends AppTest {

    /** The news list of the home tab. */
    private static RecyclerView newsRows(MainActivity activity) {
        // Going through the fragment tagged "news" picks the home tab's list, since
        // PcNewsFragment's layout holds an rv_news too (see the news tab test); requireView throws
        // if that fragment has no view yet.
        return activity.getSupportFragmentManager().findFragmentByTag("news").requireView().findViewById(R.id.rv_news);
    }

    /** The news list of the home tab, once page 1 is in. */
    private static RecyclerView homeNews(MainActivity activity) throws Exception {
        RecyclerView rows = newsRows(activity);
        // While the skeleton shows, the list holds the placeholder adapter, so the real
        // BaseRecyclerAdapter being set back marks that page 1 has come in.
        Screen.waitFor(() -> rows.getAdapter() instanceof BaseRecyclerAdapter);
        return rows;
    }

    private static List<JSONObject> evaluations() throws Exception {
        // The relative path resolves against the working directory of the test run, and the file
        // is read afresh on each call.
        return JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/newsapi/newsapi/evaluations.json")), "UTF-8"), JSONObject.class);
    }

    @Test
    public void dailyBriefCardsShowTheShortNewsAndOpenTheirPage() throws Exception {
        MainActivity activity = main();
        RecyclerView cards = activity.findViewById(R.id.rv_day_news);
        // Two cards must be laid out; only the first is read.
        Screen.waitFor(() -> cards.getChildCount() == 2);
        View card = cards.getChildAt(0);
        // Screen.texts walks the visible, non-empty text views depth first, so this is the card's
        // text in layout order: date, heading, title, the five numbered lines, then the button
        // label.
        assertEquals(Arrays.asList("12/16", "每日简报", "多地发布新能源汽车下乡新政策", "0、三部门延续车辆购置税减免", "1、十二月新能源车销量同比上涨",
                "2、多家车企宣布电池质保升级", "3、高速服务区新增超充站点", "4、冬季用车续航小贴士", "查看详情"), Screen.texts(card, new ArrayList<>()));
        card.findViewById(R.id.btn_day_info).performClick();
        Intent intent = next(activity);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.xchuxing.com/short-news/9021", intent.getStringExtra("url"));
    }

    @Test
    public void theNewsListShowsPageOneOnceTheSkeletonGoes() throws Exception {
        MainActivity activity = main();
        RecyclerView rows = newsRows(activity);
        // Checked before any wait: right after start the list must still hold the skeleton's
        // adapter, not the real one.
        assertFalse(rows.getAdapter() instanceof BaseRecyclerAdapter);
        homeNews(activity);
        Set<String> shown = new HashSet<>();
        // Only the child views laid out are read, so this compares the rows on screen, not the
        // adapter's data.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        Set<String> pageOne = new HashSet<>();
        // Page one is the first ten entries of the file; comparing sets ignores row order but
        // still fails on a missing or extra title.
        evaluations().subList(0, 10).forEach(item -> pageOne.add(item.getString("title")));
        assertEquals(pageOne, shown);
    }

    @Test
    public void loadMoreAppendsPageTwoThenNothingAndRefreshStartsOver() throws Exception {
        RecyclerView rows = homeNews(main());
        SmartRefreshLayout srl = (SmartRefreshLayout) rows.getParent();
        srl.autoLoadMore();
        // Page two adds three rows, 10 + 3 = 13; also waiting for the None state makes sure the
        // load has ended before the next pull.
        Screen.waitFor(() -> rows.getAdapter().getItemCount() == 13 && srl.getState() == RefreshState.None);
        srl.autoLoadMore();
        Screen.waitFor(() -> srl.getState() == RefreshState.None);
        // The third page adds nothing, so the count stays 13 once the pull ends.
        assertEquals(13, rows.getAdapter().getItemCount());
        srl.autoRefresh();
        // Refresh replaces the rows with page 1 again, 13 back to 10, and the next load-more must
        // ask for page two again, giving 13.
        Screen.waitFor(() -> rows.getAdapter().getItemCount() == 10 && srl.getState() == RefreshState.None);
        srl.autoLoadMore();
        Screen.waitFor(() -> rows.getAdapter().getItemCount() == 13);
    }

    @Test
    public void aRowOpensItsArticle() throws Exception {
        MainActivity activity = main();
        View row = homeNews(activity).getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        row.findViewById(R.id.rl_news).performClick();
        Intent intent = next(activity);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The tid is found by the first row's title, so it picks the right article only while
        // titles in the file are unique.
        String tid = evaluations().stream().filter(item -> item.getString("title").equals(title)).findFirst().get().getString("tid");
        assertEquals("http://m.xchuxing.com/article/" + tid, intent.getStringExtra("url"));
    }

    @Test
    public void theNewsTabHostsOneSelectedTabOverTheNewsList() throws Exception {
        MainActivity activity = main();
        // The fourth bottom tab; settling lets the fragment transaction and the tab binding run on
        // the looper.
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        Screen.settle(100);
        TextView tab = activity.findViewById(R.id.tv);
        assertEquals("新车体验", tab.getText().toString());
        // The tab of the shown page is bound as checked, which here means the primary colour and a
        // bold face.
        assertEquals(ContextCompat.getColor(activity, R.color.primary), tab.getCurrentTextColor());
        assertEquals(Typeface.BOLD, tab.getTypeface().getStyle());
        // The news tab's pager lives in the fragment held by fl_main; get(0) is taken as the page
        // of its first tab.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main).getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof PcNewsFragment);
        RecyclerView rows = page.requireView().findViewById(R.id.rv_news);
        Screen.waitFor(() -> rows.getAdapter() instanceof BaseRecyclerAdapter && rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aFailedOrRefusedRequestEndsInOnErrorAndTheAppGoesOn() throws Exception {
        List<String> results = new ArrayList<>();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                results.add("success");
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
        // A request to an unknown path must end in onError.
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/unknown").get(callBack);
        Screen.waitFor(() -> results.size() == 1);
        RecyclerView rows;
        SmartRefreshLayout srl;
        // A server started and then stopped gives an address nothing listens on; the api.host
        // property points the next request and the activity started below at it.
        NewsApiServer stopped = new NewsApiServer();
        stopped.stop();
        System.setProperty("api.host", stopped.url());
        try {
            RetrofitRequest.create("https://api.xchuxing.com/v1/home/short-news?page=1").get(callBack);
            Screen.waitFor(() -> results.size() == 2);
            // Both failures came through onError, in order, and neither reached onSuccess.
            assertEquals(Arrays.asList("error", "error"), results);
            MainActivity activity = main();
            Screen.settle(1000);
            rows = newsRows(activity);
            srl = (SmartRefreshLayout) rows.getParent();
            // With no data the brief list stays empty, the activity keeps running and the real
            // adapter is still set, so a failed first page still takes the skeleton away.
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_day_news)).getChildCount());
            assertFalse(activity.isFinishing());
            assertTrue(rows.getAdapter() instanceof BaseRecyclerAdapter);
            // Each pull must come back to the None state even though its request fails.
            for (Runnable pull : new Runnable[]{srl::autoRefresh, srl::autoLoadMore}) {
                pull.run();
                Screen.waitFor(() -> srl.getState() == RefreshState.None);
            }
        } finally {
            // Restored in finally so a failed assertion does not leave later tests on the dead
            // address.
            System.setProperty("api.host", server.url());
        }
        // With the working address back, a load-more on the empty list brings three rows, the size
        // of page two above.
        srl.autoLoadMore();
        Screen.waitFor(() -> rows.getAdapter().getItemCount() == 3);
    }
}
