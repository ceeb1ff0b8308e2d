/*
 * Checks the screens built on WebView: the activities tab's list and the subscribe page its rows
 * open, the subscribe button and the state it saves, when and what the web views load, and the
 * back handling of both web screens and the rank tab. The web views are Robolectric shadows, so
 * the tests read the last loaded URL, the last evaluated script and the go-back count, and call
 * the WebViewClient and WebChromeClient hooks by hand. Intents built by page() carry the title,
 * URL, script and showType extras the web activities read.
 */
package com.xl.ShuiYuYuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xl.ShuiYuYuan.activity.BottomBtnWebActivity;
import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebTest extends AppTest {
    private static final String URL = "https://m.xchuxing.com/activity/101";

    /**
     * The script given here is the one the plain web page test expects to see evaluated.
     */
    private static Intent page(Class<?> type, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("title", "活动").putExtra("url", url).putExtra("js", "yc(\"ad\");").putExtra("showType", 273);
    }

    private static String message() {
        // Reads the newest alert dialog only, so each call sees just the last message shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theActivitiesTabListsHdJsonRefreshesAndARowOpensItsSubscribePage() throws Exception {
        // Rows are read without waiting, so the second tab's list must already be filled when
        // loggedIn returns.
        MainActivity activity = loggedIn(R.id.rl_btn_tab2);
        RecyclerView rows = activity.findViewById(R.id.rv_hd);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("新能源汽车城市试驾会", "冬季续航实测体验营", "充电桩安装与用车讲座"), names);
        assertEquals(View.GONE, activity.findViewById(R.id.aiv_loading).getVisibility());
        SmartRefreshLayout srl = activity.findViewById(R.id.srl_hd);
        // The refresh only has to end; the rows are not counted again after it.
        srl.autoRefresh();
        Screen.waitFor(() -> srl.getState() == RefreshState.None);
        rows.getChildAt(0).findViewById(R.id.rl_hd).performClick();
        Intent intent = next(activity);
        assertEquals(BottomBtnWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("活动", intent.getStringExtra("title"));
        assertEquals(URL, intent.getStringExtra("url"));
        // The script handed on is only checked to contain the yc call for v_name, not matched
        // whole.
        assertTrue(intent.getStringExtra("js").contains("yc(\"v_name\")"));
        assertEquals(273, intent.getIntExtra("showType", 0));
    }

    @Test
    public void subscribingWaitsThenSavesOnceAndIsKept() {
        BottomBtnWebActivity activity = start(BottomBtnWebActivity.class, page(BottomBtnWebActivity.class, URL));
        Button button = activity.findViewById(R.id.btn_hhb_hd);
        assertEquals("报名参加", button.getText().toString());
        button.performClick();
        // The first tap shows a waiting dialog and saves nothing yet; the 900 ms settle lets the
        // delayed save, the message and the new label come through.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertFalse(BaseStore.getIsDy(activity, URL));
        Screen.settle(900);
        assertFalse(wait.isShowing());
        assertEquals("订阅活动成功，后续该活动开始报名时会通知您", message());
        assertEquals("已订阅", button.getText().toString());
        assertTrue(BaseStore.getIsDy(activity, URL));
        // A second tap on the same URL shows the duplicate warning instead of subscribing again.
        button.performClick();
        assertEquals("您已经订阅该活动，请勿重复订阅", message());
        // The subscription is kept per URL through BaseStore, so a new activity on the same URL
        // starts as subscribed while one on URL + "2" does not.
        BottomBtnWebActivity again = start(BottomBtnWebActivity.class, page(BottomBtnWebActivity.class, URL));
        assertEquals("已订阅", ((Button) again.findViewById(R.id.btn_hhb_hd)).getText().toString());
        BottomBtnWebActivity other = start(BottomBtnWebActivity.class, page(BottomBtnWebActivity.class, URL + "2"));
        assertEquals("报名参加", ((Button) other.findViewById(R.id.btn_hhb_hd)).getText().toString());
    }

    @Test
    public void thePageLoadsWhenItsEnterAnimationEndsLeavesTheAppAddressAndBackWalksItsHistory() {
        BottomBtnWebActivity activity = start(BottomBtnWebActivity.class, page(BottomBtnWebActivity.class, URL));
        WebView view = activity.findViewById(R.id.web);
        ShadowWebView web = shadowOf(view);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // A resource from the app's own host is let through; the page itself is loaded only when
        // onEnterAnimationComplete runs.
        web.getWebViewClient().onLoadResource(view, "https://m.xchuxing.com/app.js");
        activity.onEnterAnimationComplete();
        assertEquals(URL, web.getLastLoadedUrl());
        // After the view goes to another host, a resource load from it sends the view back to the
        // page URL, which becomes the last loaded again.
        view.loadUrl("https://m.qiuzhang.com/app/download");
        web.getWebViewClient().onLoadResource(view, "https://m.qiuzhang.com/app/app.js");
        assertEquals(URL, web.getLastLoadedUrl());
        // With two history entries, the first back press goes back in the view and keeps the
        // activity; the second, with no history left, finishes it.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "/detail");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWebPageShowsItsTitleLoadsItsUrlAndRunsItsScript() {
        WebActivity activity = start(WebActivity.class, page(WebActivity.class, URL));
        WebView web = activity.findViewById(R.id.web);
        // The title extra is shown, and the subscribe button is hidden on the plain web page.
        assertEquals("活动", text(activity, R.id.tv_title));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_hhb_hd).getVisibility());
        activity.onEnterAnimationComplete();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // The js extra runs only after onPageFinished and a delay, which the 600 ms settle covers.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        Screen.settle(600);
        assertEquals("yc(\"ad\");", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void theRankTabLoadsItsPageAndShowsItsBackArrowOnlyWithHistory() {
        MainActivity activity = loggedIn(R.id.rl_btn_tab3);
        WebView web = activity.findViewById(R.id.web_tzj);
        View back = activity.findViewById(R.id.back);
        // Opening the rank tab loads its page, with mixed content refused.
        assertEquals("https://m.xchuxing.com/rank", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The back arrow follows the view's history: with none it stays hidden after the load
        // completes, with two entries it shows, and tapping it goes back once.
        shadowOf(web).getWebChromeClient().onProgressChanged(new WebView(activity), 10);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, back.getVisibility());
        shadowOf(web).pushEntryToHistory("https://m.xchuxing.com/rank");
        shadowOf(web).pushEntryToHistory("https://m.xchuxing.com/series/1");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
