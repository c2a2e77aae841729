/*
 * Reports on every scroll change whether the view has reached the bottom of its single child. It
 * compares the scroll offset plus the visible height with the child's measured height.
 */
package com.ralvozo.jlzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * desc   : 滚动时告知是否已滑到底部的 ScrollView，用于分页加载
 */
public class MyScrollView extends ScrollView {

    private ScrollToBottomListener scrollToBottomListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomListener(ScrollToBottomListener listener) {
        this.scrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollToBottomListener != null) {
            // 内容底部进入可见区域即为到底
            boolean isBottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
            // Sent on every change, not only when the state flips; for example, with a 2000 px
            // child and an 800 px view, any t of 1200 or more reports true.
            scrollToBottomListener.onScrollToBottom(isBottom);
        }
    }

    /**
     * 滑动到底部监听
     */
    public interface ScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }
}
