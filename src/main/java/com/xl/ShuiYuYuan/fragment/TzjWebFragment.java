/*
 * Shows one fixed web page in a WebView and trims it by injecting scripts that hide page elements
 * by CSS class. initAllView builds the two scripts, sets up the WebView, attaches a chrome client
 * and a page client that run the scripts during and after each load, and only then starts the
 * load. One main-thread handler times the loading overlay, and a second queues delayed reruns of
 * the longer script; onDestroyView clears both. Back navigation comes from the on-screen button or
 * from bus events, and the fragment can reply to MainActivity with whether the WebView has history
 * to go back to.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 综合web页面
 */
@BindEventBus
@PaddingStatusBar
public class TzjWebFragment extends BaseFragment {

    /**
     * Bus event code that makes the WebView step back one page, if it has history.
     */
    public static final int EVENT_WEB_BACK = 1179649;
    /**
     * Bus event code asking whether the WebView can go back; the answer is sent as a new event.
     */
    public static final int EVENT_GET_WEB_BACK = 1179650;
    private WebSettings settings;
    /**
     * Times the loading overlay; each progress update cancels its pending hide and posts a new
     * one.
     */
    private Handler handler;
    /**
     * Holds the delayed js1 runs, kept apart from handler so the overlay's cancel does not drop
     * them.
     */
    private Handler handler1;
    private WebView webView;
    private RelativeLayout aivLoading;
    /**
     * Visible only while the WebView has history, as checked on each progress update.
     */
    private ImageView mBack;
    /**
     * Script that hides the page's top navigation bar.
     */
    private String js;
    /**
     * Script that hides buttons, sections, tabs and compare buttons on pages whose URL matches the
     * series/model check.
     */
    private String js1;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_tzj;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    protected void initAllView(View view) {
        mBack = view.findViewById(R.id.back);
        aivLoading = view.findViewById(R.id.aiv_loading);
        webView = view.findViewById(R.id.web_tzj);
        mBack.setOnClickListener(v -> webView.goBack());

        // Each helper wraps its work in try/catch, so a class missing from the page does not stop
        // later calls. getElementsByClassName with a space-separated string matches only elements
        // carrying all those classes. yc hides the first match and ycAllFilte hides every match
        // whose innerHTML contains the text; for example, each "van-tab" whose markup includes
        // "视频" is hidden.
        js1 = "" +
                "function yc(className) {" +
                "try {" +
                "document.getElementsByClassName(className)[0].style.display = \"none\"" +
                "} catch (e) {" +
                "}" +
                "}" +
                "function yc1(className, i) {" +
                "try {" +
                "document.getElementsByClassName(className)[i].style.display = \"none\"" +
                "} catch (e) {" +
                "}" +
                "};" +
                "function ycAll(className){" +
                "try{" +
                "let docs=document.getElementsByClassName(className);" +
                "for(let i=0;i<docs.length;i++){" +
                "docs[i].style.display=\"none\"" +
                "}" +
                "}catch(e){" +
                "}" +
                "};" +
                "function ycAllFilte(className,text){" +
                "try{" +
                "let docs=document.getElementsByClassName(className);" +
                "for(let i=0;i<docs.length;i++){" +
                "if(docs[i].innerHTML.indexOf(text)!=-1){" +
                "docs[i].style.display=\"none\"" +
                "}" +
                "}" +
                "}catch(e){" +
                "}" +
                "};" +
                "yc(\"deploy van-button van-button--default van-button--normal\");" +
                "yc(\"maybe\");" +
                "yc(\"circle flex-center-middle mt4\");" +
                "yc(\"reviews\");" +
                // 隐藏选项卡
                "ycAllFilte(\"van-tab\", \"文章\");" +
                "ycAllFilte(\"van-tab\", \"视频\");" +
                "ycAllFilte(\"van-tab\", \"点评\");" +
                "ycAllFilte(\"van-tab\", \"动态\");" +
                "ycAllFilte(\"van-tab\", \"投票\");" +
                "ycAllFilte(\"btn van-button van-button--default van-button--normal\", \"去对比\");" +
                "ycAllFilte(\"btn van-button van-button--default van-button--normal\", \"加入对比\");";

        // Declares its own yc and yc1 so it works on a page where js1 has never run; only the
        // first element with the nav classes is hidden.
        js = "" +
                "function yc(className) {" +
                "try {" +
                "document.getElementsByClassName(className)[0].style.display = \"none\"" +
                "} catch (e) {" +
                "}" +
                "}" +
                "function yc1(className, i) {" +
                "try {" +
                "document.getElementsByClassName(className)[i].style.display = \"none\"" +
                "} catch (e) {" +
                "}" +
                "};" +
                // 隐藏顶部导航栏
                "yc(\"nav van-hairline--bottom\");";

        settings = webView.getSettings();
        settings.setBlockNetworkImage(false);           //是否从网络获取图片
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);           //是否使用概览模式加载页面
        settings.setSupportZoom(false);                //是否支持缩放
        settings.setBuiltInZoomControls(false);            //是否使用内置缩放机制
        settings.setDisplayZoomControls(false);        //是否显示缩放按钮
        // With no cache, every load and reload fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);              //缓存模式
        settings.setSavePassword(false);              //保存密码
        settings.setSaveFormData(false);              //保存表单数据
        settings.setAllowFileAccess(true);                //启用或禁止WebView访问文件数据
        settings.setJavaScriptCanOpenWindowsAutomatically(false);  //是否支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true);    //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");  //设置编码格式
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings = webView.getSettings();

        handler = new Handler(Looper.getMainLooper());
        handler1 = new Handler(Looper.getMainLooper());

        // evaluateJavascript only has an effect with JavaScript enabled, so both scripts depend on
        // this line.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Blocks http subresources inside an https page instead of loading them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.3497.100 Mobile Safari/537.36");
        // onProgressChanged fires many times per load, so the overlay, the back button and the
        // scripts are refreshed on each update.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webView.canGoBack()) {
                    mBack.setVisibility(View.VISIBLE);
                } else {
                    mBack.setVisibility(View.GONE);
                }
                // Debounce: with updates at 0, 300 and 600 ms, the overlay hides at 600 + 888 =
                // 1488 ms unless onPageFinished hides it sooner.
                aivLoading.setVisibility(View.VISIBLE);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aivLoading.setVisibility(View.GONE);
                    }
                }, 888);
                // Running js on every update hides the nav bar as soon as it is rendered, not only
                // at the end; the callback just logs the URL.
                webView.evaluateJavascript(js, s -> Log.e("onProgressChanged: 加载js", String.valueOf(view.getUrl())));
                // A plain substring check, so "series" or "model" anywhere in the URL, including
                // the query, triggers js1. Before the WebView has a URL there is nothing to match.
                if (view.getUrl() != null && (view.getUrl().contains("series") || view.getUrl().contains("model"))) {
                    // Reruns js1 at 888, 1888 and 2888 ms to hide elements the page renders after
                    // loading. These posts are cancelled only when the view is destroyed, so each
                    // progress update on a matching page queues another three runs.
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(js1, s -> Log.e("onProgressChanged: js1", view.getUrl()));
                        }
                    }, 888);
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(js1, s -> Log.e("onProgressChanged: js1", view.getUrl()));
                        }
                    }, 1888);
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(js1, s -> Log.e("onProgressChanged: js1", view.getUrl()));
                        }
                    }, 2888);
                }
            }
        });
        // At the end of a load the overlay is hidden at once and js runs again in case earlier
        // runs came before the bar existed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                aivLoading.setVisibility(View.GONE);
                webView.evaluateJavascript(js, s -> Log.e("onPageFinished: js", url));

                // For matching pages js1 runs now and once more at 1888 ms, to catch elements
                // added after the page finished.
                if (url.contains("series") || url.contains("model")) {
                    webView.evaluateJavascript(js1, s -> Log.e("onPageFinished: js1", url));
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(js1, s -> Log.e("onPageFinished: js1", url));
                        }
                    }, 1888);
                }
            }

        });
        // Loading comes after both clients are set, so the first progress and finish callbacks
        // reach them.
        webView.loadUrl("https://m.xchuxing.com/rank");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the queued hides and script runs, so none runs against the destroyed view.
        handler.removeCallbacksAndMessages(null);
        handler1.removeCallbacksAndMessages(null);
    }

    private void refresh() {

    }

    private void loadMore() {

    }

    /**
     * Delivered on the main thread, which the WebView calls here need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Object> event) {
        switch (event.getCode()) {
            case EVENT_WEB_BACK:
                // With no history the event is ignored.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            // Replies on the bus with EVENT_BACK_TRUE when the WebView can go back, and
            // EVENT_BACK_FALSE when it cannot.
            case EVENT_GET_WEB_BACK:
                if (webView.canGoBack()) {
                    EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_BACK_TRUE, ""));
                } else {
                    EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_BACK_FALSE, ""));
                }
                break;
        }
    }
}
