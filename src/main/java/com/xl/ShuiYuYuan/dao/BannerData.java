/*
 * Holds one banner page's drawable id. getTestData builds a new list on each call with three
 * pages, banner1 to banner3, in that order.
 */
package com.xl.ShuiYuYuan.dao;

import com.xl.ShuiYuYuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图
 */
public class BannerData {
    private final int imageRes;

    public BannerData(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public static List<BannerData> getTestData() {
        List<BannerData> list = new ArrayList<>();
        list.add(new BannerData(R.drawable.banner1));
        list.add(new BannerData(R.drawable.banner2));
        list.add(new BannerData(R.drawable.banner3));
        return list;
    }
}
