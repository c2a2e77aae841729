/*
 * Shows the signed-in user's training classes for one training year and routes each row, or its
 * exam and certificate buttons, to the next screen once date, purchase, progress and face-binding
 * checks pass. initView injects the views, initData loads the cached login and asks for the year
 * list, and onResume asks for a fresh login each time the screen returns. Every server reply
 * arrives in onDataChanged or onDataError, keyed by a tag. Both the login reply and the year reply
 * end by requesting the class list for currentYear. Any error reply goes to onDataError instead.
 */
package com.ralvozo.jlzj.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.manager.Navigator;
import com.ralvozo.jlzj.manager.AppDataManager;
import com.ralvozo.jlzj.ui.adapter.StudyCenterAdapter;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.MediarList;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;
import com.ralvozo.jlzj.ui.entity.StudyCenterTrainYearsInfo;
import com.ralvozo.jlzj.ui.entity.TaskList;
import com.ralvozo.jlzj.utils.FileUtils;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.utils.TitleBarHelper;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.view.base.BaseDialog;
import com.ralvozo.jlzj.view.dialog.MessageDialog;
import com.ralvozo.jlzj.view.dialog.MessageListener;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.ex.DbException;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 学习中心 界面
 */
@ContentView(R.layout.activity_studycenter)
public class StudyCenterActivity extends BaseActivity2 implements StudyCenterAdapter.OnItemChildClickListener {

    @ViewInject(R.id.my_listview)
    private ListView mListView;

    @ViewInject(R.id.tv_title)
    private TextView mTv_title;

    /**
     * Holds the rows shown in the list. The adapter is built on this same object, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<StudyCenterInfo.DataBean> dataList;
    private StudyCenterAdapter adapter;
    /**
     * faceId is set from the login data and from the face-collection result. needsFaceVerification
     * treats a blank faceId as no face bound.
     */
    private String faceId, faceAlignedB64;
    /**
     * Comes from the login data. It is read by requestTrainYears and by showDesktopOnlyNotice.
     */
    private String customerNo;
    @ViewInject(R.id.tv_layout)
    private LinearLayout tv_layout;

    @ViewInject(R.id.tsMsg)
    private TextView txtMsg;

    @ViewInject(R.id.lin_studycenter)
    private LinearLayout includeView;

    @ViewInject(R.id.txt_right)
    private TextView txt_right;

    /**
     * Year filter sent with every list request. It keeps its initial "-100" until an intent extra,
     * the year reply or the year chooser replaces it.
     */
    private String currentYear = "-100";

    /**
     * Years from the last year reply, in reverse of the order the server listed them. It backs the
     * chooser dialog.
     */
    private List<String> yearList = new ArrayList<>();

    /**
     * The back button closes the screen. A tap on the title area opens the year chooser.
     */
    @Event(value = {R.id.btn_left, R.id.tv_layout}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回

                finish();
                break;


            case R.id.tv_layout:
                showYearChooser();
                break;
        }
    }

    @Override
    protected void initView() {
        // Fields marked ViewInject stay null until this runs, so it has to come before the setText
        // calls below.
        x.view().inject(this);
        mTv_title.setText("培训");
        // The right-hand text is given a label but kept hidden.
        txt_right.setVisibility(View.GONE);
        txt_right.setText("历史培训");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_studycenter;
    }

    /**
     * Only request code 1 is handled. needsFaceVerification opens the camera with that code, and a
     * faceId in the result lets the next tap pass its check. A later login reply still overwrites
     * faceId through applyLoginInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent activityResultData) {
        super.onActivityResult(requestCode, resultCode, activityResultData);
        LogUtils.info("requestCode:" + requestCode + "\t resultCode:" + resultCode);
        LogUtils.info("activityResultData:" + activityResultData);
        // A null Intent leaves faceId as it was.
        if (activityResultData == null) {
            return;
        }
        switch (requestCode) {
            case 1://face verification
                if (activityResultData.hasExtra("faceId")) {
                    faceId = activityResultData.getStringExtra("faceId");
                    LogUtils.info("faceId:" + faceId);
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 请求登录
        requestLogin();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("year")) {
            String years = intent.getStringExtra("year");
            LogUtils.debug("传值years values:" + years);
            // A missing, empty or all-space year keeps currentYear at "-100". In that case the
            // year reply picks the year later.
            if (!TextUtils.isEmpty(years) && !years.trim().isEmpty()) {
                currentYear = years;
                mTv_title.setText(currentYear + "培训");
            }
        }
        dataList = new ArrayList<>();
        // Login JSON cached by an earlier successful login. applyLoginInfo ignores a null result.
        LoginInfo.DataBean app = JsonUtils.fromJson(sharedPrefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        applyLoginInfo(app);
        // Runs after applyLoginInfo so that the cached customer number, when there is one, is used
        // for the year query.
        requestTrainYears();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        TitleBarHelper.getInstance().setupTitleBar(this, includeView);
    }

    /**
     * Copies the face fields and customer number from the login data. On null it changes nothing.
     */
    private void applyLoginInfo(LoginInfo.DataBean infom) {
        if (infom == null) {
            return;
        }
        this.faceAlignedB64 = infom.getS_face_aligned_b64();
        this.faceId = infom.getS_face_attribute_id();
        LogUtils.info("mFaceAlignedB64:" + faceAlignedB64);
        LogUtils.info("mFaceAttributeId:" + faceId);
        customerNo = infom.getS_customerno();
    }

    @Override
    public void onDataChanged(String tag, Object obj) {
        // The "study_list" reply replaces the rows. When the data is null or an empty list, which
        // prints as "[]", it only shows the message and keeps the old rows.
        if (tag.equals("study_list")) {
            StudyCenterInfo info = (StudyCenterInfo) obj;
            if (info.getData() == null || info.getData().toString().equals("[]")) {
                txtMsg.setVisibility(View.VISIBLE);
                LogUtils.info("暂无数据");
                return;
            }
            txtMsg.setVisibility(View.GONE);

            ArrayList<StudyCenterInfo.DataBean> data = (ArrayList<StudyCenterInfo.DataBean>) info.getData();
            LogUtils.info("返回数据 ： " + data.toString());
            // Refilling the list in place lets an adapter that already exists pick up the rows
            // with a single notifyDataSetChanged.
            dataList.clear();
            dataList.addAll(data);
            LogUtils.info(data.size() + "");
            if (adapter == null) {
                adapter = new StudyCenterAdapter(this, dataList);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            adapter.setOnItemChildClickListener(this);
        } else if (tag.equals("add_class")) {
            dataList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            requestStudyList(currentYear);
        } else if ("login".equals(tag)) { //请求登录
            LoginInfo.DataBean result = (LoginInfo.DataBean) obj;
            // With no login data the list is still requested, but with "-100" rather than
            // currentYear, and nothing is stored.
            if (result == null) {
                requestStudyList("-100");
                return;
            }
            String planNumber = "jlrs-2022";
            // Any customer number other than the fixed one logs the user out before state is
            // checked.
            if (!planNumber.equals(result.getS_customerno())) {
                // 不属于本平台的用户，退出登录
                logoutAndRedirect();
                return;
            }
            // State 1 stores the uid before requestStudyList runs, because the list request reads
            // "uid" from the same preferences. Any other state wipes the credentials and logs out.
            if (result.getI_state() == 1) {
                sharedPrefs.putString("uid", "" + result.getI_id());
                sharedPrefs.putString("userName", result.getS_realname());//用户名字
                String json = JsonUtils.toJson(result);
                sharedPrefs.putString("loginStr", json);
                applyLoginInfo(result);
                requestStudyList(currentYear);
            } else {
                sharedPrefs.putString("userCard", "");
                sharedPrefs.putString("passWord", "");
                logoutAndRedirect();
            }
        } else if ("https://api.learning.example/api/CustomerManage/GetTrainYearsByNo".equals(tag)) {//培训年份
            StudyCenterTrainYearsInfo result = ((StudyCenterTrainYearsInfo) obj);
            List<StudyCenterTrainYearsInfo.DataBean> list = result.getData();
            LogUtils.info("mFilter:" + currentYear);
            if (list != null && list.size() >= 1) {
                // Only the first entry is read.
                StudyCenterTrainYearsInfo.DataBean app1 = list.get(0);
                String rescordYearStr = app1.getTrain_years();
                if (rescordYearStr == null || rescordYearStr.trim().isEmpty()) {
                    requestStudyList("-100");
                    return;
                }
                // For example, train_years "a,b,c" becomes yearList [c, b, a].
                String[] years = rescordYearStr.split(",");
                yearList.clear();

                // 年份倒序排列
                for (int i = years.length - 1; i >= 0; i--) {
                    yearList.add(years[i]);
                }
                String showYearsStr = app1.getShow_year();
                LogUtils.debug("---" + JsonUtils.toJson(yearList) + "-----" + JsonUtils.toJson(app1));
                String needYear = showYearsStr;
                // show_year is used only when it holds exactly one value. If it is blank or has
                // several values, the first item of yearList is used instead. The size check
                // covers a train_years made only of commas, which splits to no elements.
                if (showYearsStr == null || showYearsStr.trim().isEmpty() || showYearsStr.split(",").length != 1) {
                    if (yearList.size() > 0) {
                        needYear = yearList.get(0);//最新的年份
                    }
                }
                // With no year passed in, the year the reply names is the one shown and listed.
                if ("-100".equals(currentYear) && needYear != null) {
                    currentYear = needYear;
                }
                // A currentYear of "0" gets the title "全部". Any other year gets the year plus
                // "培训".
                if ("0".equals(currentYear)) {
                    mTv_title.setText("全部");
                } else {
                    mTv_title.setText(currentYear + "培训");
                }
                // A year passed in through the intent overrides the reply's choice, but the list
                // is still loaded here.
                requestStudyList(currentYear);
            } else {
                requestStudyList("-100");
            }
        }
    }

    /**
     * For one fixed customer number, shows a notice that cannot be cancelled and returns true.
     * Both click handlers stop when it does.
     */
    private boolean showDesktopOnlyNotice() {
        if ("yc20201021".equals(customerNo)) {
            MessageDialog builderD = new MessageDialog(StudyCenterActivity.this);
            builderD.setCancelable(false);
            builderD.setMessage("请前往电脑端选课学习");
            builderD.setCancelText("");
            builderD.setConfirmText("好的");
            builderD.show();
            return true;
        }
        return false;
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        String urlStr = "https://api.learning.example/api/UsersInfo/GetLoginAPP";
        // The ID card comes from SpUtils rather than the sharedPrefs field. The customer number is
        // always the fixed one.
        String userCard = SpUtils.getInstance(this).getString("userCard", "");
        RequestParams params = new RequestParams(urlStr);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("s_idnumber", userCard);
        jsonMap.put("s_customerno", "jlrs-2022");
        jsonMap.put("operateDevice", "android");
        String json = JsonUtils.toJson(jsonMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // Requests skip any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils.info("登录 ： " + params + "\n jsonMap:" + json);
        ApiClient client = new ApiClient(this);
        client.login(ApiClient.DEFAULT_METHOD, this, "login", params);

    }

    /**
     * 请求培训年份
     */
    private void requestTrainYears() {
        String urlStr = "https://api.learning.example/api/CustomerManage/GetTrainYearsByNo";
        RequestParams params = new RequestParams(urlStr);
        // If no login data has supplied a customer number, the fixed one is used and stored in the
        // field.
        if (customerNo == null) {
            customerNo = "jlrs-2022";
        }
        params.addQueryStringParameter("customerNo", customerNo);
        LogUtils.info("学习中心培训年份params : " + params);
        ApiClient client = new ApiClient(this);
        client.getStudyCenterTrainYears(this, urlStr, params);
    }

    /**
     * Posts the year and the stored uid as JSON. Before any login has stored a uid, "uid" is sent
     * as an empty string. The reply comes back tagged "study_list".
     */
    private void requestStudyList(String needYear) {
        RequestParams params = new RequestParams("https://api.learning.example/api/Trainclass/GetUsersTrainClassByPage_App");
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("trainYears", needYear);
        jsonMap.put("uid", sharedPrefs.getString("uid", ""));
        jsonMap.put("peixunRW", 1);
        jsonMap.put("isgrade", 0);
        String json = JsonUtils.toJson(jsonMap);
        LogUtils.info("学习中心培训班列表params : " + params + " , json :" + json);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        ApiClient client = new ApiClient(this);
        client.getStudyCenterTraining(ApiClient.DEFAULT_METHOD, this, "study_list", params);
    }

    /**
     * Tapping a row runs its checks in this order: start time, end value, desktop-only notice,
     * then exam-only classes. Only a row that passes all of them goes on to a details screen.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listview)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        StudyCenterInfo.DataBean dataBean = dataList.get(position);
        // s_stime is read as Unix seconds and compared with the current time in seconds. For
        // example, a start of 1000 with a current time of 999 shows the not-started toast.
        long startTimes = Long.parseLong(dataBean.getS_stime());
        long todayTimes = System.currentTimeMillis() / 1000L;
        LogUtils.debug("时间戳：" + todayTimes);
        LogUtils.info(" 今天时间戳 ： " + todayTimes + " , 开始时间（时间戳） ：" + startTimes);
        if (todayTimes < startTimes) {
            ToastUtils.show(this, "培训还未开始 !");
            return;
        }
        // For s_etime only the sign is checked. Zero or below stops here.
        int expired = Integer.parseInt(dataBean.getS_etime());
        if (expired <= 0) {//已经结束
            ToastUtils.show(this, "培训已结束！");
            return;
        }
        if (showDesktopOnlyNotice()) {
            return;
        }
        if (dataBean.getI_examSettings() == 2) {// 不需要学习
            ToastUtils.show(this, "您不需要学习，可直接考试");
            return;
        }
        intent.putExtra("tid", dataBean.getI_id() + "");
        LogUtils.info("培训班点击 info ： " + dataBean.toString());
        // A class not yet selected (selClassNum 0) opens the first details screen after a sign-up
        // check. A selected class opens the second screen with its hanging, anti-cheat and
        // face-check settings.
        if (dataBean.getI_selClassNum() == 0) {
            String signupETimes = dataBean.getS_signupETime();
            if (!TextUtils.isEmpty(signupETimes)) {
                // As with s_etime, a sign-up value of zero or below blocks the tap. A blank value
                // skips this check.
                long signupETime = Integer.parseInt(signupETimes);
                if (signupETime <= 0) {//已经结束
                    ToastUtils.show(this, "报名已结束");
                    return;
                }
            }
            intent.putExtra("StudyCenterDataBean", JsonUtils.toJson(dataBean));
            LogUtils.info("StudyCenterDataBean json : " + JsonUtils.toJson(dataBean));
            intent.setClass(this, StudyCenterDetails1Activity.class);
        } else {
            if (dataBean.getI_state() == 5) {// 退款申请审核阶段,禁止学习
                ToastUtils.show(this, "退款申请中，不可进行学习");
                return;
            }
            //学习是否需要人脸识别
            boolean needVerification = needsFaceVerification(dataBean, 1);
            // If a face check is needed and no face is bound, the camera has already opened. The
            // user has to tap the row again after binding.
            if (needVerification) {
                return;
            }
            intent.putExtra("selIsHanging", dataBean.getI_selIsHanging() + "");//挂机
            intent.putExtra("setHangningTime", dataBean.getI_setHangningTime() + "");//挂机时限
            intent.putExtra("selIsCheat", dataBean.getI_selIsCheat() + "");//防作弊
            intent.putExtra("learnVerification", dataBean.getI_isLearnVerification());//学习  是否需要人脸识别验证
            intent.putExtra("learningCapture", dataBean.getI_isLearningVerification());//学习过程中 是否需要人脸识别验证
            intent.putExtra("learningCaptureTime", dataBean.getI_verificationTime());
            intent.putExtra("StudyCenterDataBean", JsonUtils.toJson(dataBean));
            LogUtils.info("StudyCenterDataBean json : " + JsonUtils.toJson(dataBean));
            intent.setClass(this, StudyCenterDetails2Activity.class);
        }
        navigator.jump(this, intent, true);
    }

    /**
     * With no years loaded, only a toast is shown.
     */
    private void showYearChooser() {
        if (yearList == null || yearList.size() < 1) {
            showToast("暂未开始培训");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//选择下拉框选项的时候用AlertDialog
        builder.setAdapter(new ArrayAdapter<>(this, R.layout.layout_dialog_choose_item, yearList),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        currentYear = yearList.get(which);
                        mTv_title.setText(currentYear + "培训");
                        // The old rows are cleared before the new request, so they are not shown
                        // while it runs.
                        dataList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        requestStudyList(currentYear);
                        dialog.dismiss();
                    }

                });
        builder.create().show();
    }

    private void logoutAndRedirect() {
        // Deletes the downloaded video of each TaskList row, then the TaskList and MediarList
        // tables. A database error is only printed, so the preferences, the activity stack and
        // AppDataManager are still cleared before the login screen opens.
        org.xutils.DbManager.DaoConfig daoConfig = ((MyApplication) getApplication()).getDaoConfig();
        try {
            org.xutils.DbManager db = x.getDb(daoConfig);
            List<TaskList> taskLists = db.findAll(TaskList.class);
            if (taskLists != null) {
                for (int i = 0; i < taskLists.size(); i++) {
                    FileUtils.deleteVideo(this, taskLists.get(i).videoId);
                }
            }
            db.delete(TaskList.class);
            db.delete(MediarList.class);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
        sharedPrefs.putString("userCard", "");
        sharedPrefs.putString("passWord", "");
        sharedPrefs.clear();
        navigator.finishAll();
        AppDataManager.getInstance().clear();
        Intent intent = new Intent(this, LogInActivity.class);
        navigator.jump(this, intent, false);
    }

    @Override
    public void onDataError(String tag, Object obj) {
        // A failed list load still attaches the adapter and shows the no-data message.
        if ("study_list".equals(tag)) {
            if (adapter == null) {
                adapter = new StudyCenterAdapter(this, dataList);
                mListView.setAdapter(adapter);
            }
            adapter.setOnItemChildClickListener(this);
            txtMsg.setVisibility(View.VISIBLE);
        } else if ("login".equals(tag)) {//登录错误
            org.xutils.common.util.LogUtil.e("登录-更新-数据获取异常");
            if (obj instanceof LoginInfo) {
                LoginInfo resultInfo = (LoginInfo) obj;
                LogUtils.info("获取失败返回数据:" + resultInfo.toString());
                // Only status code 101 logs the user out. Other login failures leave the screen as
                // it is.
                if (101 == resultInfo.getStatusCode()) {
                    logoutAndRedirect();
                }
            }
        } else if ("https://api.learning.example/api/CustomerManage/GetTrainYearsByNo".equals(tag)) {//培训年份
            org.xutils.common.util.LogUtil.e("学习年份-数据获取异常");
            // The error object's text becomes the message, with a default when it is blank. The
            // dialog's only button closes the screen.
            String contentStr = obj.toString();
            if (contentStr.trim().isEmpty()) {
                contentStr = "加载年份失败，请稍后重试！";
            }
            MessageDialog dialogBuilder = new MessageDialog(this);
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.setMessage(contentStr);
            dialogBuilder.setConfirmText("退出页面");
            dialogBuilder.setCancelText((CharSequence) null);
            dialogBuilder.setListener(new MessageListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    StudyCenterActivity.this.finish();
                }
            });
            dialogBuilder.show();
        } else {
            // Any other tag just shows the error text as a toast.
            ToastUtils.show(this, obj.toString());
        }
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter1, View itemView, int position) {
        Intent intent = new Intent();
        StudyCenterInfo.DataBean dataBean = dataList.get(position);
        LogUtils.info("dataBean == mLists.get(position):" + (itemView.getTag() == dataList.get(position)));
        long startTimes = Long.parseLong(dataBean.getS_stime());
        long todayTimes = System.currentTimeMillis() / 1000L;
        LogUtils.info(" 今天时间戳 ： " + todayTimes + " , 开始时间（时间戳） ：" + startTimes);
        if (todayTimes < startTimes) {
            ToastUtils.show(this, "培训还未开始 !");
            return;
        }
        if (showDesktopOnlyNotice()) {
            return;
        }
        switch (itemView.getId()) {
            case R.id.btn_testCenter:
                LogUtils.info("考试结束时间 ： " + dataBean.getS_etime());
                int expired = Integer.parseInt(dataBean.getS_etime());
                if (expired <= 0) {
                    ToastUtils.show(this, "考试已结束!");
                    return;
                }
                if (dataBean.getI_selClassNum() == 0) {
                    ToastUtils.show(this, "你未购买此课程");
                } else if (dataBean.getI_examSettings() == 1 && dataBean.getF_Learning_Progress() < 100) {//学习进度
                    ToastUtils.show(this, "未学完课程不允许考试哦");
                } else {
                    boolean needVerification = needsFaceVerification(dataBean, 2);
                    if (needVerification) {//需要人脸验证，但未绑定
                        return;
                    }
                    intent.setClass(this, ClassofExamActivity.class);
                    intent.putExtra("id", dataBean.getI_id() + "");
                    intent.putExtra("mExamVerification", dataBean.getI_isExamVerification());
                    intent.putExtra("mExamCapture", dataBean.getI_isExamingVerification());
                    Navigator.getInstance().jump(this, intent, true);
                }
                break;
            case R.id.btn_watchCertificate:
                if (dataBean.getI_selClassNum() == 0) {
                    ToastUtils.show(this, "你未购买此课程");
                } else {
                    LogUtils.info(dataBean.getS_name() + " , 考试设置 ： " + dataBean.getI_examSettings() + " , 是否打印证书 ： " + dataBean.getI_isPrintCert() + " , 学习进度 ：" + dataBean.getF_Learning_Progress() + "是否通过 ： " + dataBean.getI_isqualified());
                    // Certificate rules depend on the exam setting. Setting 1 needs full progress
                    // and a pass, and is also blocked when the class has ended without a pass.
                    // Setting 2 needs only a pass, with the same ended-without-pass block. Setting
                    // 3 needs only full progress, and any other setting skips these checks.
                    if (dataBean.getI_isPrintCert() != 1) {//是否支持打印证书
                        ToastUtils.show(this, "不需要打印证书");
                        return;
                    }
                    if (dataBean.getI_examSettings() == 1) {//需要学习考试
                        int otherExpired = Integer.parseInt(dataBean.getS_etime());
                        if (otherExpired <= 0 && dataBean.getI_isqualified() == 0) {
                            ToastUtils.show(this, "培训已结束，您未通过此课程");
                            return;
                        }
                        if (dataBean.getF_Learning_Progress() < 100) {//学习进度
                            ToastUtils.show(this, "请先学习完全部课程");
                            return;
                        }
                        if (dataBean.getI_isqualified() == 0) {//是否通过
                            ToastUtils.show(this, "请先通过考试");
                            return;
                        }
                    } else if (dataBean.getI_examSettings() == 2) {//不需要学习可考，考试后可打印
                        int otherExpired = Integer.parseInt(dataBean.getS_etime());
                        if (otherExpired <= 0 && dataBean.getI_isqualified() == 0) {
                            ToastUtils.show(this, "培训已结束，您未通过此课程");
                            return;
                        }
                        if (dataBean.getI_isqualified() == 0) {//是否通过
                            ToastUtils.show(this, "请先通过考试");
                            return;
                        }
                    } else if (dataBean.getI_examSettings() == 3) {//需要学习不可考
                        if (dataBean.getF_Learning_Progress() < 100) {//学习进度
                            ToastUtils.show(this, "请先学习完全部课程");
                            return;
                        }
                    }
                    intent.setClass(this, CertificateActivity.class);
                    intent.putExtra("id", dataBean.getI_id() + "");
                    Navigator.getInstance().jump(this, intent, true);
                }
                break;
        }
    }

    /**
     * @param learnOrExam 学习1 考试2
     * @return 需要人脸验证但未绑定人脸时为 true
     */
    private boolean needsFaceVerification(StudyCenterInfo.DataBean dataBean, int learnOrExam) {
        // Learning checks the two learning flags and exam checks the two exam flags. Any other
        // learnOrExam value returns false. When a flag is 1 and faceId is blank, the camera opens
        // with request code 1, which onActivityResult handles.
        boolean needVerification = false;
        if (1 == learnOrExam) {//学习
            needVerification = 1 == dataBean.getI_isLearnVerification() || 1 == dataBean.getI_isLearningVerification();
        } else if (2 == learnOrExam) {//考试
            needVerification = 1 == dataBean.getI_isExamVerification() || 1 == dataBean.getI_isExamingVerification();
        }
        if (needVerification) {
            LogUtils.info("当前培训班需要人脸识别验证");
            if (TextUtils.isEmpty(faceId) || faceId.trim().length() == 0) {
                LogUtils.info("没有绑定人脸无法，需要先进行绑定");
                CameraActivity.start(this, 1,
                        "人脸采集", "人脸采集失败，请重试", "face_collection");
                return true;
            }
        }
        return false;
    }
}
