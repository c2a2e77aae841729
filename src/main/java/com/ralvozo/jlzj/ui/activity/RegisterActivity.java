/*
 * Drives the user registration screen. Every tap lands in onClick, which either validates and
 * submits the form or sends a network request whose reply comes back through onDataChanged or
 * onDataError under a string key. Province, city and area are chosen in a chain: each pick
 * requests the next list and appends its name to the same text view, while unit and major come
 * from their own requests. The SMS code flow uses three keys: a mobile check, a send request
 * started only from that check's error callback, and a reply that stores the code in sharedPrefs
 * for the submit check.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.entity.CityInfo;
import com.ralvozo.jlzj.ui.entity.CodeEntity;
import com.ralvozo.jlzj.ui.entity.CountryInfo;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.MajorEntity;
import com.ralvozo.jlzj.ui.entity.MenuItemEntity;
import com.ralvozo.jlzj.ui.entity.ProviceInfo;
import com.ralvozo.jlzj.utils.AlertDialogBuilder;
import com.ralvozo.jlzj.utils.ButtonCountDownTimer;
import com.ralvozo.jlzj.utils.ChannelUtils;
import com.ralvozo.jlzj.utils.DropdownPopup;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.PasswordEncoder;
import com.ralvozo.jlzj.utils.TitleBarHelper;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.view.base.BaseDialog;
import com.ralvozo.jlzj.view.dialog.MenuDialog;
import com.ralvozo.jlzj.view.dialog.MenuListener;
import com.ralvozo.jlzj.view.dialog.MenuListenerHelper;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity listens to the agreement checkbox only to warn when it gets unchecked; the submit
 * path reads the checkbox again itself, so the listener alone never blocks registration.
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity2 implements CompoundButton.OnCheckedChangeListener {

    /**
     * Only read in initData, where the permission result is logged and nothing is requested.
     */
    public static final String[] SMS_PERMISSIONS = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};

    @ViewInject(R.id.include_register_view)
    private LinearLayout includeView;

    @ViewInject(R.id.tv_title)
    private TextView mTitle;      //标题

    @ViewInject(R.id.et_account)
    private EditText mEtAccount;  //身份证号

    @ViewInject(R.id.et_pwd)
    private EditText mEtPwd;      //密码

    @ViewInject(R.id.et_name)
    private EditText mEtName;     //真实姓名

    @ViewInject(R.id.btn_male)
    private TextView mBtn_male;       //男性  0

    @ViewInject(R.id.btn_female)
    private TextView mBtn_female;    //女性  1

    @ViewInject(R.id.et_province)
    private TextView mEtProvice;     //省市区（省份）

    @ViewInject(R.id.et_unity)
    private TextView mEtUnity;       //单位

    @ViewInject(R.id.et_profession)
    private TextView mEtProfession;  //专业

    @ViewInject(R.id.et_phone)
    private EditText mEtPhone;       //手机号码

    @ViewInject(R.id.btn_sendCode)
    private Button mBtnCode;        //发送验证码

    @ViewInject(R.id.et_code)
    private EditText mEtCode;       //验证码

    @ViewInject(R.id.et_client_encod)
    private EditText mEtEncode;     //客户编码

    @ViewInject(R.id.protocol_check)
    private CheckBox protocol_check;

    /**
     * 选择的数据信息
     */
    private int provinceCode; //省份编号
    /**
     * Selection state filled in by the list callbacks in onDataChanged and sent by commitInfo; a
     * code of 0 means nothing was picked at that level.
     */
    private int cityCode;     //城市编号
    private int areaCode;     //县区编号
    private int unitId;       //单位编号
    private String cityName;  //城市名称
    private String areaName;  //县区名称
    private String unitName;  //单位名称
    private int majorId;      //专业编号
    private String majorName; //专业名称

    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 身份证号码
     */
    private String idNumber;
    /**
     * 性别
     */
    private int gender = -1;
    /**
     * 密码
     */
    private String password;
    /**
     * 手机号码
     */
    private String phoneNumber;

    /**
     * Inflated once in initView and only handed to DropdownPopup as its layout argument; it is a
     * separate copy of the screen layout, not the shown one.
     */
    private View contentView;   //弹窗使用的布局
    private int screenWidth;    //屏幕宽度
    private int halfScreenHeight;//屏幕 的一半
    /**
     * One list reused by every dropdown; each list reply clears and refills it before a new popup
     * is built, so its index matches that reply's entity list.
     */
    public ArrayList<String> itemList; //自定义弹窗的 item 数据源
    /**
     * Holds the most recently built popup; list click handlers and the major confirm dialog read
     * this field when they run, so they act on whichever popup is current then.
     */
    private DropdownPopup popup;

    /**
     * Created in initData, so any onClick branch that uses it depends on initData having run
     * first.
     */
    private ApiClient apiRequester;

    /**
     * 倒计时
     */
    private ButtonCountDownTimer countDownTimer;
    /**
     * null means no unit chosen; a list pick sets it to "0" and a typed name stores the text, so
     * submit accepts either form. Picking a province resets it to null.
     */
    private String customUnitName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void initView() {
        // Binds the @ViewInject fields and the @Event onClick handler; every field access below
        // depends on this running first.
        x.view().inject(this);
        mTitle.setText("注册");
        //获取弹窗使用的布局
        contentView = getLayoutInflater().inflate(R.layout.activity_register, null);
        //获取屏幕的宽高
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Half the display height is passed to each DropdownPopup along with the full width.
        halfScreenHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;

        protocol_check.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only warns; unchecking does not disable anything, the submit branch re-checks the box.
        if (!isChecked) {
            ToastUtils.showWarning(RegisterActivity.this, "请仔细阅读用户协议并同意后继续操作");
        }
    }

    @Event(value = {R.id.btn_left, R.id.btn_sendCode, R.id.btn_commit, R.id.btn_male, R.id.btn_female
            , R.id.et_profession, R.id.et_unity, R.id.et_province, R.id.privacyprotocol_tv, R.id.tv_register_user_agreement})
    private void onClick(View view) {
        // Each case either handles the tap locally or fires a request whose result arrives later
        // in onDataChanged or onDataError under the key passed here.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_commit:
                // Checks run in a fixed order and the first failure shows a toast and returns, so
                // at most one message appears per tap.
                idNumber = mEtAccount.getText().toString().trim();
                password = mEtPwd.getText().toString().trim();
                boolean valid = InputValidator.isValidIdNumber(idNumber);
                if (!valid) {
                    ToastUtils.show(this, "请输入正确的18位身份证号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(this, "请填写密码");
                    return;
                }
                String idNoLength = idNumber;
                // The ID check above runs first; substring would throw on an ID shorter than six
                // characters.
                String idNoPre6 = idNoLength.substring(idNoLength.length() - 6);
                LogUtils.debug("身份证后了六位:" + idNoPre6);
                // Upper-casing catches a lowercase letter in the last six characters: if the ID
                // ends in 12345X, typing 12345x becomes 12345X and is rejected.
                boolean isPre6 = password.equals(idNoPre6) || password.toUpperCase().equals(idNoPre6);
                if (isPre6) {
                    LogUtils.debug("不可使用身份证号后六位作为密码 : 密码强度较低，请使用其他密码");
                    ToastUtils.showWarning(this, "不可使用账号后六位作为密码");
                    return;
                }
                boolean invalidPassword = InputValidator.isInvalidPassword(this, password);
                if (invalidPassword) {
                    LogUtils.debug("输入的密码不符合校验规则！");
                    return;
                }
                realName = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.show(this, "请填写姓名");
                    return;
                }
                boolean validName = InputValidator.isValidName(realName, 15);
                if (!validName) {
                    ToastUtils.show(this, "姓名请输入中文且不得超过15个字！");
                    return;
                }
                //根据身份证号自动识别性别
                String genderFromId = InputValidator.getGenderFromId(idNumber);
                if ("男".equals(genderFromId)) {
                    gender = 0;
                } else if ("女".equals(genderFromId)) {
                    gender = 1;
                }
                LogUtils.debug("性别没选择 -  替换成自动识别18位身份证号：" + genderFromId + "\t mGender:" + gender);
                if (gender < 0) {
                    LogUtils.debug("性别计算出错了");
                }
                if (provinceCode <= 0) {
                    ToastUtils.show(this, "请选择省份");
                    return;
                }

                // Passes when a listed unit has a positive id or when customUnitName is set,
                // either to "0" by a list pick or to typed text.
                if (unitId <= 0 && customUnitName == null) {
                    ToastUtils.show(this, "请选择单位");
                    return;
                }
                // majorName is re-read from the view here, but majorId is only set by a pick from
                // the major list, so both must be present.
                majorName = mEtProfession.getText().toString().trim();
                if (majorId <= 0 || TextUtils.isEmpty(majorName)) {
                    ToastUtils.show(this, "请选择专业");
                    return;
                }
                phoneNumber = mEtPhone.getText().toString().trim();
                boolean validPhone = InputValidator.isValidPhone(phoneNumber);
                if (!validPhone) {
                    ToastUtils.show(this, "请输入正确的手机号");
                    return;
                }
                //验证码是否输入
                String code = mEtCode.getText().toString().trim();
                if ("".equals(code)) {
                    ToastUtils.show(this, "请输入验证码");
                    return;
                }
                // phoneCode is stored when the send_code reply arrives and phone is stored in
                // onDataError before the SMS request, so both keys are empty until a code has been
                // sent.
                String phoneCode = sharedPrefs.get("phoneCode", "");
                LogUtils.debug("获取到的验证码");
                // The code counts only for the mobile it was sent to.
                boolean equals = phoneCode.equals(code) && phoneNumber.equals(sharedPrefs.get("phone", ""));

                if (!equals) { //验证码错误
                    ToastUtils.showWarning(this, "输入的验证码有误！");
                    return;
                }
                //是否选中协议
                boolean isChecked = protocol_check.isChecked();
                if (!isChecked) {
                    ToastUtils.showWarning(this,"请仔细阅读用户协议并同意后继续操作");
                    return;
                }

                // A tap flagged as a fast click skips submission, so rapid repeated taps do not
                // post the registration twice.
                if (!InputValidator.isFastClick()) {
                    commitInfo();
                }


                break;

            case R.id.btn_sendCode:
                sendCode();
                break;

            case R.id.btn_male: //男
                mBtn_male.setSelected(true);
                mBtn_female.setSelected(false);
                gender = 0;
                break;

            case R.id.btn_female: //女
                mBtn_male.setSelected(false);
                mBtn_female.setSelected(true);
                gender = 1;
                break;

            case R.id.et_province:  //省市区(省份)

                // Units depend on the region, so the old unit, city and area are cleared before
                // the new province list is fetched; provinceCode itself keeps its value until a
                // new province is picked.
                mEtUnity.setText(""); //切换成省份之后，清除单位
                unitId = 0;
                customUnitName = null;
                cityCode = 0;
                areaCode = 0;

                RequestParams provinceParams = new RequestParams("https://api.example/api/Province/AppGetListByWhere");
                //发送省份数据请求
                apiRequester.getProvinces(ApiClient.DEFAULT_METHOD, this, "provice", provinceParams);
                break;

            case R.id.et_unity:  //单位

                // A unit list needs at least a province; city and area may be 0, which sends
                // province-level scope.
                if (provinceCode <= 0) {
                    ToastUtils.showWarning(this, "请先选择省市县");
                    return;
                }
                // Negative codes are clamped to 0 so the request body only carries 0 or a picked
                // code.
                if (cityCode <= 0) {
                    cityCode = 0;
                }
                if (areaCode <= 0) {
                    areaCode = 0;
                }
                RequestParams unitParams = new RequestParams("https://api.example/api/Department/GetListByWhere_APP");
                Map<String, Object> linkMap = new HashMap<>();
                linkMap.put("i_provinceCode", provinceCode);
                linkMap.put("i_cityCode", cityCode);
                linkMap.put("i_areaCode", areaCode);
                unitParams.setAsJsonContent(true);
                unitParams.setBodyContent(JsonUtils.toJson(linkMap));
                unitParams.setProxy(Proxy.NO_PROXY);
                apiRequester.getUnits(ApiClient.DEFAULT_METHOD, this, "unit", unitParams);
                break;

            case R.id.et_profession:  //专业
                RequestParams majorParams = new RequestParams("https://api.example/api/CustomerMajor/GetListBycustomerNo");

                // The same fixed customer number is sent as s_customerno in commitInfo.
                String majorJson = JsonUtils.toJson("s_customerNo", "jlrs-2022");
                majorParams.setAsJsonContent(true);
                majorParams.setBodyContent(majorJson);
                majorParams.setProxy(Proxy.NO_PROXY);
                LogUtils.debug("***专业params2 =" + majorParams + " , json : " + majorJson);
                new ApiClient(RegisterActivity.this).getMajor(ApiClient.DEFAULT_METHOD, this, "marjor", majorParams);
                break;

            case R.id.privacyprotocol_tv:
                openAgreementPage(2,"隐私政策");
                break;

            case R.id.tv_register_user_agreement:
                openAgreementPage(1,"用户协议");
                break;

            default:
                break;
        }
    }

    /**
     * Called only after every check in the btn_commit branch has passed, so the fields read here
     * hold the validated values. The password is encoded with PasswordEncoder before sending,
     * unitName holds either the listed name or the typed unit, and the reply arrives in
     * onDataChanged as "user_commit".
     */
    private void commitInfo() {
        // 用户注册提交方法
        LogUtils.debug("commitInfo 提交");
        RequestParams commitPostParams = new RequestParams("https://api.example/api/UsersInfo/AddAPPEntity");
        Map<String, Object> linkMap = new HashMap<>();
        linkMap.put("s_realname", realName);
        linkMap.put("s_loginpwd", PasswordEncoder.encode(password));
        linkMap.put("s_idnumber", idNumber);
        linkMap.put("i_provinceCode", provinceCode);
        linkMap.put("i_cityCode", cityCode);
        linkMap.put("i_areaCode", areaCode);
        linkMap.put("i_unitsid", unitId);
        linkMap.put("s_email", "");
        linkMap.put("s_mobile", phoneNumber);
        linkMap.put("s_headpic", "");
        linkMap.put("i_state", 1);
        linkMap.put("s_createTime", "");
        linkMap.put("i_gender", gender);
        linkMap.put("i_majorgrade", 1);
        linkMap.put("i_majorId", majorId);
        linkMap.put("s_customerno", "jlrs-2022");
        linkMap.put("s_unitname", unitName);
        linkMap.put("s_RegDevice", "android");
        String commitJson = JsonUtils.toJson(linkMap);
        commitPostParams.setAsJsonContent(true);
        commitPostParams.setBodyContent(commitJson);
        commitPostParams.setProxy(Proxy.NO_PROXY);
        Log.e("jl", "注册提交");
        new ApiClient(RegisterActivity.this).register(ApiClient.DEFAULT_METHOD, this, "user_commit", commitPostParams);
    }

    //发送验证码事件
    private void sendCode() {

        // Untrimmed here, while onDataError trims the same field before sending the code.
        String phoneNumber = mEtPhone.getText().toString();

        if (TextUtils.isEmpty(phoneNumber) || !InputValidator.isValidPhone(phoneNumber)) {
            ToastUtils.showWarning(this, "请输入正确的手机号");
            return;
        }
        RequestParams judgePhoneParams = new RequestParams("https://api.example/api/UsersInfo/checkMobile");
        String judjePhoneJson = JsonUtils.toJson("s_mobile", "" + phoneNumber);
        judgePhoneParams.setAsJsonContent(true);
        judgePhoneParams.setBodyContent(judjePhoneJson);
        judgePhoneParams.setProxy(Proxy.NO_PROXY);
        LogUtils.debug("判断手机号是否被人绑定 params : " + judgePhoneParams + " " + judjePhoneJson);
        new ApiClient(RegisterActivity.this).changePhoneCode(HttpMethod.POST, this, "judge_phone", judgePhoneParams);

    }

    //选择专业弹出
    private void showMajorConfirmDialog() {
        // Shown right after a major is picked from the dropdown, so the popup field still holds
        // the major popup.
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("温馨提示");
        builder.setPositiveText("确定");
        builder.setNegativeText("重新选择");
        builder.setMessage("所选专业就是您需要申报职称的专业，后续选课系统会根据您当前选择专业自动匹配所学课程，请您谨慎选择，您确定选择该专业吗？");
        builder.setNegativeTextColor(getResources().getColor(R.color.price_red));
        // Re-shows that major popup so the user can pick again; the previous majorId stays set
        // until a new pick replaces it.
        builder.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) popup.show();
                builder.dismiss();
            }
        });
        // Keeps the selection already stored by the major click handler and only closes the
        // dialog.
        builder.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void initData() {
        // Both must exist before any list reply arrives, because onDataChanged clears itemList and
        // the region and unit taps use apiRequester.
        apiRequester = new ApiClient(this);
        itemList = new ArrayList<>();

        String channelName = ChannelUtils.getChannelName(this, "UMENG_CHANNEL");
        LogUtils.debug("渠道包标识-channelName:" + channelName);

        boolean hasPermissions = XXPermissions.isGranted(this, SMS_PERMISSIONS);
        LogUtils.debug("hasPermissions:" + hasPermissions);
        // Only logs the case of missing SMS permissions on a channel whose name contains qh360; no
        // permission is requested.
        if (!hasPermissions && channelName.contains("qh360")) {
            LogUtils.debug("没有权限且未选择不再提醒(询问)");
        }
    }

    @Override
    protected void initImmersionBar() {
        // The base setup runs first, then the title bar helper is applied to the included title
        // view.
        super.initImmersionBar();
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    /**
     * 打开用户协议和隐私政策
     *
     * @param key
     */
    private void openAgreementPage(int key, String title) {
        // key 1 opens the user agreement and key 2 the privacy policy, each with its own title.
        PrivacyProtocolActivity.start(this, key, title);
    }

    @Override
    public void onDataChanged(String name, Object data) {
        super.onDataChanged(name, data);
        // One counter for the loops below; only one case runs per call, so each loop starts it at
        // 0.
        int dataLength = 0;
        switch (name) {
            case "provice":  //省份

                LogUtils.debug("省：" + data);
                itemList.clear();
                // Province, city and area replies arrive as JSON strings and are parsed here; unit
                // and major replies arrive as objects and are cast.
                final List<ProviceInfo> provinces = new Gson().fromJson((String) data, new TypeToken<List<ProviceInfo>>() {
                }.getType());

                for (ProviceInfo info : provinces) {
                    LogUtils.debug("省name：" + info.getS_provinceName());
                    itemList.add(info.getS_provinceName());
                }
                AdapterView.OnItemClickListener provinceListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The province dropdown has no extra first row, so position indexes
                        // provinces directly.
                        provinceCode = provinces.get(position).getI_provinceCode();
                        LogUtils.debug("点击 省id：" + provinceCode);
                        String sProvinceName = provinces.get(position).getS_provinceName();
                        mEtProvice.setText(parent.getAdapter().getItem(position).toString());
                        popup.dismiss();

                        RequestParams cityParams = new RequestParams("https://api.example/api/City/AppGetListByWhere");
                        String provinceJson = JsonUtils.toJson("i_provinceCode", provinceCode);
                        cityParams.setAsJsonContent(true);
                        cityParams.setBodyContent(provinceJson);
                        cityParams.setProxy(Proxy.NO_PROXY);
                        // Picking a province at once requests its cities, whose reply opens the
                        // next dropdown under "city".
                        apiRequester.loadDataWithLoading(ApiClient.DEFAULT_METHOD, RegisterActivity.this, "city", cityParams);
                    }

                };
                popup = new DropdownPopup(provinceListener, screenWidth, halfScreenHeight, contentView,
                        Gravity.BOTTOM, RegisterActivity.this, itemList);
                popup.show();
                break;

            case "city":  //城市

                itemList.clear();
                final List<CityInfo> cities = new Gson().fromJson((String) data, new TypeToken<List<CityInfo>>() {
                }.getType());
                // The first row lets the user stay at province level; the loop below fills real
                // cities from row 1 on.
                itemList.add("省属单位点击此项");

                for (; dataLength < cities.size(); dataLength++) {
                    //获取返回的城市名称
                    String cityName = cities.get(dataLength).getS_cityName();
                    itemList.add(cityName);
                    LogUtils.debug("城市name：" + cityName);
                }

                AdapterView.OnItemClickListener cityListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The first row only closes the popup, leaving cityCode at the 0 set when
                        // the province was tapped, and no area list is fetched.
                        if (position == 0) {
                            popup.dismiss();
                            return;
                        }

                        // Rows are shifted by the first row: tapping position 3 reads
                        // cities.get(2).
                        cityCode = cities.get(position - 1).getI_cityCode();
                        cityName = cities.get(position - 1).getS_cityName();
                        LogUtils.debug("点击 城市id：" + cityCode);
                        // Appends to the province text, so the view ends up showing province, city
                        // and area names run together.
                        mEtProvice.setText(mEtProvice.getText() + cityName);
                        popup.dismiss();

                        RequestParams areaParams = new RequestParams("https://api.example/api/area/AppGetListByWhere");
                        String areaJson = JsonUtils.toJson("i_cityCode", cityCode);
                        areaParams.setAsJsonContent(true);
                        areaParams.setBodyContent(areaJson);
                        areaParams.setProxy(Proxy.NO_PROXY);
                        apiRequester.fetchEntitiesWithLoading(ApiClient.DEFAULT_METHOD, RegisterActivity.this, "area", areaParams);
                    }

                };
                popup = new DropdownPopup(cityListener, screenWidth, halfScreenHeight, contentView,
                        Gravity.BOTTOM, RegisterActivity.this, itemList);
                popup.show();
                break;

            case "area":  //县区

                itemList.clear();
                // As with cities, the first row keeps the city-level choice and real areas start
                // at row 1.
                itemList.add("市直属单位选择此项");
                final List<CountryInfo> lists = new Gson().fromJson((String) data, new TypeToken<List<CountryInfo>>() {
                }.getType());

                for (; dataLength < lists.size(); dataLength++) {
                    String areaName = lists.get(dataLength).getS_areaName();
                    itemList.add(areaName);
                }

                AdapterView.OnItemClickListener areaListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Leaves areaCode at 0, meaning the unit lies directly under the city.
                        if (position == 0) {
                            popup.dismiss();
                            return;
                        }
                        //必须-1
                        areaCode = lists.get(position - 1).getI_areaCode();
                        areaName = lists.get(position - 1).getS_areaName();
                        LogUtils.debug("点击 县id：" + areaCode);
                        mEtProvice.setText(mEtProvice.getText() + areaName);
                        popup.dismiss();
                    }
                };
                popup = new DropdownPopup(areaListener, screenWidth, halfScreenHeight, contentView,
                        Gravity.BOTTOM, RegisterActivity.this, itemList);
                popup.show();

                break;

            case "unit": //单位
                itemList.clear();

                // Unit data arrives already converted to a list, not as a JSON string.
                final ArrayList<MenuItemEntity> units = (ArrayList<MenuItemEntity>) data;
                if (units.size() == 0) {
                    ToastUtils.showWarning(RegisterActivity.this, "所选城市没有单位");
                    return;
                }

                //自定义弹框实现选择单位
                MenuDialog menuDialog = new MenuDialog(RegisterActivity.this);
                menuDialog.setCancelText(null);
                // With auto dismiss off, a list pick fills the unit field but leaves the dialog
                // open; only an accepted typed name closes it in onSearch.
                menuDialog.setAutoDismiss(false);
                menuDialog.setSearchVisible(true);
                menuDialog.setSearchHint("单位不在列表中的在此填写单位全称");
                menuDialog.setItems(new ArrayList(units));
                menuDialog.setCanceledOnTouchOutside(false);
                menuDialog.setListener(new MenuListener<MenuItemEntity>() {

                            @Override
                            public void onItemSelected(final BaseDialog dialog, int index, MenuItemEntity item) {
                                LogUtils.debug("选择了:" + item.getName() + "\t unitId:" + item.getId() + "\t position:" + index);
                                //1-选择其一提交
                                unitId = item.getId();
                                unitName = item.getName();
                                customUnitName = "0";
                                mEtUnity.setText(unitName);
                                LogUtils.debug("mUnitId：" + unitId + "\t mUnit：" + unitName);
                            }

                            @Override
                            public void onSearch(final BaseDialog dialog, int index, String input) {
                                //2-自定义单位提交
                                LogUtils.debug("输入的信息：" + input + "\t position:" + index);
                                // Typed names must be non-empty, at most 60 characters, and pass
                                // isValidUnitName before they replace the choice.
                                if (TextUtils.isEmpty(input)) {
                                    ToastUtils.show(RegisterActivity.this, "请选择或者输入单位");
                                    return;
                                }
                                if (input.length() > 60) {
                                    ToastUtils.show(RegisterActivity.this, "输入的单位名称长度过长(不可大于60个字符)");
                                    return;
                                }
                                boolean validUnitName = InputValidator.isValidUnitName(input);

                                LogUtils.debug("输入了：" + input + "\n是否符合要求：" + validUnitName);
                                if (!validUnitName) {
                                    LogUtils.debug("请输入最少4个中文且字母或数字不能超过5个");
                                    ToastUtils.show(RegisterActivity.this, "请输入最少4个中文且字母或数字不能超过5个");
                                    return;
                                }
                                //输入的结果
                                customUnitName = input;
                                unitId = 0;
                                unitName = customUnitName;
                                mEtUnity.setText(customUnitName);
                                dialog.dismiss();
                                LogUtils.debug("输入的结果：" + unitName + " \t mUnitId:" + unitId);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                // Cancel handling is passed to MenuListenerHelper together with
                                // this listener and the dialog.
                                MenuListenerHelper.attach(this, dialog);
                            }
                        });
                menuDialog.show();
                break;

            case "send_code":
                //倒计时
                countDownTimer = new ButtonCountDownTimer(mBtnCode);
                countDownTimer.start();

                CodeEntity entity = (CodeEntity) data;
                LogUtils.debug("验证码返回");
                // Stored as text so the submit branch can compare it with the typed code using
                // equals.
                sharedPrefs.put("phoneCode", "" + entity.getData());
                ToastUtils.showWarning(RegisterActivity.this, "发送成功");
                break;

            case "user_commit": //注册成功，保存信息后跳转到登录页面
                ToastUtils.showWarning(this, "注册成功");
                LoginInfo.DataBean bean = new LoginInfo.DataBean();
                bean.setS_realname(realName);
                bean.setS_idnumber(idNumber);
                bean.setI_provinceCode(provinceCode);
                // Saves the whole text of the region view, which holds the province, city and area
                // names joined together.
                bean.setS_provinceName(mEtProvice.getText().toString().trim());
                bean.setI_cityCode(cityCode);
                bean.setS_cityName(cityName);
                bean.setI_areaCode(areaCode);
                bean.setS_areaName(areaName);
                bean.setI_unitsid(unitId);
                bean.setS_unitsName(unitName);
                bean.setS_mobile(phoneNumber);
                bean.setI_majorId(majorId);
                bean.setS_majorName(majorName);
                // The registered profile and the plain password are stored under loginStr and
                // passWord before the login screen opens.
                sharedPrefs.put("loginStr", JsonUtils.toJson(bean));
                LogUtils.debug("注册返回数据保存 json ： " + JsonUtils.toJson(bean));
                sharedPrefs.put("passWord", password);
                Intent intent = new Intent();
                intent.setClass(this, LogInActivity.class);
                navigator.launch(this, intent, false);
                break;

            case "judge_phone": //判断手机号是否被人绑定
                // A success reply for the mobile check means the number is already bound, so no
                // code is sent.
                ToastUtils.show(this, "手机号已经被绑定");
                break;

            case "marjor": //专业
                itemList.clear();
                final ArrayList<MajorEntity.DataBean> majors = (ArrayList<MajorEntity.DataBean>) ((MajorEntity) data).getData();
                LogUtils.debug("返回数据成功专业 : " + majors.toString());

                for (; dataLength < majors.size(); dataLength++) {
                    // Entries without a display name are removed so the list and majors stay
                    // aligned: for [A, empty, B], index 1 is removed and the counter steps back,
                    // so B is then read at index 1.
                    if (majors.get(dataLength).getS_showName() != null && !"".equals(majors.get(dataLength).getS_showName())) {
                        String majorName = majors.get(dataLength).getS_showName();
                        itemList.add(majorName);
                    } else {
                        majors.remove(dataLength--); //没有显示名称的专业不列出，majors 与 itemList 的位置一一对应
                    }
                }
                LogUtils.debug("mList : " + itemList.size());
                AdapterView.OnItemClickListener majorListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // After the filtering above, position indexes majors directly.
                        majorId = majors.get(position).getI_majorId();
                        majorName = majors.get(position).getS_showName();
                        mEtProfession.setText(parent.getAdapter().getItem(position).toString());
                        popup.dismiss();
                        showMajorConfirmDialog();
                    }
                };

                // The listener is built before this check, but no popup is created when no major
                // has a display name.
                if (itemList.size() == 0) {
                    ToastUtils.showWarning(this, "所选城市没有专业");
                    return;
                }

                popup = new DropdownPopup(majorListener, screenWidth, halfScreenHeight, contentView,
                        Gravity.BOTTOM, RegisterActivity.this, itemList);
                popup.show();
                break;

            default:
                break;
        }

    }

    @Override
    public void onDataError(String key, Object object) {
        // An error reply for the mobile check means the number is free, so this branch stores it
        // and requests the SMS code, whose reply arrives as "send_code".
        if (key.equals("judge_phone")) {
            String phone = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || !InputValidator.isValidPhone(phone)) {
                ToastUtils.showWarning(RegisterActivity.this, "请输入正确的手机号");
                return;
            }
            // Saved before the request so the submit check can tie the entered code to this
            // mobile.
            sharedPrefs.put("phone", phone);
            RequestParams registerParams = new RequestParams("https://api.example/api/SendMobile/SendMobileCode");
            Map<String, Object> linkMap = new HashMap<>();
            linkMap.put("mobile", phone);
            linkMap.put("s_type", "reg");
            linkMap.put("SignName", "");
            registerParams.setAsJsonContent(true);
            registerParams.setBodyContent(JsonUtils.toJson(linkMap));
            registerParams.setProxy(Proxy.NO_PROXY);
            LogUtils.debug("****发送验证码params = " + registerParams + ",json : " + JsonUtils.toJson(linkMap));
            new ApiClient(RegisterActivity.this).requestSmsCode(ApiClient.DEFAULT_METHOD, this, "send_code", registerParams);

        } else {
            // Every other failed request just shows the returned object as text.
            ToastUtils.showWarning(this, object.toString());
        }

    }


}
