/*
 * A focusable PopupWindow whose content is a ListView filled with the given strings through a
 * simple ArrayAdapter. The constructor only builds it. show places it by gravity in the window
 * that holds parent. Item clicks go straight to the caller's listener.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvozo.jlzj.R;

import java.util.List;

/**
 * 下拉选择列表：width × height 的弹窗，按 gravity 显示在 parent 所在窗口中，
 * 点击某一项交给 listener（由它决定是否 dismiss）。
 */
public class DropdownPopup extends PopupWindow {

    private final View parent;
    private final int gravity;

    public DropdownPopup(AdapterView.OnItemClickListener listener, int width, int height, View parent,
                         int gravity, Context context, List<String> items) {
        // The final true makes the popup focusable, so it takes focus and key events such as back
        // while shown.
        super(LayoutInflater.from(context).inflate(R.layout.layout_dropdown, null), width, height, true);
        this.parent = parent;
        this.gravity = gravity;
        ListView listView = getContentView().findViewById(R.id.lv_dropdown);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
    }

    public void show() {
        // Both offsets are 0, so the position comes from gravity alone.
        showAtLocation(parent, gravity, 0, 0);
    }
}
