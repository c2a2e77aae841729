/*
 * Runs a login screen that checks an account (phone or ID-card number) and password, then posts
 * only the account and a fixed customer number to the login API. Results come back through
 * onDataChanged and onDataError, keyed by the tags "login", "setUserGuid_code" and "version_flag".
 * On a login reply, the password is checked on the device by encoding the typed password and
 * comparing it with the encoded one in the response. A match with the expected customer number and
 * state 1 saves the profile and credentials to sharedPrefs, requests a dlGuid, stores it and opens
 * HomeActivity. In parallel, initView starts a version check; a newer server version opens an
 * update dialog, which binds UpdateApkService and follows the download through onProgress.
 */
package com.ralvozo.jlzj.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.listener.DataListener;
import com.ralvozo.jlzj.manager.AppDataManager;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.UserGuidInfor;
import com.ralvozo.jlzj.ui.entity.VersionUpdateInfo;
import com.ralvozo.jlzj.utils.AlertDialogBuilder;
import com.ralvozo.jlzj.utils.ChannelUtils;
import com.ralvozo.jlzj.utils.FileUtils;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.NetworkUtils;
import com.ralvozo.jlzj.utils.PasswordEncoder;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.utils.VersionUtils;
import com.ralvozo.jlzj.view.ProtocolClickableSpan;
import com.ralvozo.jlzj.view.dialog.CommonDialog;
import com.ralvozo.jlzj.view.dialog.MessageDialog;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class LogInActivity extends BaseActivity2 implements View.OnClickListener, DataListener, ProtocolClickableSpan.OnAgreementClickListener {
	/**
	 * Set only when onProgress sees 100, so that onResume repeats the version check after a
	 * finished download. An error resets it to false.
	 */
	boolean updateFinished = false;

	// 点击返回键时， 时间临时变量 ，（按两次会关闭）
	private static long lastBackPressTime = -1;
	/**
	 * Both fields are static, so the double-press window survives when this activity is recreated.
	 * lastBackPressTime is never reset to -1 after the first press.
	 */
	private static long currentBackPressTime = -1;


	private EditText phoneEdit, passwordEdit;
	private TextView loginPwdErrorView, activateButton, loginButton, contactServiceView;
	private LinearLayout forgetLayout;
	/**
	 * After verifyPasswordAndLogin runs, passWord holds the encoded password, while plainPassword
	 * keeps the typed text that saveLoginInfo stores.
	 */
	private String userCard, passWord,  plainPassword;

	// 登录成功到首页后需要 生成并保存 dlGuid
	boolean needSetGuid = true;
	private String emptyText = "";

	// 渠道名
	private String channelName;

	// 加载 App Service对象
	private ServiceConnection apkServiceConnection = null;
	/**
	 * Set in onServiceConnected. Its listener is this activity, which is how download progress
	 * reaches onProgress.
	 */
	private UpdateApkService updateApkService = null;
	private AlertDialogBuilder updateDialog;
	/**
	 * Only gates the "正在更新 n %" text in onProgress. It becomes true just before downloadApk binds
	 * the service.
	 */
	private boolean isDownloading = false;

	//发起登录请求
	private void requestLogin() {
		// Hides any error from the previous attempt. The request body carries no password, because
		// the reply is checked against the encoded typed password in onDataChanged.
		loginPwdErrorView.setVisibility(View.GONE);
		String url = "https://api.learning.example/api/UsersInfo/GetLoginAPP";
		RequestParams params = new RequestParams(url);
		Map<String, String> loginMap = new HashMap<>();
		loginMap.put("s_idnumber", userCard);
		loginMap.put("s_customerno", "jlrs-2022");
		loginMap.put("operateDevice", "android");
		String loginJson = JsonUtils.toJson(loginMap);

		params.setAsJsonContent(true);
		params.setBodyContent(loginJson);
		// NO_PROXY makes the request bypass any system proxy; the other two requests here do the
		// same.
		params.setProxy(Proxy.NO_PROXY);

		LogUtils.debug("登录 ： " + params+"\njsonMap:"+loginJson);
		// The reply comes back to this DataListener under the tag "login": onDataChanged on
		// success, onDataError otherwise.
		new ApiClient(this).login(ApiClient.postMethod, this, "login", params);

	}

	/**
	 * 初始化更新服务的连接
	 */
	private void createServiceConnection() {
		apkServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The instanceof check ignores any binder that is not UpdateApkService's own, so
				// updateApkService stays null in that case.
				if (service instanceof UpdateApkService.UpdateBinder) {
					updateApkService = ((UpdateApkService.UpdateBinder) service).getService(LogInActivity.this);
					updateApkService.setListener(LogInActivity.this);//注册onProgress方法，接收Service的回调
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
			}
		};
	}

	private static String agreementText = "我已同意并接受《用户协议》及《隐私政策》";
	private static String userAgreementTitle = "《用户协议》";
	private static String privacyPolicyTitle = "《隐私政策》";
	private TextView protocolTextView;
	private CheckBox protocolCheckBox;

	//用户隐私政策文字
	private void initProtocolText() {
		SpannableStringBuilder spannedStr = new SpannableStringBuilder();
		spannedStr.append(agreementText);

		// The span reports its title back to onAgreementClick, which matches it against the same
		// title constants.
		ProtocolClickableSpan htS1 = new ProtocolClickableSpan(this, this, userAgreementTitle);
		htS1.setColor(R.color.white);
		htS1.setUnderline(false);
		// Span bounds come from indexOf on the agreement text. "《用户协议》" starts after the seven
		// characters "我已同意并接受", so it covers 7 to 13. "《隐私政策》" follows "及" and covers 14 to 20.
		// Editing agreementText without keeping both titles inside it makes indexOf return -1 and
		// the spans invalid.
		spannedStr.setSpan(htS1, agreementText.indexOf(userAgreementTitle), agreementText.indexOf(userAgreementTitle) + userAgreementTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ProtocolClickableSpan htS2 = new ProtocolClickableSpan(this, this, privacyPolicyTitle);
		htS2.setColor(R.color.white);
		htS2.setUnderline(false);
		spannedStr.setSpan(htS2, agreementText.indexOf(privacyPolicyTitle), agreementText.indexOf(privacyPolicyTitle) + privacyPolicyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		protocolTextView.setText(spannedStr);

		protocolTextView.setText(spannedStr);
		// Without LinkMovementMethod, taps on the clickable spans would not be dispatched.
		protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// 提示当前账户不属于该平台
	private void showWrongPlatformDialog() {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("登录错误:当前账户不属于该平台，请核实后登陆！");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	/**
	 * 检查更新
	 */
	private void requestVersionInfo() {
		String urlStr = "https://api.learning.example/api/APPVersions/GetListByWhere";
		RequestParams params = new RequestParams(urlStr);

		String connectJson = JsonUtils.buildJson("CustomerNo", "jlrs-2022");
		params.setAsJsonContent(true);
		params.setBodyContent(connectJson);
		params.setProxy(Proxy.NO_PROXY);
		LogUtils.debug("版本更新  url : " + params + "\n paramsJson:" + connectJson);
		// Handled in onDataChanged under "version_flag", where versionCode is compared with the
		// installed one.
		new ApiClient(this).checkVersionUpdate(null, this, "version_flag", params);
	}

	@Override
	protected void initData() {
		// initData reads activateButton and protocolTextView, so it relies on initView having
		// already found those views.
		channelName = ChannelUtils.getMetaDataValue(this, "UMENG_CHANNEL");
		// A channel name containing this marker hides the activate button, so onClick's activate
		// branch is never reached on that channel.
		if (channelName.contains("qh360")) {
			activateButton.setVisibility(View.GONE);
		}
		initProtocolText();


		//每次登录前清空历史dlGuid
		String dlGuidStr = sharedPrefs.getString("dlGuid", "");
		LogUtils.debug("dlGuidStr:" + dlGuidStr);
		sharedPrefs.putString("dlGuid", "");
		dlGuidStr = sharedPrefs.getString("dlGuid", "");
		LogUtils.debug("dlGuidStr1:" + dlGuidStr);

		Intent intent = getIntent();
		// This extra is set when another device has taken over the account. Returning after the
		// dialog skips auto-login, so the user is not signed straight back in.
		boolean isTip = intent.getBooleanExtra("loginOutTip", false);

		if (isTip) {
			AlertDialogBuilder tipDialog = new AlertDialogBuilder(this);
			tipDialog.setTitle("温馨提示");
			tipDialog.setMessage("您的账户已在其他设备登录，请您核实！");
			tipDialog.setConfirmText("已知晓");
			tipDialog.setConfirmListener(v -> tipDialog.dismiss());
			tipDialog.create().show();
			return;
		}


		//			登录过就 自动显示以前登录的
		userCard = sharedPrefs.getString("userCard", "").trim();
		passWord = sharedPrefs.getString("passWord", "").trim();
		LogUtils.debug("initData 本地保存的账号 ：" + userCard + " , 密码 ：" + "******");
		// Auto-login needs both a saved account and a saved password. It then calls requestLogin
		// without the checkbox, format and fast-click checks that onClick applies.
		if (!userCard.equals("") && !passWord.equals("")) {
			phoneEdit.setText(userCard);
			passwordEdit.setText(passWord);
			int netWorkState = NetworkUtils.getNetworkState(this);
			// -1 is the value the network check treats as having no connection; the same test
			// appears in onClick and showUpdateDialog.
			if (netWorkState == -1) {
				ToastUtils.show(this, "请连接网络！");
				return;
			}
			requestLogin();
		}
	}

	/**
	 * 设置状态栏颜色
	 */
	@Override
	protected void initImmersionBar() {
		// reset discards settings inherited from the base call, so only the options below take
		// effect once init applies them.
		super.initImmersionBar();
		com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
		immersionBar.reset();
		immersionBar.statusBarColor(R.color.titlebar_color2);
		immersionBar.fitsSystemWindows(true);
		immersionBar.transparentNavigationBar();
		immersionBar.init();
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initView() {
		// The version request is sent before the views are bound. Its reply arrives later through
		// onDataChanged and uses updateDialog, not these views.
		requestVersionInfo();
		org.xutils.x.view().inject(this);

		forgetLayout = findViewById(R.id.forget_layout);
		passwordEdit = findViewById(R.id.et_password);
		phoneEdit = findViewById(R.id.et_phone);
		loginPwdErrorView = findViewById(R.id.tv_login_pwd_error);
		loginButton = findViewById(R.id.btn_login);
		activateButton = findViewById(R.id.btn_activate);
		contactServiceView = findViewById(R.id.contact_serviceq_tv);
		protocolCheckBox = findViewById(R.id.protocol_check_login);
		protocolTextView = findViewById(R.id.tv_login_protocol);

		contactServiceView.setOnClickListener(this);
		forgetLayout.setOnClickListener(this);
		activateButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);

	}


	/**
	 * 点击返回键时， 时间临时变量 ，（按两次会关闭）
	 */
	@Override
	public void onBackPressed() {
		// Example: a first press at 0 ms records the time. A second press at 1500 ms is within
		// 2000 ms, so the app exits. A press at 2500 ms only repeats the toast and becomes the new
		// reference time.
		if (LogInActivity.lastBackPressTime == -1) {
			ToastUtils.show(this, "再次点击退出应用");
			LogInActivity.lastBackPressTime = System.currentTimeMillis();
		} else {
			LogInActivity.currentBackPressTime = System.currentTimeMillis();
			if (LogInActivity.currentBackPressTime - LogInActivity.lastBackPressTime > 2000) {
				ToastUtils.show(this, "再次点击退出应用");
				LogInActivity.lastBackPressTime = LogInActivity.currentBackPressTime;
			} else {
				// 退出整个应用
				AppDataManager instance = AppDataManager.getInstance();
				// exitApp on the shared AppDataManager closes the whole app, not just this screen.
				instance.exitApp();
			}
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void onClick(View view) {
		// The network state is read for every click, but only the login branch uses it.
		int netWorkState = NetworkUtils.getNetworkState(this);
		switch (view.getId()) {
			// 登录时 ， 检查 账号、密码 是否填完整，网络是否连接  等
			case R.id.tv_login_btn:
			case R.id.btn_login:

				if (netWorkState == -1) {
					ToastUtils.show(this, "请连接网络！");
					return;
				}
				// The fields are refilled from the inputs on each tap, replacing any encoded
				// password left over from an earlier verifyPasswordAndLogin.
				userCard = phoneEdit.getText().toString().trim();
				passWord = passwordEdit.getText().toString().trim();

				if (TextUtils.isEmpty(userCard)) {
					ToastUtils.show(this, "请输入登录账号");
					return;
				}
				if (TextUtils.isEmpty(passWord)) {
					ToastUtils.show(this, "请输入登录密码");
					return;
				}

				if (!protocolCheckBox.isChecked()) {
					ToastUtils.show(this, "请先勾选同意" + userAgreementTitle + "、" + privacyPolicyTitle);
					return;
				}

				// The account must pass either the phone-number check or the ID-card check.
				if (!InputValidator.isPhoneNumber(userCard) && !InputValidator.isIdCardNumber(userCard)) {
					ToastUtils.show(this, "请输入正确的手机号或者身份证号码");
					return;
				}

				// While isFastClick returns true, taps are dropped, so rapid repeats do not send
				// duplicate login requests.
				boolean isToast_flag = InputValidator.isFastClick();

				if (!isToast_flag) {
					LogUtils.debug("点击登录 ======= 账号 ：" + userCard + " , 密码 ：" + "******");
					requestLogin();
				}
				break;
			case R.id.btn_activate:
				// Only channels whose name contains this marker open in-app registration; all
				// others show a dialog pointing to the web site.
				if (channelName.contains("yingyongbao")) {
					Intent intent = new Intent(this, RegisterActivity.class);
					navigator.start(this, intent, true);
				} else {
					CommonDialog<MessageDialog> bottomMessageDialog = new MessageDialog(this);
					bottomMessageDialog.setCancelText((CharSequence) null);
					((MessageDialog) bottomMessageDialog).setMessage("请前往电脑端进行注册\nhttps://web.learning.example");
					((MessageDialog) bottomMessageDialog).setMessageSelectable(true);
					((MessageDialog) bottomMessageDialog).show();
				}
				break;
			case R.id.contact_serviceq_tv:
				startActivity(new Intent(this, QserviceActivity.class));
				break;
			case R.id.forget_layout:
				Intent intent = new Intent(this, FindPassWord1Activity.class);
				navigator.start(this, intent, true);
				break;
			case R.id.tv_login_protocol:
				// Tapping the agreement text outside the two spans toggles the checkbox.
				protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
				break;
			default:
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A download still running is unbound here; onProgress nulls the connection when one ends.
		if (null != apkServiceConnection) {
			unbindService(apkServiceConnection);
		}
		// Dismissing here keeps an open update dialog from outliving the activity.
		if (null != updateDialog) {
			updateDialog.dismiss();
		}
	}

	@Override
	public void onProgress(int progress) {
		if (null != updateDialog) {
			// A negative progress value means the download failed. Its absolute value is checked
			// against 404, so -404 adds the wrong-address toast.
			if (progress < 0) {
				updateDialog.setProgressText("更新异常" + progress);
				if (Math.abs(progress) == 404) {
					ToastUtils.show(this, "更新地址有误");
				}
				unbindService(apkServiceConnection);
				// The connection is nulled after unbinding so that onDestroy does not unbind again
				// and downloadApk builds a new one for a retry.
				apkServiceConnection = null;
				updateDialog.setButtonVisibility(0);
				updateFinished = false;
				return;
			}
			updateDialog.setProgress(progress);
			if (isDownloading) {
				updateDialog.setProgressText("正在更新 " + progress + " % ......");
			}
			// At 100 the dialog closes and the service is released; updateFinished then makes
			// onResume re-run the version check.
			if (progress == 100) {
				updateDialog.dismiss();
				unbindService(apkServiceConnection);
				apkServiceConnection = null;
				updateDialog.setButtonVisibility(0);
				updateFinished = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This re-check happens only after a completed download; a failed one leaves
		// updateFinished false.
		if (updateFinished) {
			requestVersionInfo();
		}
	}

	@Override
	public void onDataChanged(String dataTag, Object data) {
		if (dataTag.equals("login")) {
			Intent intent = new Intent();
			LoginInfo.DataBean dataBean = (LoginInfo.DataBean) data;
			// A null bean returns without any message, leaving the screen as it was.
			if (dataBean == null)
				return;
			LogUtils.debug("数据返回成功!" + dataBean.toString());
			LogUtils.debug("登录数据异常");
			//本地输入的密码（加密后）与后台返回密码进行比对
			String addToPWD = PasswordEncoder.encode(passWord).trim();
			// The typed password is encoded and compared with the server's encoded password; a
			// mismatch shows the inline error view as well as a toast.
			if (!addToPWD.equals(dataBean.getS_loginpwd())) {
				ToastUtils.show(this, "您输入的密码有误！");
				loginPwdErrorView.setVisibility(View.VISIBLE);
				LogUtils.debug("登录密码输入错误");
				return;
			}
			loginPwdErrorView.setVisibility(View.GONE);
			// The account must belong to the same customer number that requestLogin sent, or the
			// wrong-platform dialog is shown.
			if ("jlrs-2022".equals(dataBean.getS_customerno())) {

				LogUtils.debug("是否完善 ： " + dataBean.getI_state());
				// State 1 continues the login, state 2 asks the user to complete their information
				// on the web, and any other state is reported as frozen with the value appended.
				if (dataBean.getI_state() == 1) {
					verifyPasswordAndLogin(dataBean, intent);
				} else if (dataBean.getI_state() == 2) {
					CommonDialog<MessageDialog> bottomMessageDialog = new MessageDialog(this);
					bottomMessageDialog.setCancelText((CharSequence) null);
					((MessageDialog) bottomMessageDialog).setMessage("请前往电脑端完善信息\nhttps://web.learning.example");
					((MessageDialog) bottomMessageDialog).setMessageSelectable(true);
					((MessageDialog) bottomMessageDialog).show();
				} else {
					ToastUtils.show(this, "登录失败,此账号已被冻结！" + dataBean.getI_state());
				}
			} else {
				showWrongPlatformDialog();
			}
		} else if (dataTag.equals("setUserGuid_code")) {
			UserGuidInfor guidInfo = (UserGuidInfor) data;
			String dlGuidStr = guidInfo.getInfo();
			LogUtils.debug("重置guid：" + dlGuidStr);
			// A null or blank guid stops here, so dlGuid stays empty, as cleared by saveGuid, and
			// home is not opened.
			if (dlGuidStr == null || dlGuidStr.trim().isEmpty()) {
				ToastUtils.show(this, "登录验证失败，请重新登录！");
				return;
			}
			ToastUtils.show(this, "登录成功！");
			LogUtils.debug("重置guid：" + dlGuidStr);
			sharedPrefs.putString("dlGuid", dlGuidStr);
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			navigator.start(this, intent, false);

		} else if (dataTag.equals("version_flag")) {
			VersionUpdateInfo.DataBean dataBean = (VersionUpdateInfo.DataBean) data;
			LogUtils.debug("版本更新数据  msg : " + dataBean.toString());
			// parseInt throws NumberFormatException if the server's versionCode is not a plain
			// integer.
			int versionCode = Integer.parseInt(dataBean.getVersionCode());
			String versionUrl = dataBean.getDownloadUrl();

			LogUtils.debug("服务器 versionName ： " + dataBean.getVersionName());
			int code = VersionUtils.getVersionCode(this);
			// Example: installed code 12 and server code 13 open the dialog; equal or older server
			// codes do nothing.
			if (code < versionCode) {
				showUpdateDialog(versionUrl);
			}
		}
	}


	@Override
	public void onDataError(String dataTag, Object data) {
		LogUtils.debug("获取失败返回数据:" + data.toString());

		if (dataTag.equals("login")) {
			LoginInfo loginInfo = (LoginInfo) data;
			LogUtils.debug("获取失败返回数据:" + loginInfo.toString());
			if (101 == loginInfo.getStatusCode()) {
				showWrongPlatformDialog();
			} else if (loginInfo.getInfo().contains("未注册")) {
				CommonDialog<MessageDialog> bottomMessageDialog = new MessageDialog(this);
				bottomMessageDialog.setCancelText((CharSequence) null);
				((MessageDialog) bottomMessageDialog).setMessage("此账号未注册，请前往电脑端进行注册 https://web.learning.example");
				((MessageDialog) bottomMessageDialog).setMessageSelectable(true);
				((MessageDialog) bottomMessageDialog).show();
			} else {
				ToastUtils.show(this, loginInfo.getInfo());
			}
		}
	}

	/**
	 * 检测更新提示框
	 */
	private void showUpdateDialog(String versionUrl) {
		int netWorkState = NetworkUtils.getNetworkState(this);

		LogUtils.debug("dilogUtils == null:" + updateDialog);
		// A single dialog builder is reused, and any dialog already shown is dismissed before
		// being rebuilt.
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		if (updateDialog == null) {
			updateDialog = new AlertDialogBuilder(this);
		}

		updateDialog.setTitle("发 现 更 新");
		if (netWorkState != -1) {
			updateDialog.setMessage("检测到有新版本，为了不影响您的学习体验，请尽快更新");
			updateDialog.setConfirmText("更新");

			// 提示框 点击 更新按钮
			updateDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without the permission, the tap only writes a log and the dialog stays open.
					boolean isHasFoundation = InputValidator.hasPermission(LogInActivity.this);
					if (!isHasFoundation) {
						LogUtils.debug("没有该权限无法使用此功能");
						return;
					}

					// The size checks run on a background thread because getContentLength looks up
					// the remote file. Binding then returns to the UI thread through
					// runOnUiThread.
					new Thread(() -> {
						// 获取 手机可用存储空间
						long sDcardM = FileUtils.getAvailableSize();
						// 获取链接文件的 大小
						long contentLength = FileUtils.getContentLength(versionUrl);
						// Dividing by 1048576 (1024 × 1024) turns bytes into megabytes for the
						// log; 31457280 B is logged as 30MB.
						LogUtils.debug("链接文件内容大小：" + contentLength + " B\n转换后：" + (contentLength / 1048576) + "MB");

						// 版本更新文件 大于 手机可用空间，就提示无法更新
						if (contentLength > sDcardM) {
							runOnUiThread(() -> ToastUtils.show(LogInActivity.this, "手机存储空间不足，无法更新"));
						} else {
							LogUtils.debug("thread 0000：" + Thread.currentThread());
							runOnUiThread(() -> {
								LogUtils.debug("thread 1111：" + Thread.currentThread());
								isDownloading = true;
								downloadApk(versionUrl);
							});
						}
					}).start();
				}
			});
		} else {
			updateDialog.setMessage("当前为无网络状态，如需更新，请连接网络继续操作。");
			updateDialog.setConfirmText("好的");
			updateDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
				}
			});
		}
		updateDialog.create().show();
		// Non-cancelable means back or an outside tap cannot close it; only the dialog's own
		// buttons can.
		updateDialog.setCancelable(false);
	}

	@SuppressWarnings("unused")
	private void verifyPasswordAndLogin(LoginInfo.DataBean dataBean, Intent intent) {
		String addToPSD = "";
		LogUtils.debug("加密前：" + "******");
		//储存密码未加密版，为了统计上传的时候使用。
		plainPassword = passWord;
		// The plain text is kept in plainPassword before passWord is overwritten with its encoded
		// form, so the stored login can be re-entered into the password field later.
		addToPSD = PasswordEncoder.encode(passWord).trim();
		passWord =addToPSD;
		LogUtils.debug("加密后：" + "******" + ",服务器密码：" + "******");
		if (passWord.equals(dataBean.getS_loginpwd())) {
			LogUtils.debug("登陆成功 ======= 账号 ：" + userCard + " , 密码 ：" + "******");
			enterHome(dataBean, intent);
		} else {
			ToastUtils.show(this, "您输入的密码有误！");
			return;
		}
	}

	private void downloadApk(String versionUrl) {
		// onProgress nulls the connection after each finished or failed download, so it is rebuilt
		// here for a new one.
		if (null == apkServiceConnection) {
			createServiceConnection();
		}
		LogUtils.debug("downLoadApk  msg : " + versionUrl);
		Intent intent = new Intent(this, UpdateApkService.class);
		intent.putExtra("url", versionUrl);
		// BIND_AUTO_CREATE starts the service if needed. The service reads the download address
		// from the "url" extra.
		bindService(intent, apkServiceConnection, Context.BIND_AUTO_CREATE);
		updateDialog.setProgressVisible(true);
		updateDialog.setButtonVisibility(4);
		updateDialog.setProgressTitle("正在更新");
	}

	/**
	 * 保存 dlGuid
	 */
	private void saveGuid(int userId) {

		// Clearing dlGuid before the request means a failed or blank reply leaves no old value
		// behind.
		sharedPrefs.putString("dlGuid", "");

		String url = "https://api.learning.example/api/UsersInfo/SetGuid";

		RequestParams params = new RequestParams(url);

		String connectJson = JsonUtils.buildJson("userid", Integer.toString(userId));
		params.setAsJsonContent(true);
		params.setBodyContent(connectJson);
		params.setProxy(Proxy.NO_PROXY);

		LogUtils.debug("登录成功后  调用接口保存当前登录用户 :" + params);
		// The reply arrives in onDataChanged as "setUserGuid_code", which stores the guid and
		// opens HomeActivity.
		new ApiClient(this).ssoLoginSet(this, "setUserGuid_code", params);


	}

	/**
	 * 保存登录返回数据
	 */
	private void saveLoginInfo(LoginInfo.DataBean dataBean) {
		sharedPrefs.putString("uid", dataBean.getI_id() + "");
		sharedPrefs.putString("userName", dataBean.getS_realname());
		sharedPrefs.putString("loginStr", JsonUtils.toJson(dataBean));
		LogUtils.debug("登录返回数据保存 json ： " + JsonUtils.toJson(dataBean));

		sharedPrefs.putString("userCard", userCard);
		// The stored account and password are what initData reads back for auto-login on the next
		// launch.
		sharedPrefs.putString("passWord", plainPassword);



	}

	@Override
	public void onAgreementClick(String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}
		// Titles that match neither constant are ignored.
		switch (title) {
			case "《用户协议》":
				// Type 1 opens the user agreement and type 2 the privacy policy.
				openPrivacyProtocol(1, "用户协议");
				break;
			case "《隐私政策》":
				openPrivacyProtocol(2, "隐私政策");
				break;
		}

	}

	/**
	 * 打开隐私协议界面
	 */
	private void openPrivacyProtocol(int protocolType, String type) {
		PrivacyProtocolActivity.start(this, protocolType, type);
	}

	private void enterHome(LoginInfo.DataBean dataBean, Intent intent) {
		saveLoginInfo(dataBean);

		// With needSetGuid set, navigation waits for the guid reply in onDataChanged; otherwise
		// home opens at once.
		if (needSetGuid) {
			saveGuid(dataBean.getI_id());
		} else {
			ToastUtils.show(this, "登录成功！");
			intent.setClass(this, HomeActivity.class);
			navigator.start(this, intent, false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}


}
