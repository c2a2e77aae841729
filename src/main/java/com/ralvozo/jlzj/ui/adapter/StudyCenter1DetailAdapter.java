/*
 * Lists a class's courses with a checkbox image per row. Tapping the image flips the course's
 * check flag on the data object, redraws the list and passes the whole current list to the
 * ResponseListener method that matches the course type. setNewData swaps in another category's
 * list, and getmList hands the list to callers so they can read the flags.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.listener.ResponseListener;
import com.ralvozo.jlzj.ui.entity.CheckClassListInfo;

import java.util.ArrayList;

/**
 * 选课列表适配器，公需、专业、选修课共用。点击条目的勾选框切换选中状态，
 * 并按课程类型通知 ResponseListener 重新统计已选学时
 */
public class StudyCenter1DetailAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final because setNewData replaces it; click handlers read this field at click time, so
     * they always report the list that is current.
     */
    private ArrayList<CheckClassListInfo.DataBean> mList;
    private final ResponseListener listener;
    private String tid; // 所属培训班ID

    public StudyCenter1DetailAdapter(Context context, ArrayList<CheckClassListInfo.DataBean> list,
                                     ResponseListener listener) {
        this.context = context;
        this.mList = list;
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the same check flags the
     * rows show.
     */
    public ArrayList<CheckClassListInfo.DataBean> getmList() {
        return mList;
    }

    /**
     * 切换页签后换成该类课程的列表
     */
    public void setNewData(ArrayList<CheckClassListInfo.DataBean> list) {
        this.mList = list;
        // A redraw is needed because both the count and the rows change with the new list.
        notifyDataSetChanged();
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public int getCount() {
        // A null list given to the constructor or setNewData makes this throw when the ListView
        // first asks for the count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_course, parent, false);
            holder = new ViewHolder();
            holder.check = convertView.findViewById(R.id.iv_select_course_check);
            holder.name = convertView.findViewById(R.id.tv_select_course_name);
            holder.hours = convertView.findViewById(R.id.tv_select_course_hours);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CheckClassListInfo.DataBean bean = mList.get(position);
        holder.name.setText(bean.getS_name());
        holder.hours.setText(bean.getI_classesNum() + "学时");
        // The background is set on every bind, so a recycled row never keeps the previous course's
        // checked look.
        holder.check.setBackgroundResource(bean.isCheck() ? R.mipmap.bg_checkbox_blue : R.mipmap.bg_checkbox_gray);
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item, so the click acts on the bean shown now.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the data object, so it survives scrolling and is what the
                // listener sees in the list it receives.
                bean.setCheck(!bean.isCheck());
                // The redraw is requested before the listener runs, so the new checkbox image
                // appears whatever the listener does.
                notifyDataSetChanged();
                // The course type picks the callback. For example, i_ctype 3 calls
                // onElectiveSelectChanged. Any value other than 1, 2 or 3 flips the flag but
                // notifies no one.
                switch (bean.getI_ctype()) {
                    case 1://专业课
                        // The full list is passed, not just the tapped course, so the listener
                        // gets every course with its current flag.
                        listener.onProSelectChanged(mList);
                        break;
                    case 3://选修课
                        listener.onElectiveSelectChanged(mList);
                        break;
                    case 2://公需课
                        listener.onPublicSelectChanged(mList);
                        break;
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView check;
        TextView name;
        TextView hours;
    }
}
