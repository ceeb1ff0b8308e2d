/*
 * Base list adapter: every row inflates layoutId into a BaseViewHolder, and the subclass binds
 * each row from the item at its position in the list last passed to refresh.
 */
package com.xl.ShuiYuYuan.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：每行加载同一个布局，由子类绑定数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutId;
    /**
     * Starts empty, so the count is 0 before the first refresh.
     */
    private List<T> list = new ArrayList<>();

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 显示这个列表，此后列表本身的变化在下一次refresh时显示
     */
    public void refresh(List<T> list) {
        // The caller's list is kept by reference, and a null list would throw in getItemCount.
        this.list = list;
        // The whole list is redrawn, with no per-item animation.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract void onBindViewHolder(BaseViewHolder holder, T model, int position);
}
