/*
 * Adapter for the banner library: each page is an ImageView made in code, and binding shows the
 * BannerData's drawable resource.
 */
package com.xl.ShuiYuYuan.other;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xl.ShuiYuYuan.dao.BannerData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 轮播图适配器，每页一张图片
 */
public class BannerSimpleAdapter extends BannerAdapter<BannerData, BannerSimpleAdapter.ImageHolder> {

    public BannerSimpleAdapter(List<BannerData> datas) {
        super(datas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // ViewPager2 throws when a page does not fill it, so both sizes are MATCH_PARENT.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fills the page and keeps the aspect ratio, cutting off the overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerData data, int position, int size) {
        holder.imageView.setImageResource(data.getImageRes());
    }

    /**
     * Keeps the ImageView so binding needs no lookup; being static, it holds no reference to the
     * adapter.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
