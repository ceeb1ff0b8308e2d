/*
 * Shows a paged news feed fetched from a remote API, with skeleton rows standing in for the list
 * until the first reply arrives. A tapped entry opens its article in a web screen. refresh fetches
 * page 1, replaces and shuffles the list and resets nowPage. loadMore appends the next page to the
 * same list. Both callbacks share list and nowPage, hand the whole list to the adapter and close
 * the matching pull animation as a success or a failure.
 */
package com.xl.ShuiYuYuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PcNewsFragment extends BaseFragment {
    private static final String TAG = "NewsFragment";
    private RecyclerView rvNews;
    private BaseRecyclerAdapter<JSONObject> adapter;
    private SmartRefreshLayout srl;
    private Handler handler;
    private List<JSONObject> list;
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * Starts at 2 because refresh always fetches page 1, and a refresh sets it back to 2. Each
     * load-more uses the current value, then increments it: the first asks for page 2, the next
     * for page 3.
     */
    private int nowPage = 2;

    @Override
    protected void initAllView(View view) {
        handler = new Handler(Looper.getMainLooper());
        list = new ArrayList<>();
        rvNews = view.findViewById(R.id.rv_news);
        srl = view.findViewById(R.id.srl_news);
        adapter = new BaseRecyclerAdapter<JSONObject>(R.layout.item_pc) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, JSONObject model, int position) {
                holder.text(R.id.tv_title, model.getString("title"));
                holder.imageRadius(R.id.img_pc, model.getString("cover"));
                holder.text(R.id.tv_content, model.getString("summary"));
                holder.setClickListener(R.id.rl_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title", "新车体验");
                        // The article address is a fixed path followed by the entry's "tid" value.
                        intent.putExtra("url", "http://m.xchuxing.com/article/" + model.getString("tid"));
                        // The script hides the first element of each listed class name. It catches
                        // errors per call, so a class the page lacks is skipped.
                        intent.putExtra("js", "function yc(className) {try {document.getElementsByClassName(className)[0].style.display = \"none\"} catch (e) {}}yc(\"pull-up\");yc(\"comment-list\");yc(\"comment-bar\");yc(\"related\");yc(\"tags flex flex-wrap\");yc(\"flex flex-between flex-middle mt16\");yc(\"ad\");yc(\"van-sticky\");");
                        startActivity(intent);
                    }
                });
            }
        };
        rvNews.setAdapter(adapter);
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));
        // The skeleton draws item_pc_sk placeholder rows on the list until hide() is called in one
        // of refresh's callbacks.
        skeletonScreen = Skeleton.bind(rvNews)
                .adapter(adapter)
                .load(R.layout.item_pc_sk)
                .show();

        // The request is asynchronous. The list stays empty and the skeleton stays up until
        // onSuccess or onError runs.
        refresh();

        srl.setOnRefreshListener(refreshLayout -> refresh());
        srl.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    private void refresh() {
        // The page number is always 1 here, and the screen size parameters are fixed values in the
        // query string.
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/evaluations?page=1&screen_height=926&screen_width=428").get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                list.clear();
                nowPage = 2;
                // The reply must be a JSON object with a "data" array, and each element becomes
                // one row, in order.
                JSONArray array = JSON.parseObject(response).getJSONArray("data");
                for (int i = 0; i < array.size(); i++) {
                    list.add(array.getJSONObject(i));
                }
                Log.e(TAG, "onSuccess: " + list.toString());
                // Only page 1 is shuffled, so its order changes on every refresh. Pages added by
                // loadMore are appended unshuffled after it.
                Collections.shuffle(list);
                adapter.refresh(list);
                srl.finishRefresh();
                // On success the skeleton comes down 500 ms after the data is handed over. On
                // error it comes down at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skeletonScreen.hide();
                    }
                }, 500);
            }

            @Override
            public void onError() {
                // A failed refresh leaves the current list and nowPage as they were and only marks
                // the pull as failed.
                srl.finishRefresh(false);
                skeletonScreen.hide();
            }
        });
    }

    private void loadMore() {
        // The page number advances when the request is sent, before any reply arrives, and goes
        // back if the request fails, so the same page is asked for next time.
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/evaluations?page=" + nowPage++ + "&screen_height=926&screen_width=428").get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONArray array = JSON.parseObject(response).getJSONArray("data");
                for (int i = 0; i < array.size(); i++) {
                    list.add(array.getJSONObject(i));
                }
                Log.e(TAG, "loadMore onSuccess: " + list.toString());
                // The whole list, old rows plus the new page, is passed again rather than only the
                // appended part.
                adapter.refresh(list);
                srl.finishLoadMore();
            }

            @Override
            public void onError() {
                nowPage--;
                srl.finishLoadMore(false);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }
}
