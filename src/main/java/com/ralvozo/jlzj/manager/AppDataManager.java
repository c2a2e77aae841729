package com.ralvozo.jlzj.manager;

import com.ralvozo.jlzj.global.GlobalData;

/**
 * App-wide state: the data kept in memory for the logged-in user, and leaving the app.
 */
public class AppDataManager {

    private static final AppDataManager INSTANCE = new AppDataManager();

    public static AppDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * 清除单例数据
     */
    public void clear() {
        GlobalData.uid = "";
    }

    /**
     * Clears the user's data and closes every screen.
     */
    public void clearAll() {
        clear();
        finishAll();
    }

    /**
     * 关闭所有界面，退出应用
     */
    public void finishAll() {
        ActivityCollector.getInstance().finishAll();
    }

    public void exitApp() { finishAll(); }
}
