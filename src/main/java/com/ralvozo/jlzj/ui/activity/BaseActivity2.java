/*
 * Supplies the shared lifecycle for the app's screens. onCreate applies window input settings and
 * sets the layout from getLayoutId when it is non-zero. It then loads SpUtils, registers the
 * screen as the static network listener and calls the subclass hooks initView, initImmersionBar
 * and initData in that order, before adding the screen to ActivityCollector and migrating legacy
 * files. For HomeActivity alone it also starts a one-minute timer whose ticks go to GuidHandler,
 * which asks the server for the current login guid, and it opens a SignalR connection; a differing
 * guid or any SignalR message calls toLogin. onDestroy stops both and unregisters the screen.
 */
package com.ralvozo.jlzj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.microsoft.signalr.HubConnection;
import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.config.AppConfig;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.http.SignalRManager;
import com.ralvozo.jlzj.manager.ActivityCollector;
import com.ralvozo.jlzj.manager.Navigator;
import com.ralvozo.jlzj.reciver.NetBroadcastReceiver;
import com.ralvozo.jlzj.ui.entity.UserGuidInfor;
import com.ralvozo.jlzj.utils.FileMigrator;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.NetworkUtils;
import com.ralvozo.jlzj.utils.PrivacyUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.utils.TimerHelper;
import com.ralvozo.jlzj.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.Proxy;

import org.xutils.http.RequestParams;

/**
 * Acts as the network change listener and as a DataCallback, so ApiClient replies can be delivered
 * straight to the screen under a string key.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements NetBroadcastReceiver.NetChangeListener, DataCallback {
    public static final String TAG = BaseActivity2.class.getSimpleName();
    //当前网络状态
    private int netState;
    //网络状态监听
    public static NetBroadcastReceiver.NetChangeListener netChangeListener;
    /**
     * Shared Navigator instance; onDestroy sets this screen's reference to null, so it must not be
     * used after destruction.
     */
    public Navigator navigator = Navigator.getInstance();

    /**
     * Read once in onCreate; while true, the onResume and onPause logs are skipped.
     */
    private boolean privacyPending;//是否尚未同意隐私协议（用来判断是否执行友盟推送）

    /**
     * Layout resource set in onCreate; returning 0 means setContentView is not called there.
     */
    protected abstract int getLayoutId();

    /**
     * Called after the layout is set and before initImmersionBar, so views a subclass binds here
     * are ready for its title bar setup.
     */
    protected abstract void initView();

    /**
     * Called last among the three hooks, after initView and initImmersionBar.
     */
    protected abstract void initData();

    public SpUtils sharedPrefs;//SharedPreferences工具类

    /**
     * Login guid and user id read by initGuid; they are set only on HomeActivity and read by
     * GuidHandler when it builds and checks each request.
     */
    private String dlGuid;
    private String userId;
    private TimerHelper guidTimer;
    private GuidHandler guidHandler;
    /**
     * SignalR操作
     */
    private HubConnection hubConnection;
    /**
     * Both are set only by connectSignalR on HomeActivity; stopSignalR checks hubConnection before
     * using them.
     */
    private SignalRManager signalRManager;

    /**
     * Subclasses override this to attach their title bar and call super first; it runs after
     * initView.
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.titlebar_color2);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    //对应ondestory()方法，注销
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is static, so clearing it drops the reference to whichever screen last
        // registered.
        if (netChangeListener != null) {
            netChangeListener = null;
        }
        if (navigator != null) {
            navigator = null;
        }

        // Both stop calls return at once unless this is a HomeActivity, matching initGuid and
        // connectSignalR.
        stopGuidTimer();//停止Guid定时器
        stopSignalR();//停止SignalR连接
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!privacyPending) {
            LogUtils.d("友盟统计 onResume：" + this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!privacyPending) {
            LogUtils.d("友盟统计 onPause：" + this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // A zero layout id means no setContentView call here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        sharedPrefs = SpUtils.getInstance(this);
        // The static field ends up holding the most recently created screen.
        netChangeListener = this;
        //判断是否同意了隐私协议
        privacyPending = PrivacyUtils.isPrivacyPending(this);
        LogUtils.d("Activity-this:" + this + "\nthis.getLocalClassName():" + this.getLocalClassName());
        // Stores the current state in netState; the boolean result is not used here.
        checkNetwork();
        // Created before initGuid, which hands this handler to the timer.
        guidHandler = new GuidHandler(this);
        if (!privacyPending) {
            LogUtils.d("同意了隐私政策，执行友盟推送");
        }
        initGuid();
        // Reads uid from sharedPrefs, so it must run after sharedPrefs is assigned above.
        connectSignalR();
        // initView, initImmersionBar and initData run in this fixed order; subclasses inject views
        // in initView and use them in the next two.
        initView();
        initImmersionBar();
        initData();
        ActivityCollector.getInstance().addActivity(this);
        // Runs on every create of a screen other than SplashActivity and PlayVideoActivity;
        // needsMigration decides whether any work is done.
        migrateLegacyFiles();
    }

    private void migrateLegacyFiles() {
        if (this instanceof SplashActivity) {
            return;
        }
        if (this instanceof PlayVideoActivity) {
            return;
        }
        // Needs all-files access granted through XXPermissions; without it, no migration is tried.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            if (FileMigrator.needsMigration()) {
                //执行数据迁移
                File file = Environment.getExternalStorageDirectory();
                //判断文件夹是否存在
                File file_temp = new File(file, AppConfig.FILE_PATH).getParentFile();
                // The old folder is the parent of AppConfig.FILE_PATH under external storage; if
                // it has no parent or does not exist, there is nothing to move.
                if (file_temp == null) {
                    return;
                }
                if (!file_temp.exists()) {
                    return;
                }
                //迁移数据
                FileMigrator.migrate(this, ((MyApplication) getApplication()).getStorageDir(), file_temp);
                // After migrating into the application's storage directory, the old folders are
                // removed as far as deleteDir allows.
                deleteDir(file_temp);
            }
        }
    }

    public boolean checkNetwork() {
        //保存当前网络状态
        this.netState = NetworkUtils.getNetworkState(this);
        return isNetConnected();
    }

    /**
     * A netState of 1 or 0 counts as connected; any other value, such as -1 for no connection,
     * gives false.
     */
    public boolean isNetConnected() {
        //1为无线网，0为移动网络
        if (netState == 1) {
            return true;
        }
        return (netState == 0);
    }

    @Override
    public void onNetChange(int mNetWorkState) {
        this.netState = mNetWorkState;
        isNetConnected();

        // The states -1, 0 and 1 each show a tip; any other state shows nothing.
        if (mNetWorkState == -1) {
            ToastUtils.showTip(this, "网络断开连接");
        } else if (mNetWorkState == 0) {
            ToastUtils.showTip(this, "连接移动网络");
        } else if (mNetWorkState == 1) {
            ToastUtils.showTip(this, "连接无线网");
        }
    }

    /**
     * Toast提示
     */
    protected void showToast(String info) {
        ToastUtils.show(this, info);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so this screen closes with a fade instead of the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 控制字体大小不随默认变化
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than 1, such as 1.3 from a larger system font, replaces the
        // configuration with defaults whose fontScale is 1, so text keeps its designed size; the
        // whole Configuration is reset, not only fontScale.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    //仅HomeActivity定时检查账号是否在别处登录
    private void initGuid() {
        // Only HomeActivity polls; other screens leave guidTimer null.
        if (!(this instanceof HomeActivity)) {
            return;
        }
        dlGuid = sharedPrefs.getString("dlGuid", "");
        userId = sharedPrefs.getString("uid", "");
        // The timer is built to send MSG_GET_GUID to guidHandler with an interval of 60 * 1000 =
        // 60000 ms.
        guidTimer = new TimerHelper(guidHandler, GuidHandler.MSG_GET_GUID, 60 * 1000);
        guidTimer.start();
    }

    //仅HomeActivity建立SignalR连接
    private void connectSignalR() {
        String uid = sharedPrefs.getString("uid", "");
        if (!(this instanceof HomeActivity)) {
            return;
        }
        // The manager is shared; setEnabled(true) here pairs with setEnabled(false) in
        // stopSignalR.
        signalRManager = SignalRManager.getInstance();
        signalRManager.setEnabled(true);
        hubConnection = signalRManager.connect("https://message.notify-host.example/hub", uid, new SignalRManager.OnMessageListener() {
            @Override
            public void onMessage(String message) {
                // Any message, whatever its text, logs the user out; runOnUiThread puts the
                // navigation and the finishing of screens on the main thread.
                BaseActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity2.this.toLogin(true);
                    }
                });
            }
        });
    }

    private void stopGuidTimer() {
        LogUtils.d("需要停止Guid定时器：" + this);
        if (!(this instanceof HomeActivity)) {
            return;
        }
        LogUtils.d("停止guid定时器");
        if (guidTimer != null) {
            guidTimer.cancel();
        }
        // Removing queued MSG_GET_GUID messages keeps a tick that was already posted from sending
        // another request after destroy.
        if (guidHandler != null) {
            guidHandler.removeMessages(GuidHandler.MSG_GET_GUID);
        }
    }

    private void stopSignalR() {
        LogUtils.d("需要停止 连接：" + this);
        if (!(this instanceof HomeActivity)) {
            return;
        }
        LogUtils.d("执行 停止连接：" + this);
        // There is nothing to stop when connect produced no connection.
        if (hubConnection != null) {
            signalRManager.setEnabled(false);
            hubConnection.stop();
        }
    }

    public void setTitleText(String title) {
        // The current layout must contain tv_title; findViewById returns null otherwise, and
        // setText would throw.
        TextView title_layout = findViewById(R.id.tv_title);
        title_layout.setText(title);
        title_layout.setVisibility(View.VISIBLE);
    }

    //监听操作
    @Override
    public void onDataChanged(String key, Object data) {

    }

    @Override
    public void onDataError(String key, Object data) {
        // Only the guid lookup error is logged; key must not be null.
        if (key.equals("getUserGuid_code")) {
            Log.e("jl", data.toString());
        }
    }

    /**
     * Works on the views of the given activity, which need not be this one; either view may be
     * absent and is then skipped.
     */
    public void setBackButton(Activity activity, String title) {
        final Activity target = activity;

        TextView tv_title = activity.findViewById(R.id.tv_back);
        LinearLayout left_layout = activity.findViewById(R.id.left_layout);

        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (left_layout != null) {
            left_layout.setVisibility(View.VISIBLE);
            left_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    target.finish();
                }
            });
        }
    }

    /**
     * 弹出登陆
     */
    private void toLogin(boolean loginOutTip) {
        LogUtils.d("loginTag：" + loginOutTip);
        // Empties the stored login fields before leaving, so the login screen starts without them.
        sharedPrefs.putString("dlGuid", "");
        sharedPrefs.putString("userCard", "");
        sharedPrefs.putString("passWord", "");
        sharedPrefs.putString("loginName", "");
        sharedPrefs.putString("loginPwd", "");
        Intent intent = new Intent();
        intent.setClass(this, LogInActivity.class);
        intent.putExtra("loginOutTip", loginOutTip);
        // The login screen is started first; then the navigator is cleared and the collected
        // screens are finished.
        navigator.navigate(this, intent, false);
        navigator.clear();
        ActivityCollector.getInstance().finishAll();
        // The cleared fields are committed last, after the navigation.
        sharedPrefs.commit();
    }

    /**
     * 删除sd目录下指定的文件夹
     */
    private void deleteDir(File file) {
        // A directory is deleted after its children, and only once it is empty. Plain files are
        // never deleted here, so what the migration could not move stays.
        if (file == null) {
            return;
        }
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        //获取当前目录下的所有文件
        String[] files = file.list();
        // file.list() returns null on an I/O error, and that case is treated like an empty folder.
        // For old/a/x.txt and an empty old/b, b is deleted, x.txt stays, so a and old stay too;
        // delete() then returns false, which is only logged.
        if (files != null && files.length > 0) {
            for (String temp : files) {
                deleteDir(new File(file, temp));
            }
        }
        boolean isSuccess = file.delete();
        LogUtils.d("删除文件夹：" + file + "\t" + isSuccess);
    }

    /**
     * Static and holding the screen through a WeakReference, so queued timer messages do not keep
     * a finished screen in memory; it is also the callback for its own request.
     */
    private static class GuidHandler extends Handler implements DataCallback {

        private static final int MSG_GET_GUID = 999;
        private final WeakReference<BaseActivity2> activityRef;
        /**
         * Set from activityRef on each handleMessage and read by the reply callbacks, so a reply
         * is handled with the screen fetched for the request that caused it.
         */
        private BaseActivity2 activity;

        GuidHandler(BaseActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDataError(String key, Object data) {
            if (key.equals("getUserGuid_code")) {
                UserGuidInfor userGuidInfor = (UserGuidInfor) data;
                LogUtils.d("userGuidInfor：" + userGuidInfor.toString());
            }
        }

        @Override
        public void onDataChanged(String key, Object data) {
            if (key.equals("getUserGuid_code")) {
                UserGuidInfor userGuidInfor = (UserGuidInfor) data;
                String info = userGuidInfor.getInfo();
                LogUtils.d("dlGuidStr：" + activity.dlGuid + "\t userGuidInfor.getInfo()：" + info);
                // Logs out only when the server returns a non-empty guid that differs from the
                // stored one. With stored "A" and returned "B", it shows the toast and calls
                // toLogin, while an empty reply or "A" does nothing.
                if (!TextUtils.isEmpty(info) && !info.equals(activity.dlGuid)) {
                    activity.showToast("您已登录，不可重复登录！");
                    activity.toLogin(true);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            if (msg.what == MSG_GET_GUID) {
                // The body is JSON holding the stored user id under "userid", and it is sent with
                // the system proxy bypassed.
                RequestParams entity = new RequestParams("https://newapi.course-host.example/api/UsersInfo/GetGuid");
                String haid = JsonUtils.toJson("userid", activity.userId);
                entity.setAsJsonContent(true);
                entity.setBodyContent(haid);
                entity.setProxy(Proxy.NO_PROXY);//禁用系统代理
                LogUtils.d("登录成功后  获取已存在登录用户 baseactivity：" + entity);
                LogUtils.d("baseactivity：" + activity);
                // This handler is passed as the callback, so the reply arrives at its
                // onDataChanged or onDataError under "getUserGuid_code".
                new ApiClient(activity).ssoLogin(this, "getUserGuid_code", entity);
            }
        }
    }

}
