/*
 * Builds the side drawer for the signed-in user. It reads the stored login JSON and an optional
 * saved avatar path from sharedPrefs, fills in the name and unit, loads the avatar on a worker
 * thread and sends row taps to other screens. An avatar change starts at the photo dialog and
 * passes through onActivityResult (codes 10000 to 10002) to PhotoPicker, which calls
 * onBitmapReceived. That method keeps the bitmap and sends message 1 to DrawerHandler, which
 * uploads it as Base64 JSON. The reply comes back under "post_header" in onDataChanged, which
 * saves the new path and reloads the avatar. initUserInfo must run before loadAvatar or
 * onBitmapReceived, because it creates the handler that both of them post to.
 */
package com.ralvozo.jlzj.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.activity.DownloadManagerActivity1;
import com.ralvozo.jlzj.ui.activity.InvoiceManageActivity;
import com.ralvozo.jlzj.ui.activity.LearningRecordActivity;
import com.ralvozo.jlzj.ui.activity.MyClassActivity;
import com.ralvozo.jlzj.ui.activity.MyCollectActivity;
import com.ralvozo.jlzj.ui.activity.OrderActivity;
import com.ralvozo.jlzj.ui.activity.SettingActivity;
import com.ralvozo.jlzj.ui.activity.ShoppingCarActivity;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.utils.ImageUtils;
import com.ralvozo.jlzj.utils.ChannelUtils;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.PhotoPicker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_drawer_home)
public class DrawerFragment extends BaseFragment implements PhotoPicker.PhotoCallback {
    @ViewInject(R.id.tv_drawer_phone)
    private TextView mTvCallPhone;
    private View rootView;
    @ViewInject(R.id.call_telephone_lin)
    private LinearLayout callTelephone;
    @ViewInject(R.id.img_avatar)
    private ImageView mAvatar;
    @ViewInject(R.id.user_unity)
    private TextView mTv_unit;
    @ViewInject(R.id.user_name)
    private TextView mTv_userName;
    /**
     * Made anew by each initUserInfo call on the main thread. Message 0 shows a loaded avatar and
     * message 1 uploads avatarBitmap.
     */
    private DrawerFragment.DrawerHandler handler;
    /**
     * The last non-null bitmap from the photo picker, which message 1 reads for the upload.
     */
    private Bitmap avatarBitmap;

    /**
     * The full avatar URL: the stored path with the media host prefix added in initUserInfo.
     */
    private String avatarUrl;

    /**
     * Set in initUserInfo. onCreateView runs that method before it returns the view, so this field
     * is set before any tap reaches onClick.
     */
    private String channelName;

    /**
     * 获取本地用户信息
     */
    private void initUserInfo() {

        // A channel containing "qh360" gets a different phone text here, and its call row does
        // nothing in onClick.
        channelName = ChannelUtils.getChannelValue(context, "UMENG_CHANNEL");
        if (channelName.contains("qh360")) {
            mTvCallPhone.setText("电话咨询 : 400-000-0000");
        }


        // Created before loadAvatar below, whose worker thread posts to it. The no-argument
        // Handler binds to the looper of the calling thread, here the main one, so handleMessage
        // can update views.
        handler = new DrawerHandler(this);
        String loginInfo = sharedPrefs.get("loginStr", "");

        LoginInfo.DataBean info = JsonUtils.fromJson(loginInfo, LoginInfo.DataBean.class);
        LogUtils.d("登录后服务器的头像 ： " + info.getS_headpic());
        // A locally saved "headpic" wins over the path from the login reply, because onDataChanged
        // stores each uploaded path there. When none is saved, the server path is used.
        String head = sharedPrefs.get("headpic", "");

        if (head == null || head.equals("")) {
            avatarUrl = info.getS_headpic();
        } else {
            avatarUrl = head;
        }
        LogUtils.d("抽屉 头像 ： " + avatarUrl);

        // Either source gives a path, which is joined to the media host prefix before loading.
        avatarUrl = "https://media.example/" + avatarUrl;
        loadAvatar(avatarUrl);


        // Parses the same login JSON again, this time for the text fields.
        LoginInfo.DataBean data = JsonUtils.fromJson(sharedPrefs.get("loginStr", ""), LoginInfo.DataBean.class);

        // A null or empty unit clears the text, so a reload after a settings change leaves no old
        // unit on screen.
        if (data.getS_unitsName() != null && !data.getS_unitsName().equals(""))
            mTv_unit.setText(data.getS_unitsName());
        else mTv_unit.setText("");

        // TextUtils.isEmpty covers both null and "", and either case shows the placeholder name.
        if (TextUtils.isEmpty(data.getS_realname())) {
            mTv_userName.setText("示例用户");
        } else {
            mTv_userName.setText(data.getS_realname());
        }
    }

    /**
     * 控件点击事件
     *
     * @param view
     */
    @Event(value = {R.id.download_layout, R.id.myfavorte_layout, R.id.img_avatar, R.id.shopping_layout,
            R.id.settng_layout, R.id.myclass_layout, 2131296267, R.id.order_layout,
            R.id.ll_layout_invoice, R.id.call_telephone_lin, R.id.ll_learn_record})
    private void onClick(View view) {
        // Cases that break only set a target class and share the launch at the end. Cases that
        // return start their own screen, or none.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_avatar:
                // The photo chosen in this dialog comes back through onActivityResult with codes
                // 10000 to 10002.
                ToastUtils.showPhotoDialog(rootView, context, this, this, null);
                return;
            case R.id.shopping_layout:
                //购物车
                intent.setClass(activity, ShoppingCarActivity.class);
                break;
            case R.id.download_layout:
                //已下载界面
                if (!XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    // Without the all-files access grant, the tap only asks for it and opens
                    // nothing. The user has to tap again after granting.
                    InputValidator.requestStoragePermission(context);
                    return;
                }
                intent.setClass(activity, DownloadManagerActivity1.class);
                break;
            case R.id.myclass_layout:
                //我的课程
                intent.setClass(activity, MyClassActivity.class);
                break;
            case R.id.myfavorte_layout:
                //我的收藏
                intent.setClass(activity, MyCollectActivity.class);
                break;
            case R.id.ll_layout_invoice:
                //发票管理
                intent.setClass(activity, InvoiceManageActivity.class);
                break;
            case R.id.order_layout:
                //我的订单
                intent.setClass(activity, OrderActivity.class);
                break;
            case R.id.settng_layout:
                //设置
                intent.setClass(activity, SettingActivity.class);
                // Started for result 1001 so that onActivityResult can reload the user info when
                // settings report a change.
                startActivityForResult(intent, 1001);
                return;
            case R.id.ll_learn_record:
                //学习记录
                intent.setClass(activity, LearningRecordActivity.class);
                break;
            case R.id.call_telephone_lin:
                LogUtils.d("渠道包标识-channelName:" + channelName);
                // On the qh360 channel the call row does nothing.
                if (channelName.contains("qh360")) {
                    return;
                }
                //电话呼叫播出面板
                intent.setAction(Intent.ACTION_DIAL);
                // NEW_TASK lets the dial screen start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置成新的task栈中
                intent.setData(Uri.parse("tel:" + "4000000000"));
                activityLauncher.launch(getActivity(), intent, true);
                return;
        }

        // Launches only when some activity can handle the intent, so an unresolved target is
        // skipped without an error.
        if (InputValidator.isIntentResolvable(context, intent)) {
            activityLauncher.launch(getActivity(), intent, true);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 to 10002 are photo picker results and 1001 is the settings screen. Any other code
        // is ignored.
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                // PhotoPicker turns the result into a bitmap or file and calls back
                // onBitmapReceived or onFileReceived on this fragment.
                PhotoPicker.getInstance().handleResult(getActivity(), this, requestCode, resultCode, data);
                break;
            case 1001:
                // Settings closed with no result data, for example by pressing back, leaves
                // nothing to reload.
                if (data == null) {
                    return;
                }
                boolean isChanged = data.getBooleanExtra("isChange", false);
                if (isChanged) {
                    // Re-reads prefs, which recreates the handler and reloads the avatar and
                    // texts.
                    initUserInfo();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The injected page is the fragment's view, used for the bar placeholder lookup and as the
        // dialog anchor.
        rootView = x.view().inject(this, inflater, container);
        // ImmersionBar pads the placeholder view for the status bar as the title bar, and makes
        // the navigation bar transparent.
        ImmersionBar.with(this)
                .titleBar(rootView.findViewById(R.id.placholder_view_draw))
                .transparentNavigationBar()
                .init();
        // Runs after injection because it writes to the injected views.
        initUserInfo();
        return rootView;
    }

    @Override
    public void onDataChanged(String name, Object data) {
        // Only the avatar upload reply is handled; other names are ignored.
        if (name.equals("post_header")) {
            String avatarUrl = (String) data;
            LogUtils.d("修改成功数据 ：" + avatarUrl);
            // The path is saved without the host prefix, which is the form initUserInfo expects
            // under "headpic".
            sharedPrefs.put("headpic", avatarUrl);
            ToastUtils.show(getContext(), "修改成功");
            // The prefix is added to this local copy only, for loading.
            avatarUrl = "https://media.example/" + avatarUrl;
            loadAvatar(avatarUrl);
            // Dismisses the shared loading dialog if it is still showing.
            if (ToastUtils.getLoadingDialog().isShowing())
                ToastUtils.getLoadingDialog().dismiss();

        }
    }

    /**
     * The avatar is fetched off the main thread. The result goes back as message 0's object, so a
     * bitmap picked meanwhile in avatarBitmap is not replaced. A null result falls back to the app
     * icon there.
     */
    private void loadAvatar(final String url) {
        // A new thread is started for each call so the network fetch stays off the main thread. If
        // several calls overlap, the message handled last sets the image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(0, ImageUtils.loadBitmapFromUrl(url)).sendToTarget();
            }
        }).start();
    }

    /**
     * Static, holding the fragment through a weak reference, so queued messages do not keep a
     * destroyed fragment alive.
     */
    private static class DrawerHandler extends Handler {

        private WeakReference<DrawerFragment> fragmentRef;

        DrawerHandler(DrawerFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DrawerFragment fragment = fragmentRef.get();
            // A fragment that is gone or detached has no view or resources to update.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // 0 shows a loaded avatar and 1 uploads the picked bitmap; other codes are ignored.
            switch (msg.what) {
                case 0:
                    Bitmap loaded = (Bitmap) msg.obj;
                    if (loaded == null) {
                        loaded = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.app_icon);
                    }
                    // Rounded first, then scaled to 80 by 80 for the avatar view.
                    Bitmap roundedBm = ImageUtils.roundBitmap(loaded);
                    fragment.mAvatar.setImageBitmap(ImageUtils.scaleBitmap(roundedBm, 80.0, 80.0));
                    break;
                case 1:
                    // Nothing has been picked yet, so there is nothing to upload.
                    if (fragment.avatarBitmap == null) {
                        return;
                    }

                    byte[] bytes = ImageUtils.bitmapToBytes(fragment.avatarBitmap);
                    // The bytes of the picked bitmap travel as Base64 text in the JSON body under
                    // "facestream", next to the stored uid.
                    String base64 = Base64.encodeToString(bytes, Base64.DEFAULT).replace(" ", "");
                    RequestParams requestParams = new RequestParams("https://api.example/api/Upload/UploadHeadPic");

                    Map<String, String> map = new HashMap<>();
                    map.put("uid", fragment.sharedPrefs.get("uid", ""));
                    map.put("facestream", base64);
                    String json = JsonUtils.toJson(map);
                    requestParams.setAsJsonContent(true);
                    requestParams.setBodyContent(json);
                    // NO_PROXY sends the upload directly, bypassing any system proxy.
                    requestParams.setProxy(Proxy.NO_PROXY);
                    LogUtils.d("上传头像 params : " + requestParams + " , json : " + json);
                    // The reply arrives under "post_header" in onDataChanged or onDataError.
                    new ApiClient(fragment.activity).uploadHead(fragment, "post_header", requestParams);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBitmapReceived(Bitmap bm) {
        LogUtils.d("bitmap：" + avatarBitmap + "\t选择的bm：" + bm);
        // A null bitmap is dropped. Otherwise the upload runs later on the main thread through
        // message 1.
        if (bm != null) {
            avatarBitmap = bm;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Picker results delivered as files are ignored; only bitmaps lead to an upload.
     */
    @Override
    public void onFileReceived(File file) {

    }

    @Override
    public void onDataError(String name, Object data) {

        // Only the avatar upload error is shown, as a toast of the error data's text.
        if (name.equals("post_header")) {
            ToastUtils.show(getContext(), data.toString());
        }
    }
}
