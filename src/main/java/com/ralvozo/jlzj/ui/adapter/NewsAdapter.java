/*
 * Lists news items in a ListView, each row showing only the title. A recycled row is reused when
 * available, and its title view is looked up again on every call.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.ListItemAdapter;
import com.ralvozo.jlzj.ui.entity.NewsListInfo;

import java.util.List;

/**
 * 新闻列表适配器：每条显示新闻标题
 */
public class NewsAdapter extends ListItemAdapter<NewsListInfo.DataBean> {

    public NewsAdapter(Context context, List<NewsListInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        }
        TextView titleView = convertView.findViewById(R.id.tv_news_title);
        // Setting the title on every call overwrites whatever a recycled row showed before.
        titleView.setText(list.get(position).getS_title());
        return convertView;
    }
}
