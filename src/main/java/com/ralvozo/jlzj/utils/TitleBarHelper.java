/*
 * Stateless eager singleton that passes the activity and its title bar to ImmersionBar, which
 * applies its immersive setup when init is called. setup, apply and setupTitleBar all forward to
 * setTitleBar unchanged.
 */
package com.ralvozo.jlzj.utils;

import android.app.Activity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 沉浸式状态栏下的标题栏：给标题栏顶部留出状态栏的高度，使它不被状态栏遮住。
 */
public final class TitleBarHelper {

    private static final TitleBarHelper INSTANCE = new TitleBarHelper();

    private TitleBarHelper() {
    }

    public static TitleBarHelper getInstance() {
        return INSTANCE;
    }

    public void setTitleBar(Activity activity, View titleBar) {
        ImmersionBar.with(activity).titleBar(titleBar).init();
    }

    public void setup(Activity activity, View titleBar) { setTitleBar(activity, titleBar); }

    public void apply(Activity activity, View titleBar) { setTitleBar(activity, titleBar); }

    public void setupTitleBar(Activity activity, View titleBar) { setTitleBar(activity, titleBar); }
}
