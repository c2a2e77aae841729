/*
 * Generic RecyclerView adapter. A subclass gives one row layout and fills each row in convert,
 * while this class inflates rows, keeps the data list and routes row taps to an optional
 * OnItemClickListener. Rows are wrapped in a BaseViewHolder. A null data list is replaced by an
 * empty one, so the item count is always defined.
 */
package com.ralvozo.jlzj.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : RecyclerView 适配器基类，子类只需给出条目布局并在 convert 中绑定数据
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // 数据可以稍后通过 setNewData 设置
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * 绑定条目数据
     */
    protected abstract void convert(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // K must be BaseViewHolder itself: the holder made here is never a subclass, and the
        // unchecked cast does not check this.
        final K holder = (K) new BaseViewHolder(view);
        // One listener is set per created row, not per bind. It asks the holder for its position
        // at click time, so it stays correct after the row is rebound to another item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed, and the listener receives that value unchanged.
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        // Returns the list itself; changing it needs a notify call on this adapter before the rows
        // redraw.
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * 替换全部数据并刷新
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
