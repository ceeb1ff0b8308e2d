/*
 * Home tab: a banner built from fixed data, a horizontal strip of daily brief cards fetched from a
 * remote API, shortcut buttons, and an embedded news feed. initAllView wires everything, places a
 * PcNewsFragment into fl_home_news and calls refresh once to load the briefs. Every web page
 * opened here gets the same js string, which hides page elements by class name. The banner is
 * stopped and restarted as this fragment is hidden and shown.
 */
package com.xl.ShuiYuYuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.dao.BannerData;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;
import com.xl.ShuiYuYuan.other.BannerSimpleAdapter;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class Tab1Fragment extends BaseFragment {
    private RecyclerView rvDayNews;
    private List<JSONObject> list;
    private BaseRecyclerAdapter<JSONObject> adapterRv;
    private BannerSimpleAdapter adapter;
    private Banner banner;
    private String js;
    private RefreshLayout refreshLayout;
    public static final int EVENT_CODE_LOGIN_SUC=0X0111111;

    @Override
    protected void initAllView(View view) {
        banner = view.findViewById(R.id.banner);
        // The banner content comes from BannerData.getTestData() rather than from a request.
        adapter = new BannerSimpleAdapter(BannerData.getTestData());
        refreshLayout = view.findViewById(R.id.srl_home);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        rvDayNews = view.findViewById(R.id.rv_day_news);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // The strip is horizontal, so the brief cards scroll sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDayNews.setLayoutManager(manager);
        list = new ArrayList<>();
        // This is the same class-hiding script used by PcNewsFragment. Each call hides the first
        // element of one class and ignores classes the page lacks.
        js = "function yc(className) {try {document.getElementsByClassName(className)[0].style.display = \"none\"} catch (e) {}}yc(\"pull-up\");yc(\"comment-list\");yc(\"comment-bar\");yc(\"related\");yc(\"tags flex flex-wrap\");yc(\"flex flex-between flex-middle mt16\");yc(\"ad\");yc(\"van-sticky\");";
        adapterRv = new BaseRecyclerAdapter<JSONObject>(R.layout.item_day_news) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, JSONObject model, int position) {
                // The date is built from two fields; for example, month "3" and day "7" show as
                // "3/7".
                holder.text(R.id.tv_day_date, model.getString("month") + "/" + model.getString("day"));
                holder.text(R.id.tv_day_src, model.getString("source"));
                holder.text(R.id.tv_day_top_content, model.getString("title"));
                holder.image(R.id.img_day_bg, model.getString("cover"));
                // Five title rows. Entry i of contents goes into ids[i], prefixed with its
                // zero-based index, so the first row reads "0、" followed by its title. Entries past
                // the fifth are not shown, and a row with no entry is cleared.
                int[] ids = {R.id.tv_day_title1, R.id.tv_day_title2, R.id.tv_day_title3, R.id.tv_day_title4, R.id.tv_day_title5};
                holder.setClickListener(R.id.btn_day_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title", "每日简报");
                        // The full brief opens at a fixed path followed by the card's "id".
                        intent.putExtra("url", "https://m.xchuxing.com/short-news/" + model.getString("id"));
                        intent.putExtra("js", js);
                        startActivity(intent);
                    }
                });
                JSONArray jsonArray = model.getJSONArray("contents");
                for (int i = 0; i < ids.length; i++) {
                    holder.text(ids[i], i < jsonArray.size() ? i + "、" + jsonArray.getJSONObject(i).getString("title") : "");
                }
            }

        };
        rvDayNews.setAdapter(adapterRv);
        banner
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(adapter);
        banner.setBannerRound2(getResources().getDimension(R.dimen.card_radius));
        // ic_bs is an included layout. Three shortcuts are looked up inside it, while
        // ll_home_btn_day is looked up from the whole view. That button and ll_home_btn1 open the
        // same page.
        View viewBs = view.findViewById(R.id.ic_bs);
        viewBs.findViewById(R.id.ll_home_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "每日知识");
                intent.putExtra("js", js);
                intent.putExtra("url", "https://m.xchuxing.com/home/brief");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.ll_home_btn_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "每日知识");
                intent.putExtra("js", js);
                intent.putExtra("url", "https://m.xchuxing.com/home/brief");
                startActivity(intent);
            }
        });
        viewBs.findViewById(R.id.ll_home_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "小知识");
                intent.putExtra("js", js);
                intent.putExtra("url", "https://m.xchuxing.com/tips");
                startActivity(intent);
            }
        });
        viewBs.findViewById(R.id.ll_home_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "政策补贴");
                intent.putExtra("js", js);
                intent.putExtra("url", "https://m.xchuxing.com/home/subsidy");
                startActivity(intent);
            }
        });
        viewBs.findViewById(R.id.ll_home_btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instead of starting an activity, this shortcut pushes a titled PcNewsFragment
                // over fl_top with the tag "login". The same enter and exit animations play when
                // it opens and when it is popped. Because it is on the back stack, Back removes
                // it.
                getMActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.v_fragment_enter,
                                R.anim.v_fragment_exit,
                                R.anim.v_fragment_enter,
                                R.anim.v_fragment_exit)
                        .add(R.id.fl_top, new TitleFragment(new PcNewsFragment(), "新车体验"), "login")
                        .addToBackStack(null)
                        .commit();
            }
        });
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(5));
        banner.setIndicatorSelectedColorRes(R.color.primary);
        // Pads the title bar so it clears the status bar.
        StatusBarUtil.setPaddingSmart(mContext, view.findViewById(R.id.rl_title));
        // The embedded feed is placed through the activity's fragment manager under the tag
        // "news". replace drops whatever occupied fl_home_news before.
        getMActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_home_news, new PcNewsFragment(), "news")
                .commit();

        // The briefs load after all views and listeners are set up, and the reply arrives later
        // through the callback.
        refresh();
    }


    private void refresh() {
        // Only page 1 of the briefs is ever requested, and this screen has no load-more for them.
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/short-news?page=1&screen_height=926&screen_width=428").get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // On success the cards are replaced in full. On error the current cards stay as
                // they are.
                list.clear();
                JSONArray array = JSON.parseObject(response).getJSONArray("data");
                for (int i = 0; i < array.size(); i++) {
                    list.add(array.getJSONObject(i));
                }
                adapterRv.refresh(list);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_tab1;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Object> eventCenter) {
        eventCenter.getCode();
    }
    /**
     * The banner's autoplay stops while the fragment is hidden, for example behind another tab,
     * and starts again when it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            banner.stop();
        } else {
            banner.start();
        }
    }
}
