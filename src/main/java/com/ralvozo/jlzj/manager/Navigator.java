package com.ralvozo.jlzj.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens. The boolean of each call says whether the current screen stays open under the
 * new one: true keeps it, false finishes it.
 */
public class Navigator {

    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    /**
     * Runs on the UI thread, since callers such as SplashActivity's timer call it from their own.
     */
    public void jump(Activity from, Intent intent, boolean keepCurrent) {
        from.runOnUiThread(() -> {
            from.startActivity(intent);
            if (!keepCurrent) {
                from.finish();
            }
        });
    }

    public void navigate(Activity from, Intent intent, boolean keepCurrent) { jump(from, intent, keepCurrent); }

    public void start(Activity from, Intent intent, boolean keepCurrent) { jump(from, intent, keepCurrent); }

    public void launch(Activity from, Intent intent, boolean keepCurrent) { jump(from, intent, keepCurrent); }

    public void startActivity(Activity from, Intent intent, boolean keepCurrent) { jump(from, intent, keepCurrent); }

    /**
     * 关闭所有界面
     */
    public void finishAll() {
        ActivityCollector.getInstance().finishAll();
    }

    public void clear() { finishAll(); }

    public void clearStack() { finishAll(); }
}
