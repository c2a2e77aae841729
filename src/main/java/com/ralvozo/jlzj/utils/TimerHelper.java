/*
 * Drives periodic work on a Handler's thread: a java.util.Timer fires on its own background thread
 * and only sends a message with the given what, so the handling code runs on the Handler's looper.
 */
package com.ralvozo.jlzj.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时向 handler 发送一条空消息：start 后立即发送一次，之后每隔 period 毫秒一次，直到 cancel。
 */
public final class TimerHelper {

    private final Handler handler;
    private final int what;
    private final long period;
    private Timer timer;

    public TimerHelper(Handler handler, int what, long period) {
        this.handler = handler;
        this.what = what;
        this.period = period;
    }

    public void start() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(what);
            }
        }, 0, period);
    }

    public void cancel() {
        if (timer != null) {
            // Timer.cancel stops further runs, but a message already sent can still be delivered.
            timer.cancel();
        }
    }
}
