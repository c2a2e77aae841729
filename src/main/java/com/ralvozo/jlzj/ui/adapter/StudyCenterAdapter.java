/*
 * Lists training classes with name, learning progress and two buttons, one for the exam and one
 * for the certificate. Both buttons share one click handler. It forwards the adapter, the clicked
 * button and the row position to an OnItemChildClickListener set by the caller. That listener
 * tells the buttons apart by the view it receives and can read the row's data from that view's
 * tag.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.ListItemAdapter;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;

import java.util.List;

/**
 * 学习中心培训班列表适配器。条目内的"考试""查看证书"按钮通过 OnItemChildClickListener 回调，
 * 按钮的 tag 为该条目的数据
 */
public class StudyCenterAdapter extends ListItemAdapter<StudyCenterInfo.DataBean> {

    /**
     * May stay null; button clicks are then ignored.
     */
    private OnItemChildClickListener onItemChildClickListener;

    public StudyCenterAdapter(Context context, List<StudyCenterInfo.DataBean> list) {
        super(context, list);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_center, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_study_center_name);
            holder.progress = convertView.findViewById(R.id.tv_study_center_progress);
            holder.testCenter = convertView.findViewById(R.id.btn_testCenter);
            holder.watchCertificate = convertView.findViewById(R.id.btn_watchCertificate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudyCenterInfo.DataBean bean = list.get(position);
        holder.name.setText(bean.getS_name());
        holder.progress.setText("学习进度：" + bean.getF_Learning_Progress() + "%");

        // A fresh handler per bind captures this row's position, so a recycled row reports its new
        // position, not its old one.
        View.OnClickListener childClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check happens at click time, so a listener set after the rows were drawn
                // still receives clicks.
                if (onItemChildClickListener == null) return;
                onItemChildClickListener.onItemChildClick(StudyCenterAdapter.this, v, position);
            }
        };
        // The tag holds the bean, so the listener can get the item from the view without looking
        // it up by position.
        holder.testCenter.setTag(bean);
        holder.testCenter.setOnClickListener(childClick);
        holder.watchCertificate.setTag(bean);
        holder.watchCertificate.setOnClickListener(childClick);
        return convertView;
    }

    /**
     * 条目内按钮点击监听
     */
    public interface OnItemChildClickListener {
        /**
         * itemView is the button that was clicked, not the whole row.
         */
        void onItemChildClick(BaseAdapter adapter, View itemView, int position);
    }

    private static class ViewHolder {
        TextView name;
        TextView progress;
        TextView testCenter;
        TextView watchCertificate;
    }
}
