/*
 * Fills a ListView of recommended courses, one row per item showing only its name. A recycled row
 * is reused when one is passed in, and the name view is looked up again on each call.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.ListItemAdapter;
import com.ralvozo.jlzj.ui.entity.ClassRecommendInfo;

import java.util.List;

/**
 * 首页推荐课程列表适配器
 */
public class ContentFragmentAdapter extends ListItemAdapter<ClassRecommendInfo.DataBean> {

    public ContentFragmentAdapter(Context context, List<ClassRecommendInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent is still
            // passed so the layout's own width and height parameters apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_recommend, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.tv_class_recommend_name);
        nameView.setText(list.get(position).getS_name());
        return convertView;
    }
}
