/*
 * Shows one web page named by the Intent extras "url" and "title", with a bottom button that keeps
 * a per-URL subscribed flag in BaseStore. onCreate reads the extras, wires the views and sets up
 * the WebView clients, and the first load waits until onEnterAnimationComplete. The optional "js"
 * extra is run against the page after each progress change and each resource load, and again 500
 * ms after the page finishes. While the current page is under one particular host path, the view
 * is sent back to the start URL. Back presses go through the WebView history before the activity
 * closes.
 */
package com.xl.ShuiYuYuan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseActivity;
import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.utils.DialogUtils;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;

public class BottomBtnWebActivity extends BaseActivity {

    private RelativeLayout rlTitle;
    private ImageView back;
    private RelativeLayout aivLoading;
    private TextView tvTitle;
    private WebView webView;
    /**
     * Created in onCreate with the no-argument constructor, so it runs on the thread that created
     * the activity; it delays the subscription result. The WebViewClient uses a separate local
     * handler declared later in onCreate.
     */
    private Handler handler;

    /**
     * Defines helpers that hide the first element with a given class name, or the element with a
     * given id, and applies them to several names; each lookup sits in try/catch, so a missing
     * element is skipped.
     */
    String simpleJs="function yc(className) {try {document.getElementsByClassName(className)[0].style.display = \"none\"} catch (e) {}}yc(\"__bg_gif\");yc(\"wxw_wechannel_card\");yc(\"js_related_main\");yc(\"js_wx_profile_card\");function ycId(id) {try {document.getElementById(id).style.display = \"none\"} catch (e) {}}ycId(\"js_view_source\");";
    private String url = "";
    private String title = "网页";
    private int showType = SHOW_CHANGE_TYPE;
    /**
     * Stays empty unless the "js" extra is present, so evaluateJavascript is never given null.
     */
    private String js = "";
    private WebSettings settings;
    private Button btnHb;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this, true);
        setContentView(R.layout.activity_web_bottom_btn);
        btnHb=findViewById(R.id.btn_hhb_hd);
        handler=new Handler();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        if (intent.getStringExtra("js")!=null){
            js = intent.getStringExtra("js");
        }
        // With SHOW_CHANGE_TYPE the loading overlay is hidden at the first progress callback; any
        // other value, such as SHOW_FINISH_TYPE, leaves it up until onPageFinished.
        showType = intent.getIntExtra("showType", SHOW_CHANGE_TYPE);
        rlTitle = findViewById(R.id.rl_title);
        back = findViewById(R.id.back);
        aivLoading = findViewById(R.id.aiv_loading);
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web);
        tvTitle.setText(title);
        StatusBarUtil.setPaddingSmart(getContext(), rlTitle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The button's first label comes from the stored flag for this exact url.
        if(BaseStore.getIsDy(getContext(),url)){
            btnHb.setText("已订阅");
        } else{
            btnHb.setText("报名参加");
        }
        btnHb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is read again at click time, so a click after a finished subscription
                // shows the repeat message instead of waiting again.
                if(BaseStore.getIsDy(getContext(),url)){
                    DialogUtils.waitDismiss();
                    DialogUtils.msgShow("提示","您已经订阅该活动，请勿重复订阅");
                }else {
                    DialogUtils.waitShow("订阅中");
                    // The flag is saved only when this runnable fires 888 ms later; a second click
                    // before then still reads false and queues another wait dialog and runnable.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.waitDismiss();
                            DialogUtils.msgShow("提示","订阅活动成功，后续该活动开始报名时会通知您");
                            BaseStore.saveIsDy(getContext(),url);
                            btnHb.setText("已订阅");
                        }
                    },888);
                }
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load go to the network, not the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        this.settings = webView.getSettings();
        final Handler handler = new Handler(Looper.getMainLooper());
        settings.setJavaScriptEnabled(true);// 启用JS脚本
        settings.setUseWideViewPort(true);
        // 设置页面是否支持HTML的“viewport”标签或者使用wide viewport 100% 即显
        settings.setLoadWithOverviewMode(true);
        // 缩放至屏幕的大小 解决适配问题
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.3497.100 Mobile Safari/537.36");
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                aivLoading.setVisibility(View.GONE);
                // Beyond the runs from onLoadResource and onProgressChanged, the script runs once
                // more 500 ms after the page finishes, so elements that appear after those runs
                // are still reached.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(js, value -> Log.e("onPageFinished: 加载js", value));//将js加载到html中
                    }
                }, 500);
            }


            public void onLoadResource(WebView view, String url) {
                // Whenever the current page is under this address, the view is sent back to the
                // start url. Before the first page has a URL there is nothing to check.
                if (view.getUrl() != null && view.getUrl().contains("m.qiuzhang.com/app")){
                    // The qualified this is needed because the callback's url parameter shadows
                    // the field holding the start address.
                    webView.loadUrl(BottomBtnWebActivity.this.url);
                }

                webView.evaluateJavascript(js, value -> Log.e("onLoadResource: 加载js", value));//将js加载到html中
                super.onLoadResource(view,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Delegates to the string overload, which returns false, so every link loads
                // inside this WebView.
                return shouldOverrideUrlLoading(view,uri.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Appending a space turns a null URL into the string "null ", so the contains
                // check below cannot throw.
                String s = view.getUrl()+" ";
                Log.e("onProgressChanged", s);
                if (showType==SHOW_CHANGE_TYPE){
                    aivLoading.setVisibility(View.GONE);
                }
                webView.setVisibility(View.VISIBLE);
                if (s.contains("m.qiuzhang.com/app")){
                    // No parameter shadows url here, so this is the field: the start address from
                    // the Intent.
                    webView.loadUrl(url);
                }
                webView.evaluateJavascript(js, value -> Log.e("onProgressChanged: 加载js", value));//将js加载到html中
                super.onProgressChanged(view,newProgress);
            }
        });
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Loading only starts after the enter animation, once onCreate has attached both clients.
        webView.loadUrl(url);
    }

    public static final int SHOW_FINISH_TYPE = 273;
    public static final int SHOW_CHANGE_TYPE = 274;

    @Override
    protected Context getContext() {
        return this;
    }
}
