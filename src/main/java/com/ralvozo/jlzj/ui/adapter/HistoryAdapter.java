/*
 * Shows past training classes in a ListView, each row with the class name, learning progress and
 * exam score. A ViewHolder kept in the row's tag caches the three text views, so recycled rows are
 * only refilled.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.ListItemAdapter;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;

import java.util.List;

/**
 * 历史培训列表适配器：培训班名称、学习进度、考试成绩
 */
public class HistoryAdapter extends ListItemAdapter<StudyCenterInfo.DataBean> {

    public HistoryAdapter(Context context, List<StudyCenterInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_class, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_history_name);
            holder.progress = convertView.findViewById(R.id.tv_history_progress);
            holder.score = convertView.findViewById(R.id.tv_history_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudyCenterInfo.DataBean bean = list.get(position);
        holder.name.setText(bean.getS_name());
        // The value is inserted unscaled with % appended, e.g. 80 shows as 学习进度：80%, so it must
        // already be a percentage.
        holder.progress.setText("学习进度：" + bean.getF_Learning_Progress() + "%");
        // The score is appended without any formatting.
        holder.score.setText("考试成绩：" + bean.getF_exam_score());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView progress;
        TextView score;
    }
}
