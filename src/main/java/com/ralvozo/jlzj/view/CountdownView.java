/*
 * Turns a TextView into a 60-second countdown by posting itself as a Runnable on its own message
 * queue once a second. start saves the label and disables the view, and the final run restores
 * both.
 */
package com.ralvozo.jlzj.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * desc   : 获取验证码的倒计时按钮，倒计时期间不可点击，结束后恢复原文字
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECOND = 60; // 倒计时秒数

    private int currentSecond;
    private CharSequence recordText; // 倒计时前的文字

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        recordText = getText();
        setEnabled(false);
        currentSecond = TOTAL_SECOND;
        post(this);
    }

    @Override
    public void run() {
        if (currentSecond == 0) {
            setText(recordText);
            setEnabled(true);
        } else {
            setText(currentSecond + " S");
            // Each run shows the value and then decrements it: starting at 60 it displays "60 S"
            // down to "1 S" over 60 runs, and the run one second after that finds 0 and restores
            // the label.
            currentSecond--;
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 窗口关闭后停止计时
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
