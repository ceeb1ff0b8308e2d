/*
 * Shows a list of activity entries read from the bundled asset hd.json, with a loading overlay
 * that is hidden shortly after the list is filled. initAllView builds the adapter and list, fills
 * them once through refresh, and then registers pull-to-refresh so that it calls refresh again.
 * Each row opens its entry's web page when tapped. Load-more is switched off, so the asset is the
 * only data source and it is always read whole.
 */
package com.xl.ShuiYuYuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.BottomBtnWebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.HdData;
import com.xl.ShuiYuYuan.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

@PaddingStatusBar
public class HdFragment extends BaseFragment {
    RecyclerView rvHd;
    private SmartRefreshLayout srl;
    private Handler handler;
    private BaseRecyclerAdapter<HdData> adapter;
    private List<HdData> hdList;
    private RelativeLayout aivLoading;
    private String js;

    @Override
    protected void initAllView(View view) {
        rvHd = view.findViewById(R.id.rv_hd);
        srl = view.findViewById(R.id.srl_hd);
        hdList = new ArrayList<>();
        aivLoading = view.findViewById(R.id.aiv_loading);
        // The script defines yc, which hides the first element carrying a class name, and yc1,
        // which hides the element at index i. Each function catches its own errors, so a class
        // missing from the page does not stop the calls after it. The script then runs both
        // functions over a fixed set of class names.
        js = "function yc(className) {try {document.getElementsByClassName(className)[0].style.display = \"none\"} catch (e) {}};function yc1(className, i) {try {document.getElementsByClassName(className)[i].style.display = \"none\"} catch (e) {}};yc(\"v_name\");yc(\"leftbox\");yc(\"info xx_pco\");yc(\"xq-wx\");yc(\"xqbox customer-box\");yc(\"xqbox dlybox toggleBox open sec-zg-box\");yc(\"xq-join\");yc(\"xqbox pb0\");yc(\"xqbox d-question\");yc(\"xq-fixed-bottom\");yc(\"xqbox hy-tags\");yc(\"xq-more-box\");yc(\"detail-box2 showFwPopup\");yc1(\"xq-notice\", 1);yc1(\"xqbox  sec-zg-box\", 1);yc1(\"xq-more-box\", 1);yc1(\"xqbox  sec-zg-box\", 2);yc1(\"xqbox  sec-zg-box\", 3);yc1(\"xqbox  sec-zg-box\", 4);yc1(\"detail-box2 showFwPopup\", 1);";
        // Each row takes its name, city, time, heat value and image straight from its HdData, and
        // nothing is computed here.
        adapter = new BaseRecyclerAdapter<HdData>(R.layout.item_hd) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, HdData model, int position) {
                holder.text(R.id.tv_name, model.getName());
                holder.text(R.id.tv_city, model.getCity());
                holder.text(R.id.tv_time, model.getTime());
                holder.text(R.id.tv_hot, model.getHot());
                holder.image(R.id.img_hd, model.getImg());
                holder.setClickListener(R.id.rl_hd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the entry's url with the script above and SHOW_FINISH_TYPE.
                        Intent intent = new Intent(getContext(), BottomBtnWebActivity.class);
                        intent.putExtra("title", "活动");
                        intent.putExtra("url", model.getUrl());
                        intent.putExtra("js", js);
                        intent.putExtra("showType", BottomBtnWebActivity.SHOW_FINISH_TYPE);
                        startActivity(intent);
                    }
                });
            }
        };
        // The handler is bound to the main looper, so the delayed task in refresh changes the
        // overlay on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        rvHd.setAdapter(adapter);
        rvHd.setLayoutManager(new LinearLayoutManager(mContext));

        // refresh reads the asset synchronously, so the list is already filled when initAllView
        // returns, before the pull listeners exist.
        refresh();

        srl.setOnRefreshListener(refreshLayout -> refresh());
        // Load-more is turned off here, so pulling up does not page further, and only
        // pull-to-refresh reloads the list.
        srl.setEnableLoadMore(false);
        srl.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    private void refresh() {
        // Re-reads the asset on every refresh, and hdList is replaced by the parsed list rather
        // than appended to.
        List<HdData> data = JSON.parseArray(FileUtils.getFileContent(mContext, "hd.json"), HdData.class);
        hdList = data;
        adapter.refresh(hdList);
        srl.finishRefresh();
        // The overlay stays up for 888 ms after the adapter gets the list. After the first call it
        // is already gone, so later refreshes set GONE again with no visible change.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aivLoading.setVisibility(View.GONE);
            }
        }, 888);
    }

    private void loadMore() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_hd;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }
}
