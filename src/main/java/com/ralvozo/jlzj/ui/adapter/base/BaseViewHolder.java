/*
 * RecyclerView holder that remembers each child view it looks up by id, so repeated binds of the
 * same row skip findViewById.
 */
package com.ralvozo.jlzj.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * desc   : 配合 {@link BaseQuickAdapter} 使用的 ViewHolder，缓存条目中查找过的控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // For an id not in the row, findViewById gives null; storing null still leaves the slot
        // empty, so the lookup repeats next time.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        // Throws ClassCastException here if the id belongs to a view that is not a TextView.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
