/*
 * Singleton that opens SignalR hub connections for a user and forwards each pushed string message
 * to a listener. Delivery only happens while the enabled flag is on, and that one flag covers
 * every connection created here.
 */
package com.ralvozo.jlzj.http;

import android.util.Log;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;

/**
 * SignalR 消息连接：以 uid 加入通知 hub，hub 推送 "ReceiveMessage"（一个字符串参数）时通知监听者。
 */
public class SignalRManager {
    private static final String TAG = SignalRManager.class.getSimpleName();
    /**
     * hub 推送消息时调用的客户端方法名
     */
    private static final String HUB_METHOD = "ReceiveMessage";

    private static SignalRManager instance;
    /**
     * 为 false 时收到的消息不再交给监听者（停止连接前先关闭）
     */
    private volatile boolean enabled;

    private SignalRManager() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized SignalRManager getInstance() {
        if (instance == null) {
            instance = new SignalRManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 建立连接，uid 以查询参数 uid 传给 hub。连接在后台进行，失败只记录日志；
     * 返回的连接由调用者 stop()。
     */
    public HubConnection connect(String url, String uid, final OnMessageListener listener) {
        // The uid is appended unencoded after "?", so the url must not already carry a query
        // string.
        HubConnection hubConnection = HubConnectionBuilder.create(url + "?uid=" + uid).build();
        // Registered before start, so a message that arrives right after the connection opens is
        // not missed.
        hubConnection.on(HUB_METHOD, message -> {
            Log.d(TAG, "收到消息：" + message);
            if (enabled && listener != null) {
                listener.onMessage(message);
            }
        }, String.class);
        // start is only subscribed, not awaited, so connect returns before the connection is up.
        hubConnection.start().subscribe(
                () -> Log.d(TAG, "SignalR 已连接：" + url),
                error -> Log.e(TAG, "SignalR 连接失败：" + error));
        return hubConnection;
    }

    public interface OnMessageListener {
        void onMessage(String message);
    }
}
