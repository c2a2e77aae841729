package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.entity.NewsListInfo;

import java.util.List;

/**
 * 新闻列表适配器：每条显示新闻标题
 */
public class NewsAdapter extends BaseAdapter {

    private final Context context;
    private final List<NewsListInfo.DataBean> newsList;

    public NewsAdapter(Context context, List<NewsListInfo.DataBean> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        }
        TextView titleView = convertView.findViewById(R.id.tv_news_title);
        titleView.setText(newsList.get(position).getS_title());
        return convertView;
    }
}
