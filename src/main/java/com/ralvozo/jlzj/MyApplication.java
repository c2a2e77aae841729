/*
 * Application object that keeps a static reference to itself and, in onCreate, starts xUtils and
 * registers NetBroadcastReceiver for connectivity changes. getDaoConfig builds the database
 * configuration under the external files dir on first use. The public service fields are shared
 * slots: UpdateApkService writes myService from its own onCreate and onDestroy.
 */
package com.ralvozo.jlzj;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;

import com.ralvozo.jlzj.constant.ConstantInfoFiles;
import com.ralvozo.jlzj.reciver.NetBroadcastReceiver;
import com.ralvozo.jlzj.ui.activity.UpdateApkService;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.x;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * The running UpdateApkService, set by the service itself. HomeActivity cancels its download
     * on exit.
     */
    public UpdateApkService myService;
    /**
     * A bound download service's connection and intent. HomeActivity unbinds and stops it on exit.
     */
    public ServiceConnection downloadServiceConnection;
    public Intent serviceIntent;

    private DbManager.DaoConfig daoConfig;

    public static MyApplication getInstance() {
        // Null until onCreate has run, so callers from static initialisers that run earlier get
        // null.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before xUtils starts, so code run during startup can already reach the
        // instance.
        instance = this;
        // Must come before any x.http() or x.view() call elsewhere.
        x.Ext.init(this);
        // 监听网络状态变化
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 应用存储目录
     */
    public File getStorageDir() {
        // Android returns null here when shared storage is not available.
        return getExternalFilesDir(null);
    }

    /**
     * 数据库配置：存储目录下 DB_FOLDER/DB_FILE
     */
    public DbManager.DaoConfig getDaoConfig() {
        // Built on the first call and cached, so every later call returns the same object.
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName(ConstantInfoFiles.DB_FILE)
                    .setDbDir(new File(getStorageDir(), ConstantInfoFiles.DB_FOLDER))
                    .setDbVersion(1);
        }
        return daoConfig;
    }
}
