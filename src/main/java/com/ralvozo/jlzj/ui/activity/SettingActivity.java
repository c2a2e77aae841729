/*
 * Runs the account settings screen. initView injects the views, starts the version check, creates
 * the message handler and measures the cache. initData reads the saved login JSON into fields,
 * shows masked profile text and starts the avatar download. Clicks go through one id switch to
 * dialogs or editor screens, and onActivityResult writes each editor's reply back into its label.
 * Worker threads (avatar download, cache clearing) post to SettingHandler, which does the UI work
 * and the avatar upload on the main thread. Network replies come back by tag in onDataChanged, and
 * update progress comes from the bound UpdateApkService through onProgress.
 */
package com.ralvozo.jlzj.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.listener.DataListener;
import com.ralvozo.jlzj.manager.AppDataManager;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.MediarList;
import com.ralvozo.jlzj.ui.entity.TaskList;
import com.ralvozo.jlzj.ui.entity.VersionUpdateInfo;
import com.ralvozo.jlzj.utils.CacheUtils;
import com.ralvozo.jlzj.utils.FileSizeUtils;
import com.ralvozo.jlzj.utils.FileUtils;
import com.ralvozo.jlzj.utils.ImageUtils;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.NetworkUtils;
import com.ralvozo.jlzj.utils.PhotoPicker;
import com.ralvozo.jlzj.utils.PropertiesStore;
import com.ralvozo.jlzj.utils.StorageUtils;
import com.ralvozo.jlzj.utils.TitleBarHelper;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.utils.AlertDialogBuilder;
import com.ralvozo.jlzj.utils.VersionUtils;
import com.ralvozo.jlzj.view.SwitchButton;
import com.ralvozo.jlzj.view.dialog.SafeDialog;
import com.ralvozo.jlzj.view.dialog.SafeListener;
import com.ralvozo.jlzj.view.dialog.SafeListenerHelper;
import com.ralvozo.jlzj.view.base.BaseDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set both by this annotation and by getLayoutId. PhotoPicker.PhotoCallback delivers
 * picked avatars to onBitmapReceived and onFileReceived. The DataListener methods receive request
 * results by tag and download progress. The switch listener stores the recommendation toggle.
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity2 implements PhotoPicker.PhotoCallback, DataListener, SwitchButton.OnCheckedChangeListener {

    private final String className = SettingActivity.class.getCanonicalName();

    @ViewInject(R.id.img_pic)
    private ImageView mAvatar;
    @ViewInject(R.id.tv_logout)
    private LinearLayout tv_logout;  //退出登录
    @ViewInject(R.id.include_setting_view)
    private LinearLayout includeView;
    @ViewInject(R.id.update_version_tv2)
    private TextView updateTv2;  //版本更新
    @ViewInject(R.id.update_version_tv)
    private TextView updateTv;  //已经是最新版本
    @ViewInject(R.id.tv_cache)
    private TextView tv_cache;  //清除缓存
    /**
     * Passed as the anchor view when the photo picker is opened.
     */
    @ViewInject(R.id.view)
    private View mView;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_id)
    private TextView tv_id;
    @ViewInject(R.id.tv_gender)
    private TextView tv_gender;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_unity)
    private TextView tv_unity;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    //专业
    @ViewInject(R.id.tv_studentid)
    private TextView tv_studentId;
    // 隐私协议
    @ViewInject(R.id.setting_protocol_view)
    private TextView protocol_Tv;
    // 用户协议
    @ViewInject(R.id.tv_setting_user_agreement)
    private TextView tvUserAgreement;
    //标题---设置
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Raw ID number from the login record; kept unmasked so showUserInfo can derive gender from it
     * and build maskedIdCard.
     */
    private String idNumber;
    private String mobile;
    /**
     * Shown again when the ID editor returns an empty value.
     */
    private String maskedIdCard;
    /**
     * Created in initView; loadAvatar and clearSdCardCache post to it, so it must exist before
     * either runs.
     */
    private SettingHandler handler;
    /**
     * Written by the avatar download thread and by onBitmapReceived, then read on the main thread
     * by SettingHandler cases 0 and 1.
     */
    private Bitmap avatarBitmap;
    /**
     * Display form of mobile, reused when the phone editor returns nothing.
     */
    private String maskedPhone;
    private SwitchButton recommendSwitch;   // 个性化推荐

    private File avatarFile;
    private Intent updateServiceIntent = null;
    /**
     * Created in initView, set to null by onProgress when a download finishes or fails, and
     * rebuilt by startUpdate if it is null.
     */
    private ServiceConnection updateConnection = null;
    /**
     * Set only when the bound binder is an UpdateApkService.UpdateBinder.
     */
    private UpdateApkService updateService = null;
    /**
     * Update dialog; onProgress does nothing while this is null.
     */
    private AlertDialogBuilder dialog;

    /**
     * While empty, the update click does nothing even when a newer code is known.
     */
    private String downloadUrl = ""; //下载地址
    private String majorName = ""; //专业
    private String headPicUrl;
    /**
     * Stays at -1 until the "version_flag" reply is parsed in onDataChanged; currentVersionCode is
     * set in that same reply.
     */
    private int latestVersionCode = -1;   //最新版本
    private int currentVersionCode = -1;
    /**
     * Set to true on the main thread just before binding the service; it gates the percent text in
     * onProgress and the unbind in onDestroy.
     */
    private boolean isDownloading = false;   //是否在更新

    // loginStr  登录后得到的 JSON 字符串
    private LoginInfo.DataBean loginInfo = null;
    private String realName;
    private String gender;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String unitName;


    /**
     * Adds up the sizes of the internal files, cache and databases folders and, on SDK 8 and
     * later, the external cache folder plus a package-named cache folder on external storage. The
     * total is shown in tv_cache. This runs in initView and again on the main thread after a
     * successful clear (message 1001).
     */
    private void calculateCacheSize() {
        long fileSize = 0;

        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();

        LogUtils.log("[/data/]的替代： " + getFilesDir().getPath());

        // The databases folder is built from the package name under the fixed /data/data root, not
        // asked of the context.
        String databasePath = "/data/data/" + getPackageName() + "/databases";
        File file = new File(databasePath);

        fileSize += FileSizeUtils.getDirSize(filesDir);
        fileSize += FileSizeUtils.getDirSize(cacheDir);
        fileSize += FileSizeUtils.getDirSize(file);

        if (isSdkAtLeast(8)) {
            fileSize += FileSizeUtils.getDirSize(StorageUtils.getExternalCacheDir(this));

            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + "/cache";
            file = new File(sdCardPath);
            fileSize += FileSizeUtils.getDirSize(file);
        }

        // A total of zero skips formatting and shows "0KB".
        String cacheSizeText = "0KB";
        if (fileSize > 0) {
            cacheSizeText = FileSizeUtils.formatSize(fileSize);
        }
        tv_cache.setText(cacheSizeText);
    }

    /**
     * Sets the service field only when the binder has the expected type. It then registers this
     * activity as the service's listener, so progress reaches onProgress only after the connection
     * is made. The disconnect callback does nothing.
     */
    private void createServiceConnection() {

        updateConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof UpdateApkService.UpdateBinder) {
                    updateService = ((UpdateApkService.UpdateBinder) service).getService(SettingActivity.this);
                    updateService.setListener(SettingActivity.this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    /**
     * Deletes each downloaded course video named by a TaskList row, then every TaskList and
     * MediarList row. Any database error is logged and the rest still runs: saved credentials and
     * preferences are cleared, the navigation stack and AppDataManager are reset, and the login
     * screen is opened.
     */
    private void logout() {
        // 退出登录时清空当前任务和任务记录
        DbManager.DaoConfig daoConfig = ((MyApplication) getApplication()).getDaoConfig();
        try {
            DbManager dbManager = x.getDb(daoConfig);
            List<TaskList> taskLists = dbManager.findAll(TaskList.class);
            if (taskLists != null) {
                for (int i = 0; i < taskLists.size(); i++) {
                    // 删除下载的课程文件
                    FileUtils.deleteVideo(this, taskLists.get(i).videoId);
                }
            }
            dbManager.delete(TaskList.class);
            dbManager.delete(MediarList.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            LogUtils.log("数据库打开异常：" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("数据库操作异常信息：" + e.toString());
        }
        sharedPrefs.put("userCard", "");
        sharedPrefs.put("passWord", "");
        sharedPrefs.clear();
        navigator.clearStack();
        AppDataManager.getInstance().clear();
        Intent intent = new Intent(this, LogInActivity.class);
        navigator.jump(this, intent, false);
    }

    /**
     * 账号注销
     */
    private void cancelAccount() {
        // Does the same video, table and preference wipe as logout. It also calls clearAll on
        // AppDataManager. Unlike logout, it opens no login screen.
        DbManager.DaoConfig daoConfig = ((MyApplication) getApplication()).getDaoConfig();
        try {
            DbManager dbManager = x.getDb(daoConfig);
            List<TaskList> taskLists = dbManager.findAll(TaskList.class);
            if (taskLists != null) {
                for (int i = 0; i < taskLists.size(); i++) {
                    // 删除下载的课程文件
                    FileUtils.deleteVideo(this, taskLists.get(i).videoId);
                }
            }
            dbManager.delete(TaskList.class);
            dbManager.delete(MediarList.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            LogUtils.log("数据库打开异常：" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("数据库操作异常信息：" + e.toString());
        }
        sharedPrefs.put("userCard", "");
        sharedPrefs.put("passWord", "");
        sharedPrefs.clear();
        navigator.clearStack();
        // 清除单例数据
        AppDataManager.getInstance().clear();
        AppDataManager.getInstance().clearAll();
    }

    /**
     * Uses the path saved by the last successful avatar upload ("headpic") and falls back to the
     * login record's path. The relative path is put after the media host and downloaded on a
     * worker thread. For example, a saved "u/7.png" becomes host + "u/7.png".
     */
    private void loadHeadPic() {
        headPicUrl = sharedPrefs.get("headpic", "");
        if (headPicUrl == null || "".equals(headPicUrl)) {
            headPicUrl = loginInfo.getS_headpic();
        }
        LogUtils.log("设置界面 头像 ： " + headPicUrl);
        headPicUrl = "https://media-bucket.learning-platform.example/" + headPicUrl;
        loadAvatar(headPicUrl);
    }

    // 需要响应点击的控件 id
    @Event({R.id.btn_left, R.id.btn_editPic, R.id.tv_feedback, R.id.tv_aboutus, R.id.tv_cooperation,
            R.id.tv_cleancache, R.id.tv_logout, R.id.tv_help, R.id.btn_add_studentId,
            R.id.btn_edit_unity, R.id.tv_questionnaire, R.id.btn_edit_phone, R.id.btn_edit_card,
            2131296348, R.id.btn_edit_address, R.id.btn_edit_name, R.id.tv_change_psw,
            R.id.setting_update_layout, R.id.tv_setting_cancellation, R.id.setting_protocol_view,
            R.id.tv_setting_user_agreement, R.id.tv_setting_icp})
    private void onClick(View v) {
        // xUtils calls this for each id in the annotation; the view id picks the action.
        switch (v.getId()) {

            // 注销账号
            case R.id.tv_setting_cancellation: {
                // The cancel listener is empty. Confirm runs cancelAccount and then dismisses the
                // dialog.
                LogUtils.log("账号注销");
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle("温馨提示");
                builder.setContent("账号注销将退出应用，下载的视频和记录也会被删除，您确定进行注销吗?");
                builder.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                builder.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelAccount();
                        builder.dismiss();
                    }
                });
                builder.build().show();
                break;
            }

            // ICP
            case R.id.tv_setting_icp:
                // Opens the fixed filing-record page in the in-app BrowserActivity.
                BrowserActivity.start((Context) this, "https://beian.miit.gov.cn");
                break;

            // 编辑用户头像
            case R.id.btn_editPic:
                // The picker's results come back through onActivityResult codes 10000 to 10002.
                ToastUtils.showPhotoPicker(mView, this, null, this, null);
                break;

            //编辑姓名
            case R.id.btn_edit_name:
                // Each editor has its own request code (name 10012, ID 10013, address 10015, unit
                // 10014, major 10010, phone 10011), and onActivityResult matches on that code.
                Intent intent_editname = new Intent(this, EditNameActivity.class);
                startActivityForResult(intent_editname, 10012);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            //编辑身份证
            case R.id.btn_edit_card:
                Intent intent_edit_card = new Intent(this, EditCardActivity.class);
                startActivityForResult(intent_edit_card, 10013);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            //编辑所在地址
            case R.id.btn_edit_address:
                Intent intentEditAddress = new Intent(this, EditAddressActivity.class);
                startActivityForResult(intentEditAddress, 10015);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            //编辑所在单位
            case R.id.btn_edit_unity:
                Intent intent_edit_unity = new Intent(this, EditUnityActivity.class);
                startActivityForResult(intent_edit_unity, 10014);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            //编辑专业
            case R.id.btn_add_studentId:
                Intent intent_add_studentId = new Intent(this, EditStudentIdActivity.class);
                startActivityForResult(intent_add_studentId, 10010);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            //编辑手机号
            case R.id.btn_edit_phone:
                // Phone editing is gated by a SafeDialog filled in with the current mobile and not
                // cancellable by Back. Only its confirm callback opens EditPhoneActivity. Clearing
                // "phoneCode" first keeps a code from an earlier attempt from being reused.
                SafeDialog checkPassword = new SafeDialog(SettingActivity.this);
                checkPassword.setCancelable(false);
                checkPassword.setPhone(mobile);
                checkPassword.setListener(new SafeListener() {
                    @Override
                    public void onConfirm(BaseDialog c_, String s, String s1) {
                        //清理取上次验证码
                        sharedPrefs.put("phoneCode", "");
                        Intent i = new Intent(SettingActivity.this, EditPhoneActivity.class);
                        startActivityForResult(i, 10011);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    @Override
                    public void onCancel(BaseDialog d) {
                        // Cancelling hands the dialog to SafeListenerHelper instead of closing it
                        // here.
                        SafeListenerHelper.attach(this, d);
                    }
                });
                checkPassword.show();
                break;
            //设置中心返回上一页
            case R.id.btn_left:
                finish();
                break;
            //隐私条款显示
            case R.id.setting_protocol_view:
                // 2 selects the privacy policy and 1 the user agreement in
                // PrivacyProtocolActivity.
                openPrivacyProtocol(2, "隐私政策");
                break;
            //服务协议
            case R.id.tv_setting_user_agreement:
                openPrivacyProtocol(1, "用户协议");
                break;
            //关于我们
            case R.id.tv_aboutus:
                Intent intent1 = new Intent(this, AboutUsActivity.class);
                // AboutUsActivity serves two pages: type "1" is about us and "2" is cooperation.
                intent1.putExtra("type", "1");
                navigator.jump(this, intent1, true);
                break;
            //合作加盟
            case R.id.tv_cooperation:
                Intent intent2 = new Intent(this, AboutUsActivity.class);
                intent2.putExtra("type", "2");
                navigator.jump(this, intent2, true);
                break;
            // 帮助中心
            case R.id.tv_help:
                Intent intent3 = new Intent(this, Help2Activity.class);
                navigator.jump(this, intent3, true);
                break;
            //反馈信息
            case R.id.tv_feedback:
                Intent intent4 = new Intent(this, FeedBackActivity.class);
                navigator.jump(this, intent4, true);
                break;
            // 问卷调查
            case R.id.tv_questionnaire:
                ToastUtils.showToast(this, "请期待");
                break;
            //版本更新
            case R.id.setting_update_layout:
                //通过接口得到的返回值code与当前内置版本比较判断是否进行更新
                if (currentVersionCode >= latestVersionCode) {
                    // Before the version reply arrives both codes are -1, and -1 >= -1 gives this
                    // "already latest" toast. With current 12 and latest 13 the check passes on.
                    ToastUtils.showToast(this, "当前版本为最新版本");
                    return;
                }
                // Both codes must be known and the URL non-empty. For example, current -1 and
                // latest 13 passes the first check but fails here, so nothing happens.
                if (latestVersionCode != -1 && currentVersionCode != -1 && !"".equals(downloadUrl)) {

                    // A network type of -1 is treated as no connection, and the dialog then only
                    // informs.
                    int networkType = NetworkUtils.getNetworkType(this);
                    dialog = new AlertDialogBuilder(this);
                    dialog.setTitle("发 现 更 新");
                    if (networkType != -1) {
                        dialog.setContent("检测到有最新版本！是否更新？");
                        dialog.setCancelText("暂不更新");
                        dialog.setConfirmText("更新");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 判断是否有权限
                                if (!InputValidator.hasStoragePermission(SettingActivity.this)) {
                                    // Without storage permission this only logs, and the dialog
                                    // stays open.
                                    LogUtils.log("没有该权限无法使用此功能");
                                    return;
                                }
                                // The free-space and file-size reads run on a worker thread.
                                // Toasts and the bind go back through runOnUiThread because they
                                // touch views and the dialog.
                                new Thread(() -> {
                                    //剩余存储空间
                                    long freeSpace = FileUtils.getFreeSpace();
                                    //当前需要获取的文件内容大小
                                    long fileSize = FileUtils.getFileSize(downloadUrl);
                                    LogUtils.log("文件内容大小：" + fileSize + " B" + "\n转换后：" + fileSize / 1024 / 1024 + "MB");
                                    // 判断文件是否可以下载 --- 存储空间是否充足
                                    if (fileSize > freeSpace) {
                                        // For example, a 60 MB file with 40 MB free ends here;
                                        // with 100 MB free the download starts.
                                        runOnUiThread(() -> ToastUtils.show(SettingActivity.this, "手机存储空间不足，无法更新"));
                                    } else {
                                        LogUtils.log("thread 0000：" + Thread.currentThread());
                                        runOnUiThread(() -> {
                                            LogUtils.log("thread 1111：" + Thread.currentThread());
                                            // Set before startUpdate so the first progress
                                            // callback already shows the percent text.
                                            isDownloading = true;
                                            startUpdate(downloadUrl);
                                        });
                                    }
                                }).start();

                            }
                        });
                    } else {
                        dialog.setContent("当前为无网络状态，如需更新，请连接网络继续操作。");
                        dialog.setConfirmText("好的");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.build().show();
                    dialog.setCancelable(false);
                }
                break;
            //清除缓存
            case R.id.tv_cleancache:
                // Confirm starts clearSdCardCache on a worker thread. Success or failure comes
                // back as handler message 1001 or 1002.
                AlertDialogBuilder builder1 = new AlertDialogBuilder(this);
                builder1.setTitle("温馨提示");
                builder1.setContent("是否清空缓存?");
                builder1.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSdCardCache();
                        builder1.dismiss();
                    }
                });
                builder1.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                builder1.build().show();
                break;
            //退出登录
            case R.id.tv_logout: {
                // Same flow as account cancellation, but confirm runs logout, which ends on the
                // login screen.
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle("温馨提示");
                builder.setContent("退出登录，下载的视频和记录也会被删除，您确定退出吗?");
                builder.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                builder.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        logout();
                        builder.dismiss();
                    }
                });
                builder.build().show();
                break;
            }
            //修改密码
            case R.id.tv_change_psw:
                // Passwords are not changed in the app; the user is only sent elsewhere by a
                // toast.
                ToastUtils.showLongToast(this, "请前往信息服务平台进行修改");
                break;
        }
    }

    /**
     * Fills the labels from the fields set in initData, so it must run after them. The ID mask
     * keeps characters 0 to 1 and 14 to 17 of an 18-character number, e.g. "ABCDEFGHIJKLMNOPQR"
     * becomes "AB************OPQR".
     */
    @SuppressLint("SetTextI18n")
    private void showUserInfo() {
        tv_name.setText("姓    名：" + realName);  //姓名
        if (!TextUtils.isEmpty(idNumber)) {
            maskedIdCard = idNumber.substring(0, 2) + "************" + idNumber.substring(14, 18);
            tv_id.setText("身份证：" + maskedIdCard);  //身份证
        } else {
            tv_id.setText("身份证：暂无信息");
        }
        // 判断性别：先判断身份证号，再读缓存
        String genderStr = InputValidator.getGenderFromIdCard(idNumber);
        tv_gender.setVisibility(View.VISIBLE);
        if (genderStr == null||genderStr.trim().isEmpty()) {
            if ("1".equals(gender)) {
                tv_gender.setText("性    别：女");
            } else if ("0".equals(gender)) {
                tv_gender.setText("性    别：男");
            } else {
                tv_gender.setVisibility(View.GONE);
            }
        } else {
            tv_gender.setText("性    别：" + genderStr);    //性别
        }

        // Nulls become "" so the address join never shows the text "null".
        provinceName = provinceName == null ? "" : provinceName;
        cityName = cityName == null ? "" : cityName;
        areaName = areaName == null ? "" : areaName;
        tv_address.setText("所在地：" + provinceName + cityName + areaName);    //所在地

        tv_unity.setText("单    位：" + unitName);   //所在单位
        // 判断手机号显示的是  空  还是  手机号
        if ("暂无信息".equals(mobile)) {
            // This is the placeholder textOrNoInfo gives a missing mobile; it is shown unmasked.
            maskedPhone = "暂无信息";
        } else if (InputValidator.isValidPhone(mobile)) {
            // Keeps the first 3 and the last 4 of an 11-digit number, e.g. "12345678901" becomes
            // "123****8901". Any other value is shown as it is.
            maskedPhone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
        } else {
            maskedPhone = mobile;
        }
        // 手机号
        tv_phone.setText("手机号：" + maskedPhone);

        tv_studentId.setText("专    业：" + majorName); //专业
    }

    private void requestVersionInfo() {
        //请求版本更新信息
        RequestParams params1 = new RequestParams("https://api.learning-platform.example/api/APPVersions/GetListByWhere");
        // The request body comes from JsonUtils.getConfig and is sent as JSON with no proxy. The
        // reply is tagged "version_flag" and handled in onDataChanged.
        String paramsJson = JsonUtils.getConfig("CustomerNo", "YOUR_CUSTOMER_NO");
        params1.setAsJsonContent(true);
        //设置请求的参数内容
        params1.setBodyContent(paramsJson);
        //不使用代理
        params1.setProxy(Proxy.NO_PROXY);
        LogUtils.log("版本更新  url : " + params1 + "\n paramsJson:" + paramsJson);
        new ApiClient(this).checkVersionUpdate(null, this, "version_flag", params1);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Profile fields shown as plain text go through textOrNoInfo and become the placeholder
        // when empty. The ID number and address parts stay raw because showUserInfo handles them
        // itself.
        loginInfo = JsonUtils.fromJson(sharedPrefs.get("loginStr", ""), LoginInfo.DataBean.class);
        idNumber = loginInfo.getS_idnumber();
        mobile = textOrNoInfo(loginInfo.getS_mobile());
        realName = textOrNoInfo(loginInfo.getS_realname());
        // The int code becomes "0", "1" and so on, the strings showUserInfo and case 10016 compare
        // against.
        gender = String.valueOf(loginInfo.getI_gender());
        provinceName = loginInfo.getS_provinceName();
        cityName = loginInfo.getS_cityName();
        areaName = loginInfo.getS_areaName();
        unitName = textOrNoInfo(loginInfo.getS_unitsName());

        majorName = textOrNoInfo(loginInfo.getS_majorName());
        // showUserInfo needs the fields above. loadHeadPic needs loginInfo and the handler from
        // initView.
        showUserInfo();
        loadHeadPic();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果用户没有选择任何图片data为空
        if (data == null && requestCode != 10000) return;
        String replaceText;
        // isChange stays true only for the photo codes 10000 to 10002 and for a non-empty name or
        // unit. Every other branch clears it.
        boolean isChange = true;
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                //选择或裁剪头像的结果
                PhotoPicker.getInstance().handleResult(this, null, requestCode, resultCode, data);
                break;
            //修改姓名成功
            case 10012:
                replaceText = data.getStringExtra("name");
                LogUtils.log(replaceText);
                if (replaceText == null || "".equals(replaceText)) {
                    tv_name.setText("姓    名：" + realName);
                    isChange = false;
                } else {
                    tv_name.setText("姓    名：" + replaceText);
                }
                break;
            //修改身份证成功
            case 10013:
                replaceText = data.getStringExtra("card");
                if (replaceText == null || "".equals(replaceText)) {
                    tv_id.setText("身份证：" + maskedIdCard);  //身份证
                } else {
                    // Uses the same 18-character mask as showUserInfo.
                    String tempId = replaceText.substring(0, 2) + "************" + replaceText.substring(14, 18);
                    tv_id.setText("身份证：" + tempId);
                }
                isChange = false;
                break;
            //修改所在地
            case 10015:
                replaceText = data.getStringExtra("address");
                if (TextUtils.isEmpty(replaceText)) {
                    tv_address.setText("所在地：" + provinceName + cityName + areaName);
                } else {
                    tv_address.setText("所在地：" + replaceText);
                }
                isChange = false;
                break;
            //修改单位成功
            case 10014:
                replaceText = data.getStringExtra("unit");
                if (replaceText == null || "".equals(replaceText)) {
                    tv_unity.setText("单    位：" + unitName);   //所在单位
                    isChange = false;
                } else {
                    tv_unity.setText("单    位：" + replaceText);    //所在单位
                }
                break;
            //修改手机号成功
            case 10011:
                replaceText = data.getStringExtra("phoneNumber");
                LogUtils.log("*****phoneNumber = " + replaceText);
                if (TextUtils.isEmpty(replaceText)) {
                    tv_phone.setText("手机号：" + maskedPhone);
                } else {
                    tv_phone.setText("手机号：" + replaceText);
                }
                isChange = false;
                break;
            //修改性别成功
            case 10016:
                // Keeps the previous gender when no extra comes back. Any value other than "1"
                // shows male.
                String currentGender = gender;
                if (data.hasExtra("gender")) {
                    currentGender = data.getStringExtra("gender");
                    gender = currentGender;
                }
                if ("1".equals(currentGender))
                    tv_gender.setText("性    别：女");
                else
                    tv_gender.setText("性    别：男");
                isChange = false;
                break;
            //修改专业成功
            case 10010:
                replaceText = data.getStringExtra("studentId");
                if (replaceText == null || "".equals(replaceText)) {
                    tv_studentId.setText("专    业：" + majorName);
                } else {
                    tv_studentId.setText("专    业：" + replaceText);
                }
                isChange = false;
                break;
            default:
                isChange = false;
                break;
        }

        if (isChange) {
            // 返回修改标记
            Intent intent = new Intent();
            intent.putExtra("isChange", isChange);
            // The result code is 0, the platform's RESULT_CANCELED, so callers must read the
            // "isChange" extra, not the code.
            setResult(0, intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running is unbound here; onProgress nulls the connection when one ends.
        if (isDownloading && updateConnection != null) {
            unbindService(updateConnection);
        }
    }

    @Override
    public void onProgress(int percent) {

        if (dialog != null) {
            if (percent < 0) {
                dialog.setProgressText("更新异常");
                if (Math.abs(percent) == 404) {
                    ToastUtils.showToast(this, "更新地址有误");
                }
                dialog.dismiss();
                unbindService(updateConnection);
                updateConnection = null;
                return;
            }
            dialog.setProgress(percent);
            if (isDownloading) {
                dialog.setProgressText("正在更新 " + percent + " % ......");
            }

            if (percent == 100) {
                dialog.dismiss();
                unbindService(updateConnection);
                updateConnection = null;
            }
        }
    }

    @Override
    public void onBitmapReceived(Bitmap bmp) {
        LogUtils.log("bitmap：" + avatarBitmap + "\t选择的bm：" + bmp);
        if (bmp != null) {
            this.avatarBitmap = bmp;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFileReceived(File file) {
        // Only stores the file; the upload uses avatarBitmap.
        this.avatarFile = file;
    }

    @Override
    public void onDataError(String tag, Object data) {
        // Only avatar upload errors reach the user; data is shown via toString.
        if (tag.equals("post_header")) {
            ToastUtils.showToast(this, data.toString());
        }
    }

    /**
     * Downloads on a new thread, stores the result in avatarBitmap and sends message 0. The
     * handler then shows the bitmap, or the app icon when the download gave null.
     */
    private void loadAvatar(final String fullUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                avatarBitmap = ImageUtils.downloadBitmap(fullUrl);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onDataChanged(String tag, Object data) {
        super.onDataChanged(tag, data);
        // For "post_header", data is the new relative avatar path. It is saved as "headpic" so
        // loadHeadPic uses it next time, then downloaded again for display.
        if (tag.equals("post_header")) {
            String msg = (String) data;
            LogUtils.log("修改成功数据 ：" + msg);
            sharedPrefs.put("headpic", msg);
            ToastUtils.showToast(this, "修改成功");
            String fullUrl = "https://media-bucket.learning-platform.example/" + msg;
            loadAvatar(fullUrl);

            if (ToastUtils.getLoadingDialog().isShowing()) {
                ToastUtils.getLoadingDialog().dismiss();
            }
        } else if (tag.equals("version_flag")) {
            VersionUpdateInfo.DataBean msg = (VersionUpdateInfo.DataBean) data;
            //获取当前的版本信息
            currentVersionCode = VersionUtils.getVersionCode(this);
            Log.e("jl", "版本更新数据  msg : " + msg.toString());
            //获取线上最新的版本code
            latestVersionCode = Integer.parseInt(msg.getVersionCode());
            downloadUrl = msg.getDownloadUrl();  //获取版本更新下载地址
            if (latestVersionCode != -1 && currentVersionCode != -1) {

                // For example, installed 12 and latest 13 shows the update prompt. 13 or higher
                // shows the latest-version label with the version name.
                if (currentVersionCode < latestVersionCode) {
                    updateTv.setVisibility(View.GONE);
                    updateTv2.setVisibility(View.VISIBLE);
                } else {
                    updateTv2.setVisibility(View.GONE);
                    updateTv.setVisibility(View.VISIBLE);
                    updateTv.setText("已是最新版本 （ " + VersionUtils.getVersionName(this) + " ） ");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

        // Every injected field is null until this runs, so it comes before any view access below.
        x.view().inject(this);
        createServiceConnection();
        //进来即获取版本更新信息
        requestVersionInfo();
        tv_title.setText(getString(R.string.setting));
        handler = new SettingHandler(this);
        //设置下划线
        protocol_Tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 刚进来就计算缓存
        calculateCacheSize();
        recommendSwitch = findViewById(R.id.sb_setting_switch);
        // Defaults to on when the key was never saved.
        Boolean recommendResult = sharedPrefs.get("personalized_recommendations", true);
        LogUtils.log("recommendResult:"+recommendResult);
        recommendSwitch.setChecked(recommendResult);
        // The listener is added after setChecked, so the initial state can't reach
        // onCheckedChanged.
        recommendSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 清除所有数据(包括数据缓存和下载缓存)
     */
    public void clearCacheFiles() {
        CacheUtils.clearFilesDir(this);
        CacheUtils.clearCacheDir(this);
        CacheUtils.clearDatabases(this);
        CacheUtils.clearPrefs(this);
        if (isSdkAtLeast(8)) {
            String cachePath = StorageUtils.getExternalCacheDir(this).getPath();
            CacheUtils.clearPath(cachePath);
        }

        Properties properties = getStoredProperties();
        Set<Object> keys = properties.keySet();
        for (Object o : keys) {
            String key = o.toString();
            // Only keys starting with "temp" are removed; e.g. "temp_img" goes and "token" stays.
            if (key.startsWith("temp")) {
                clearCacheKeys(key);
            }
        }
        org.kymjs.kjframe.KJBitmap.create().cleanCache();
    }

    /**
     * 清除缓存
     */
    public void clearCacheKeys(String... keys) {
        // Removes every named key in one call; passing no keys passes an empty array.
        PropertiesStore.getInstance(this).remove(keys);
    }

    /**
     * Static with a weak reference, so queued messages don't keep the activity itself reachable.
     */
    private static class SettingHandler extends Handler {
        private WeakReference<SettingActivity> activityRef;

        SettingHandler(SettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingActivity activity = activityRef.get();
            // 1001 and 1002 come from clearSdCardCache and are handled before the switch, which
            // has no case for them. 1 comes from onBitmapReceived and 0 from loadAvatar.
            if (msg.what == 1002) {
                ToastUtils.showToast(activity, "清除失败");
            }
            if (msg.what == 1001) {
                activity.calculateCacheSize();
                ToastUtils.showToast(activity, "清除成功");
            }
            switch (msg.what) {
                //修改头像回显
                case 1:
                    if (activity.avatarBitmap == null) {
                        return;
                    }
                    // Base64.DEFAULT wraps its output with newlines; the replace strips spaces
                    // only, so those line breaks stay in the payload.
                    byte[] bytes = ImageUtils.toByteArray(activity.avatarBitmap);
                    // The loading dialog is dismissed here and, if still showing, again when the
                    // upload reply arrives.
                    ToastUtils.getLoadingDialog().dismiss();
                    //头像成功的字符串，将多余的空格去除
                    String finalReplaceText = Base64.encodeToString(bytes, Base64.DEFAULT).replace(" ", "");
                    //请求修改头像接口
                    RequestParams params = new RequestParams("https://api.learning-platform.example/api/Upload/UploadHeadPic");
                    //取之前存储的用户id
                    Map<String, Object> mapUPload = new HashMap<>();
                    // The stored user id goes with the image; an empty string is sent when none
                    // was saved.
                    String userId = activity.sharedPrefs.get("uid", "");
                    mapUPload.put("uid", userId);
                    mapUPload.put("facestream", finalReplaceText);
                    LogUtils.log("facestream ： " + finalReplaceText);
                    String paramsJson = JsonUtils.toJson(mapUPload);
                    params.setAsJsonContent(true);
                    //设置请求的参数内容
                    params.setBodyContent(paramsJson);
                    //不使用代理
                    params.setProxy(Proxy.NO_PROXY);
                    LogUtils.log("上传头像 params : " + params + " , json : " + paramsJson);
                    // The reply comes back tagged "post_header" to onDataChanged or onDataError.
                    new ApiClient(activity).uploadHead(activity, "post_header", params);
                    break;
                //显示头像，没有时使用默认图标
                case 0:
                    // A failed or empty download falls back to the app icon, so the view is never
                    // left blank. The bitmap is compressed, then scaled to 80 by 80.
                    if (activity.avatarBitmap == null) {
                        activity.avatarBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
                    }
                    Bitmap bitmap = ImageUtils.compressBitmap(activity.avatarBitmap);
                    activity.mAvatar.setImageBitmap(ImageUtils.scaleBitmap(bitmap, 80, 80));
                    break;
            }

        }
    }

    /**
     * 获取PropertiesStore中的缓存数据
     *
     * @return Properties
     */
    public Properties getStoredProperties() {
        // Snapshot of every PropertiesStore entry, used to find the "temp" keys.
        return PropertiesStore.getInstance(this).getAll();
    }

    /**
     * Rebuilds the connection when a previous download cleared it. BIND_AUTO_CREATE creates the
     * service if needed, and the URL goes in the "url" extra. Progress reaches onProgress only
     * after onServiceConnected registers this activity.
     */
    private void startUpdate(String downloadUrl) {
        if (updateConnection == null) {
            createServiceConnection();
        }
        updateServiceIntent = new Intent(this, UpdateApkService.class);
        // 设置下载的url
        updateServiceIntent.putExtra("url", downloadUrl);
        bindService(updateServiceIntent, updateConnection, Context.BIND_AUTO_CREATE);
        dialog.setProgressVisible(true);
    }

    /**
     * 判断当前SDK版本是否不低于给定版本
     */
    public static boolean isSdkAtLeast(int sdkVer) {
        // For example, on SDK_INT 30, isSdkAtLeast(8) is true.
        return Build.VERSION.SDK_INT >= sdkVer;
    }

    private void openPrivacyProtocol(int value, String title) {
        PrivacyProtocolActivity.start(this, value, title);
    }

    @Override
    public void onCheckedChanged(SwitchButton v, boolean isChecked) {
        // Only the recommendation switch is saved, under the key initView reads back.
        int id = v.getId();
        if (id == R.id.sb_setting_switch) {
            LogUtils.log("个性化推荐：" + isChecked);
            sharedPrefs.put("personalized_recommendations", isChecked);
        }
    }

    public String textOrNoInfo(String inText) {
        // Null or "" becomes the placeholder; whitespace such as "  " is not empty and is returned
        // unchanged.
        return inText == null || "".equals(inText)||inText.isEmpty() ? "暂无信息" : inText;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Applies the title bar adjustment to the included header view after the base setup.
        TitleBarHelper.getInstance().apply(this, includeView);
    }

    /**
     * 清除SD卡缓存
     */
    public void clearSdCardCache() {
        // Cache clearing runs off the main thread. The outcome code is posted to the handler,
        // which shows the toast and, on 1001, measures the cache again on the main thread.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    clearCacheFiles();
                    message.what = 1001;
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 1002;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

}
