package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.entity.ClassRecommendInfo;

import java.util.List;

/**
 * 首页推荐课程列表适配器
 */
public class ContentFragmentAdapter extends BaseAdapter {

    private final Context context;
    private final List<ClassRecommendInfo.DataBean> classList;

    public ContentFragmentAdapter(Context context, List<ClassRecommendInfo.DataBean> classList) {
        this.context = context;
        this.classList = classList;
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_recommend, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.tv_class_recommend_name);
        nameView.setText(classList.get(position).getS_name());
        return convertView;
    }
}
