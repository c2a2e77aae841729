/*
 * Receiver that MyApplication registers for connectivity changes. On each change it reads the
 * current network state and hands it to BaseActivity2's static listener. Only that one listener is
 * told.
 */
package com.ralvozo.jlzj.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvozo.jlzj.ui.activity.BaseActivity2;
import com.ralvozo.jlzj.utils.NetworkUtils;

/**
 * 网络状态变化广播：把新状态交给当前界面（BaseActivity2.netChangeListener）
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips any other action delivered to this receiver.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // With no screen registered, the change is dropped.
            if (BaseActivity2.netChangeListener != null) {
                BaseActivity2.netChangeListener.onNetChange(NetworkUtils.getNetworkState(context));
            }
        }
    }

    public interface NetChangeListener {
        /**
         * @param netWorkState -1 断开, 0 移动网络, 1 无线网
         */
        void onNetChange(int netWorkState);
    }
}
