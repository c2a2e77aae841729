/*
 * Main screen that holds a drawer fragment and a content fragment, shows the privacy dialog when
 * PrivacyUtils asks for it, and exits the app on a second back press. On each resume it uploads
 * pending local learning records one at a time in a chain. uploadNextRecord finds the first record
 * for this user with isupdate 2, and uploadLearningRecord fetches an encrypted token and then
 * posts the record with key "learn_record". When that post succeeds, onDataChanged marks the
 * record as uploaded and calls uploadNextRecord again, so the chain runs until no record matches.
 * The fields mediarList and dbManager carry the current record and database between these steps.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.hjq.permissions.XXPermissions;
import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.global.GlobalData;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.manager.AppDataManager;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.MediarList;
import com.ralvozo.jlzj.ui.entity.UpdateStudyProgressInfo;
import com.ralvozo.jlzj.ui.fragment.ContentFragment;
import com.ralvozo.jlzj.ui.fragment.DrawerFragment;
import com.ralvozo.jlzj.utils.ChannelUtils;
import com.ralvozo.jlzj.utils.EncryptUtils;
import com.ralvozo.jlzj.utils.FileUtils;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.PasswordEncoder;
import com.ralvozo.jlzj.utils.PrivacyUtils;
import com.ralvozo.jlzj.utils.ProtocolDialog;
import com.ralvozo.jlzj.utils.SignUtils;
import com.ralvozo.jlzj.utils.ToastUtils;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity2 {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always exceed the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    private ContentFragment contentFragment;
    private DrawerFragment drawerFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private DrawerLayout drawerLayout;

    private MediarList mediarList;
    private DbManager dbManager;
    private String customerNo;
    /**
     * Set only by exitOnSecondPress, so that onDestroy closes every tracked activity only on a
     * deliberate exit.
     */
    private boolean isExiting;

    /**
     * Returns at once when PrivacyUtils says the dialog is not needed. In the dialog, the
     * agreement and policy tags open PrivacyProtocolActivity with type 1 or 2. Only the confirm
     * tag records agreement; the cancel tag just logs.
     */
    private void showPrivacyDialog() {
        if (!PrivacyUtils.shouldShowPrivacyDialog(this)) {
            return;
        }
        ProtocolDialog.Builder toolTipBuilder = new ProtocolDialog.Builder(this);
        ProtocolDialog.OnTagClickListener onTextClickListener = new ProtocolDialog.OnTagClickListener() {
            @Override
            public void onTagClick(int from, String tag) {
                LogUtils.log("" + from + "\ntag：" + tag);
                switch (tag) {
                    case "《用户协议》":
                        openPrivacyPage(1, "");
                        break;
                    case "《隐私政策》":
                        openPrivacyPage(2, "");
                        break;
                    case "取消按钮":
                        LogUtils.log("" + tag);
                        break;
                    case "确定按钮":
                        LogUtils.log("" + tag);
                        PrivacyUtils.setPrivacyAgreed(HomeActivity.this);
                        break;
                }
            }
        };

        toolTipBuilder.setOnTagClickListener(onTextClickListener);
        ProtocolDialog tip = toolTipBuilder.build();
        tip.show();
    }

    private void openPrivacyPage(int type, String url) {
        PrivacyProtocolActivity.start(this, type, url);
    }

    /**
     * The drawer starts locked closed, so a swipe cannot open it. openDrawer unlocks it, and the
     * listener below locks it again whenever it closes.
     */
    private void initDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                LogUtils.log("onDrawerClosed：关闭");
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the customer number from the stored login JSON for later token requests, which
        // assumes a login has already been saved.
        customerNo = JsonUtils.fromJson(sharedPrefs.getString("loginStr",""), LoginInfo.DataBean.class).getS_customerno();
        drawerFragment = new DrawerFragment();
        contentFragment = new ContentFragment();
        fragmentManager = getSupportFragmentManager();
        // Each fragment is placed in its own container with its own transaction, because a
        // transaction cannot be committed twice.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_slide, drawerFragment);
        fragmentTransaction.commit();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, contentFragment);
        fragmentTransaction.commit();

    }

    /**
     * A second press within 2000 ms exits the app. For example, a first press at 10000 shows the
     * toast; a press at 11500 (gap 1500) exits, while a press at 12500 (gap 2500) would show the
     * toast again.
     */
    public void exitOnSecondPress() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.showToast(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication app = (MyApplication) getApplication();
            if(app.myService != null){
                if(app.myService.cancelable != null){
                    app.myService.cancelable.cancel();
                }
            }
            // unbindService throws if the connection is not bound, so the call is wrapped and the
            // error is only logged.
            final ServiceConnection serviceConnection = app.downloadServiceConnection;
            LogUtils.log("服务 downloadServiceConnection:" + serviceConnection);
            if (null != serviceConnection) {

                try {
                    unbindService(serviceConnection);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("" + e.toString());
                }
            }

            Intent service = app.serviceIntent;
            LogUtils.log("" + service);
            if (null != service) {
                stopService(service);
            }
            // Set before finish so that onDestroy sees it and calls finishAll.
            isExiting = true;
            finish();
        }
    }

    /**
     * Unlocks the drawer while it is open so the user can swipe it closed. The listener set in
     * initDrawer locks it again on close.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        initDrawer();
        showPrivacyDialog();

        String mChannelName = ChannelUtils.getMetaDataValue(this,"UMENG_CHANNEL");
        LogUtils.log("mChannelName："+mChannelName);
        // Without the all-files permission under scoped storage this only logs a message; nothing
        // is requested here.
        if (FileUtils.isScopedStorage()) {
            if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (mChannelName.contains("")) {
                    LogUtils.log("权限获取失败,没有该权限无法使用此功能");
                }
            }
        }
    }

    /**
     * Each call starts a new MediarList and reopens the database. If the database cannot be
     * opened, the call returns and the chain stops. Only the first matching record is uploaded;
     * the rest follow through onDataChanged.
     */
    public void uploadNextRecord() {
        mediarList = new MediarList();
        MyApplication app = (MyApplication) getApplication();
        try {
            DbManager.DaoConfig daoConfig = app.getDaoConfig();
            dbManager = x.getDb(daoConfig);
        } catch (SQLiteCantOpenDatabaseException | DbException e) {
            e.printStackTrace();
            LogUtils.log("数据库打开异常：" + e.toString());
        }
        String uid = sharedPrefs.getString("uid", "");

        try {
            if (dbManager == null) {
                return;
            }
            Selector selecty = dbManager.selector(MediarList.class);
            selecty.where("isupdate", "=", 2);
            // Records are tagged with the encoded uid, so only the current user's pending records
            // (isupdate 2) are picked.
            selecty.and("idTag", "=", PasswordEncoder.encode(uid));
            List<MediarList> medList = selecty.findAll();
            if (medList != null && medList.size() > 0) {
                uploadLearningRecord(uid, medList.get(0));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If the drawer is open, back closes it; otherwise back goes to the exit logic.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            exitOnSecondPress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Other destroys, such as a plain finish, do not close the remaining activities.
        if (isExiting) {
            AppDataManager.getInstance().finishAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The global uid is refreshed on every resume, before any upload begins.
        GlobalData.uid = sharedPrefs.getString("uid", "");

        Log.e("debug","sign values :"+SignUtils.getSign());
        //是否获取了“读写SD卡”权限
        if (FileUtils.isScopedStorage()) {
            if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                LogUtils.log("权限获取失败,没有该权限无法使用此功能");
            } else {
                uploadNextRecord();
            }
        } else {
            uploadNextRecord();
        }
    }

    @Override
    public void onDataChanged(String key, Object obj) {
        // A new avatar address is saved to preferences, and the shared toast dialog is closed if
        // it is showing.
        if (key.equals("post_header")) {
            String headpic = (String) obj;
            LogUtils.log("修改成功数据 ：" + headpic);
            sharedPrefs.putString("headpic", headpic); //保存点击头像地址
            ToastUtils.showMessage(this,"");
            if (ToastUtils.getDialog().isShowing()) {
                ToastUtils.getDialog().dismiss();
            }
        }else if (key.equals("learn_record")){
            // Marks the record just posted (mediarList, set in the token callback) as uploaded,
            // writing only the isupdate column.
            try {
                mediarList.isUpdate = 1;
                dbManager.update(mediarList, "isupdate");
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Runs whether or not the update worked, and continues the chain with the next
                // pending record.
                LogUtils.log("更新下一条未上传数据信息");
                uploadNextRecord();
            }
        }
    }

    /**
     * Uploads one record in two requests. First it posts the device, uid and customer number to
     * get a token, which is handled by callbackRecordToken rather than by this activity. The
     * callback then decrypts the token and posts the record.
     */
    private void uploadLearningRecord(String uid, MediarList record) {

        String encryptTokenUrl = "https://learn.study.example/api/ClassesLearningRecord/GetEncryptExtToken";
        RequestParams tokenParams = new RequestParams(encryptTokenUrl);
        Map hashMap = new HashMap();
        hashMap.put("operateDevice", "android");
        hashMap.put("AppName", "");
        hashMap.put("UserId", uid);
        hashMap.put("CustomerNo", customerNo);
        String json = JsonUtils.toJson(hashMap);
        tokenParams.setAsJsonContent(true);
        tokenParams.setBodyContent(json);
        tokenParams.setProxy(Proxy.NO_PROXY);
        LogUtils.log("" + tokenParams + " json :" + json);

        DataCallback callbackRecordToken = new DataCallback() {
            @Override
            public void onDataChanged(String key, Object obj) {
                UpdateStudyProgressInfo info = (UpdateStudyProgressInfo) obj;
                String finalToken = "";
                try {
                    finalToken = EncryptUtils.decrypt("", "", info.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("" + e.toString());
                    // If decryption fails, Token is null and the save request is still built and
                    // sent.
                    finalToken = null;
                }
                // Stores the record being sent so that the later "learn_record" response updates
                // the same row.
                mediarList = record;
                // isFirst is 1 only when the record's isComplete is 1; otherwise it is 0.
                int isFirst = 0;
                if (mediarList.isComplete == 1) {
                    isFirst = 1;
                }

                String url = "https://app.learn.study.example/api/ClassesLearningRecord/SaveLearningRecordByToken";
                RequestParams params = new RequestParams(url);

                Map<Object, Object> paramMap = new HashMap<>();
                paramMap.put("operateDevice", "android");
                paramMap.put("Token", finalToken);
                paramMap.put("uid", uid);
                paramMap.put("", record.tid);
                paramMap.put("", record.cid);
                paramMap.put("classid", record.classesid);
                paramMap.put("lasttime", record.lasttime);
                paramMap.put("isFirst", isFirst);
                String json = JsonUtils.toJson(paramMap);
                params.setAsJsonContent(true);
                params.setBodyContent(json);
                params.setProxy(Proxy.NO_PROXY);
                LogUtils.log("更新学习进度 ： " + params + " json :" + json);
                // The result reaches this activity's onDataChanged under "learn_record", which
                // keeps the chain going.
                new ApiClient(HomeActivity.this).uploadStudyProgress(HomeActivity.this,"learn_record",params);
            }

            // A token failure shows a toast, and the chain stops because uploadNextRecord is not
            // called again.
            @Override
            public void onDataError(String key, Object obj) {
                LogUtils.log("" + obj);
                ToastUtils.showToast(HomeActivity.this,"" + obj);
            }
        };
        LogUtils.log("callbackRecordToken:" + callbackRecordToken);
        GlobalData.uid = uid;
        new ApiClient(this).uploadLearningRecord(callbackRecordToken, encryptTokenUrl,tokenParams);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }
}
