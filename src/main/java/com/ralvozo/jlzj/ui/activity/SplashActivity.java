/*
 * Shows the splash screen, gates startup on privacy consent, then after a 3-second delay sends the
 * user to the guide, login or home screen. initData calls checkPrivacy, which either shows the
 * consent dialog or starts the timer directly. When stored credentials exist, the timer task posts
 * a login request whose result comes back through onDataChanged or onDataError under the action
 * "login". Those handlers, the timer and clearSessionAndLogin share preference keys such as
 * userCard, passWord and loginStr. clearSessionAndLogin wipes downloaded videos, task tables,
 * credentials and the navigation stack before opening the login page.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.constant.ConstantInfoFiles;
import com.ralvozo.jlzj.manager.AppDataManager;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.MediarList;
import com.ralvozo.jlzj.ui.entity.TaskList;
import com.ralvozo.jlzj.utils.CacheUtils;
import com.ralvozo.jlzj.utils.ProtocolDialog;
import com.ralvozo.jlzj.utils.FileUtils;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.NetworkUtils;
import com.ralvozo.jlzj.utils.PrivacyUtils;
import com.ralvozo.jlzj.utils.SpUtils;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 闪屏页
 */

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity2 {

    /**
     * Created by startTimerNavigation and cancelled in onDestroy; null until consent has been
     * given or was already stored.
     */
    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // reset drops any ImmersionBar settings applied earlier, so the splash layout draws under
        // a transparent status bar.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.reset();
        immersionBar.transparentStatusBar();
        immersionBar.init();
    }

    @Override
    protected void initView() {
        LogUtils.log("\nConstantInfoFiles.DB_FILE:" + ConstantInfoFiles.DB_FILE
                + "\nConstantInfoFiles.DB_FOLDER:" + ConstantInfoFiles.DB_FOLDER
                + "\nConstantInfoFiles.SAVE_PIC_PATH:" + ConstantInfoFiles.SAVE_PIC_PATH
                + "\nConstantInfoFiles.DOWNLOAD_PATH:" + ConstantInfoFiles.DOWNLOAD_PATH
                + "\nConstantInfoFiles.SAVE_PIC_NAME:" + ConstantInfoFiles.SAVE_PIC_NAME);
    }

    @Override
    protected void initData() {
        // Navigation starts only from here, through the consent dialog or straight to the timer.
        checkPrivacy();
    }

    @Override
    public void onDataError(String action, Object data) {
        // Only login failures are handled: status code 101 forces a fresh login, while any other
        // code, or a payload that is not a LoginInfo, still lets the user into home.
        if ("login".equals(action)) {
            if (data instanceof LoginInfo) {
                LoginInfo loginInfo = (LoginInfo) data;
                LogUtils.log("获取失败返回数据:" + loginInfo.toString());
                if (101 == loginInfo.getStatusCode()) {
                    //跳转登录页
                    clearSessionAndLogin();
                    return;
                }
            }
            goToHome();   // 直接进入
        }
    }

    @Override
    public void onDataChanged(String action, Object data) {
        if ("login".equals(action)) {
            // Assumes the "login" success payload is a DataBean; a different type would throw
            // ClassCastException here.
            LoginInfo.DataBean data1 = (LoginInfo.DataBean) data;
            if (data1 == null) {
                LogUtils.log("数据错误：");
                goToHome();   // 直接进入
                return;
            }
            LogUtils.log("数据返回成功!" + data1.toString());
            String customerNo = data1.getS_customerno();
            // The server's customer number must match the "jlrs-2022" sent in requestLogin; any
            // other value, including null, clears the session.
            if (!"jlrs-2022".equals(customerNo)) {
                clearSessionAndLogin();
                return;
            }

            // i_state 1 opens home and stores the profile; any other state erases the saved
            // credentials, which clearSessionAndLogin then overwrites again and applies.
            if (data1.getI_state() == 1) {
                goToHome();
                saveLoginInfo(data1);
            } else {
                sharedPrefs.putString("userCard","");
                sharedPrefs.putString("passWord","");
                clearSessionAndLogin();   //跳转登录页
            }
        }
    }

    private void clearSdCardCache() {
        CacheUtils.clearCache(this.getApplicationContext());
    }

    //检查隐私授权状态
    private void checkPrivacy() {
        // When consent is already recorded the dialog is skipped and the timer starts immediately.
        if (PrivacyUtils.shouldShowPrivacy(this)) {
            ProtocolDialog.Builder builder = new ProtocolDialog.Builder(this);
            builder.setOnTagClickListener(new ProtocolDialog.OnTagClickListener() {
                @Override
                public void onTagClick(int vId, String tag) {
                    LogUtils.log("vId:"+vId+"\ntag："+tag);
                    // Tags are the dialog's own label strings; only the confirm tag moves on, so
                    // cancelling leaves the user on the splash screen with no navigation.
                    switch (tag) {
                        case "《用户协议》":
                            openProtocolPage(1, "用户协议");
                            break;
                        case "《隐私政策》":
                            openProtocolPage(2, "隐私政策");
                            break;
                        case "确定按钮":
                            LogUtils.log("点击了确定按钮 tag："+tag);
                            // Consent is recorded first so the next launch skips the dialog, then
                            // the cache is cleared and the delayed navigation begins.
                            PrivacyUtils.acceptPrivacy(SplashActivity.this);
                            clearSdCardCache();
                            startTimerNavigation();
                            break;
                        case "取消按钮":
                            LogUtils.log("点击了取消按钮 tag："+tag);
                            break;
                        default:
                            LogUtils.log("点击了："+tag);
                    }
                }
            });
            builder.build().show();
        } else {
            startTimerNavigation();
        }
    }

    private void startTimerNavigation() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; only the login request is posted back to
                // the UI thread.
                if (PrivacyUtils.isFirstLaunch(SplashActivity.this)) {
                    Intent intent = new Intent(SplashActivity.this, GuiderActivity.class);
                    navigator.jump(SplashActivity.this, intent, false);
                    SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    int netWorkType = NetworkUtils.getNetworkType(SplashActivity.this);
                    // A network type of -1 sends the user to the login page without trying an
                    // automatic login.
                    if (netWorkType == -1) {
                        Intent intent = new Intent(SplashActivity.this, LogInActivity.class);
                        navigator.jump(SplashActivity.this, intent, false);
                    } else {
                        String packageName = getPackageName();
                        String loginStr = sharedPrefs.getString("loginStr", "");
                        // loginStr is the profile written by saveLoginInfo after a successful
                        // login.
                        LoginInfo.DataBean userInfo = JsonUtils.fromJson(loginStr, LoginInfo.DataBean.class);
                        String oldCustNo = "";
                        if (userInfo != null) {
                            oldCustNo = !TextUtils.isEmpty(userInfo.getS_customerno()) ? userInfo.getS_customerno() : "";
                        }
                        if (userInfo != null ) {
                            // This check applies only under the package "com.ralvozo.bjzjpx" and
                            // only when a stored profile exists; with no saved loginStr it is
                            // skipped.
                            if ("com.ralvozo.bjzjpx".equals(packageName) && !"jlrs-2022".equals(oldCustNo)) {
                                clearSessionAndLogin();   //门户之间相互切换
                                return;
                            }
                        }
                        // Automatic login needs both userCard and passWord to be non-empty;
                        // otherwise the login page opens.
                        String userCard = SpUtils.getInstance(SplashActivity.this).getString("userCard", "");
                        String passWord = SpUtils.getInstance(SplashActivity.this).getString("passWord", "");
                        String dlGuid = sharedPrefs.getString("dlGuid", "");
                        if (!"".equals(userCard) && !"".equals(passWord)) {
                            //null的处理
                            if (dlGuid== null) {
                                clearSessionAndLogin();   //跳转到登录页
                                return;
                            }
                            dlGuid = dlGuid.trim();
                            boolean isEmpty = dlGuid.isEmpty();

                            // Only userCard is sent, as s_idnumber; the stored password is not
                            // part of the request.
                            runOnUiThread(() -> {
                                //请求登录
                                requestLogin(userCard);
                            });
                        } else {
                            Intent intent = new Intent(SplashActivity.this, LogInActivity.class);
                            navigator.jump(SplashActivity.this, intent, false);
                        }
                    }
                }
            }
        }, 3000);  //3s后启动
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer's thread, and its navigation if the screen closes before it runs.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void goToHome() {
        // Used both after a successful login and as the fallback when the login reply is an error
        // or empty.
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        navigator.jump(SplashActivity.this, intent, false);
    }

    private void clearSessionAndLogin() {
        // 清空登录信息 重现登录
        // 删除下载的视频
        DbManager.DaoConfig daoConfig = ((MyApplication) getApplication()).getDaoConfig();
        try {
            DbManager db = x.getDb(daoConfig);
            List<TaskList> taskLists = db.findAll(TaskList.class);
            if (taskLists != null) {
                for (int i = 0; i < taskLists.size(); i++) {
                    FileUtils.deleteLocalVideo(this, taskLists.get(i).videoId);
                }
            }
            db.delete(TaskList.class);
            db.delete(MediarList.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("捕获所有异常信息：" + e.toString());
        }
        sharedPrefs.putString("userCard", "");
        sharedPrefs.putString("passWord", "");
        // Unlike the puts in onDataChanged, these are followed by apply.
        sharedPrefs.apply();
        // The stack is cleared before jumping so the login page is not stacked above earlier
        // screens.
        navigator.clearStack();
        AppDataManager.getInstance().clear();
        Intent intent = new Intent(SplashActivity.this, LogInActivity.class);
        navigator.jump(SplashActivity.this, intent, false);
    }

    private void openProtocolPage(int protocolId, String tag) {
        PrivacyProtocolActivity.start(this, protocolId, tag);
    }

    //登录
    private void requestLogin(String... data) {
        // Body is JSON such as {"s_idnumber": userCard, "s_customerno": "jlrs-2022",
        // "operateDevice": "android"}, sent with proxy use disabled.
        RequestParams params = new RequestParams("https://api.training.example/api/UsersInfo/GetLoginAPP");
        Map<String, String> map = new HashMap<>();
        map.put("s_idnumber", data[0]);
        map.put("s_customerno", "jlrs-2022");
        map.put("operateDevice", "android");
        String jsonMap = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonMap);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils.log("登录 ： " + params +
                "\njsonMap:" + jsonMap);
        // The "login" action string is what onDataChanged and onDataError match on when the reply
        // arrives.
        new ApiClient(this).login(ApiClient.postMethod, this, "login", params);
    }

    private void saveLoginInfo(LoginInfo.DataBean data) {
        // Concatenation turns the numeric id into text, for example 42 becomes "42".
        String userId = data.getI_id() + "";
        sharedPrefs.putString("uid", userId);
        sharedPrefs.putString("userName", data.getS_realname());
        String loginInfoJson = JsonUtils.toJson(data);
        // Stored as JSON so startTimerNavigation can parse it on the next launch for the package
        // and customer-number check.
        sharedPrefs.putString("loginStr", loginInfoJson);
        LogUtils.log("登录返回数据保存 json ： " + JsonUtils.toJson(data));
    }

}
