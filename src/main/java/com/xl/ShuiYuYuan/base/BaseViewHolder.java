/*
 * Row holder whose helpers look up a child view by id inside the row and fill it: text into a
 * TextView, an image url through Glide, or a click listener.
 */
package com.xl.ShuiYuYuan.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.xl.ShuiYuYuan.R;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void text(int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    public void image(int id, String url) {
        // Glide.with(itemView) ties the load to the view's lifecycle, and a new load into the same
        // ImageView cancels its older request when the row is recycled.
        Glide.with(itemView).load(url).into((ImageView) itemView.findViewById(id));
    }

    /**
     * 圆角图片，圆角大小为card_radius
     */
    public void imageRadius(int id, String url) {
        // getDimension returns pixels, and the cast drops the fraction.
        int radius = (int) itemView.getResources().getDimension(R.dimen.card_radius);
        // CenterCrop runs first, so the corners are rounded on the cropped image and not on the
        // source.
        Glide.with(itemView).load(url)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into((ImageView) itemView.findViewById(id));
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        itemView.findViewById(id).setOnClickListener(listener);
    }
}
