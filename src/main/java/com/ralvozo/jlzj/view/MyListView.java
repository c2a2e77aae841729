/*
 * Measures the list with an AT_MOST height so large that the ListView lays out every row and takes
 * their full height.
 */
package com.ralvozo.jlzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * desc   : 嵌套在 ScrollView 中的 ListView，高度展开显示全部条目
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so the size is shifted right by two to
        // fit in the remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
