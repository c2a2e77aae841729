/*
 * Counts down sixty seconds in one-second ticks: each tick disables the button and shows the
 * seconds left, and the finish restores it. The label is captured at construction, so the timer
 * must be created before any countdown text is set.
 */
package com.ralvozo.jlzj.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的 60 秒倒计时：期间按钮不可点并显示剩余秒数，结束后恢复原文字。
 */
public final class ButtonCountDownTimer extends CountDownTimer {

    private final Button button;
    private final CharSequence text;

    public ButtonCountDownTimer(Button button) {
        super(60 * 1000, 1000);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59400 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
