/*
 * Base for the ListView adapters here. It holds the context used for inflating and the list behind
 * the rows, so subclasses only write getView. Count, item and id all come straight from the list.
 */
package com.ralvozo.jlzj.ui.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器基类：持有 context 与数据列表，条目数、条目与 id 都取自列表
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> list;

    protected ListItemAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }
}
