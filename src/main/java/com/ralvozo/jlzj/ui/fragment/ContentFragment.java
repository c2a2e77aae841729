/*
 * Home-screen fragment that inflates the main layout, routes taps on its tiles, search box and
 * recommendation list to other activities, and shows an in-app update flow. Network results come
 * back through the DataListener callbacks: ApiClient requests are tagged, and onDataChanged
 * dispatches on that tag string. A version check runs on every onResume. When the server reports a
 * higher version code, a dialog offers the update. Confirming it checks permission and free space
 * on a worker thread, then binds UpdateApkService on the UI thread. The service reports download
 * progress to onProgress, which drives the shared updateDialog and unbinds updateConnection when
 * the download ends.
 */
package com.ralvozo.jlzj.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.listener.DataListener;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.activity.BooksActivity;
import com.ralvozo.jlzj.ui.activity.ClassResourceActivity;
import com.ralvozo.jlzj.ui.activity.ForumActivity;
import com.ralvozo.jlzj.ui.activity.HomeActivity;
import com.ralvozo.jlzj.ui.activity.MessageActivity;
import com.ralvozo.jlzj.ui.activity.NewClassResourceActivity;
import com.ralvozo.jlzj.ui.activity.NewsActivity;
import com.ralvozo.jlzj.ui.activity.NoticeActivity;
import com.ralvozo.jlzj.ui.activity.ProfessionalActivity;
import com.ralvozo.jlzj.ui.activity.QserviceActivity;
import com.ralvozo.jlzj.ui.activity.SearchActivity;
import com.ralvozo.jlzj.ui.activity.StudyCenterActivity;
import com.ralvozo.jlzj.ui.activity.UpdateApkService;
import com.ralvozo.jlzj.ui.adapter.ContentFragmentAdapter;
import com.ralvozo.jlzj.ui.adapter.base.BaseQuickAdapter;
import com.ralvozo.jlzj.ui.adapter.base.BaseViewHolder;
import com.ralvozo.jlzj.ui.entity.ClassRecommendInfo;
import com.ralvozo.jlzj.ui.entity.VersionUpdateInfo;
import com.ralvozo.jlzj.utils.AlertDialogBuilder;
import com.ralvozo.jlzj.utils.ChannelUtils;
import com.ralvozo.jlzj.utils.FileUtils;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.NetworkUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.utils.VersionUtils;
import com.ralvozo.jlzj.view.MyListView;

import org.xutils.http.RequestParams;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click handler for every tile, the item-click handler for the recommendation
 * list, and the DataListener for both ApiClient responses and UpdateApkService progress, since it
 * passes itself to each of them.
 */
public class ContentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DataListener {
	
	private View view;
	private MyListView listView;
	private ImageView drawerImage;
	private LinearLayout bbs;
	private RelativeLayout notifyLayout;
	private ImageView qserviceImage;
	private TextView btn_empty;
	private EditText search;
	private LinearLayout classresource, studyCenterLayout, newGpLayout;
	/**
	 * Replaced wholesale when recommendation data arrives; onItemClick indexes it by row position,
	 * so it must stay the same list the adapter was built from.
	 */
	private ArrayList<ClassRecommendInfo.DataBean> classrecommendList;
	private ContentFragmentAdapter adapter;//推荐课程适配器
	/**
	 * Created lazily by showUpdateDialog and then reused; onProgress and downloadApk expect it to
	 * be non-null by the time they run.
	 */
	private AlertDialogBuilder updateDialog;
	/**
	 * Null until initServiceConnection runs, and set back to null by onProgress after unbinding,
	 * which is why downloadApk rebuilds it when it is null.
	 */
	private ServiceConnection updateConnection = null;
	private UpdateApkService updateService = null;
	private Intent updateIntent = null;
	/**
	 * Set to true on the UI thread just before binding; it gates the percentage text in onProgress
	 * and the unbind in onDestroy.
	 */
	private boolean downloadStarted = false;


	// 轮播图请求参数只记录日志，不使用动态banner
	private void loadBanner() {
		// The stored guid and uid default to empty strings when absent; these parameters are only
		// logged and no request is dispatched from here.
		RequestParams params = new RequestParams("https://api.elearning.example/api/carouselService.aspx");
		params.addBodyParameter("type", "app");
		params.addBodyParameter("action", "findcarouselall");
		params.addBodyParameter("guid", sharedPrefs.getString("guid", ""));
		params.addBodyParameter("uid", sharedPrefs.getString("uid", ""));
		params.addBodyParameter("pagesize", "5");
		params.addBodyParameter("currentpage", "1");
		params.addBodyParameter("filter", "type=1");
		params.addBodyParameter("order", "");
		LogUtils.d("*****网络请求banner数据params = " + params);

		// The try block wraps nothing but a log call.
		try {
			LogUtils.info("不使用动态banner");
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * 推荐课程信息
	 */
	private void loadCourseRecommend() {
		// 发送post方法请求数据
		RequestParams params = new RequestParams("https://api.elearning.example/api/Course/GetCenterList");

		// The body is a single JSON pair, num set to "15", sent as JSON content rather than form
		// fields.
		String json = JsonUtils.toJson("num","15");
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		// NO_PROXY makes the connection go direct and ignore any system proxy setting;
		// checkVersion does the same.
		params.setProxy(Proxy.NO_PROXY);
		Log.e("jl","推荐课程数据 ： "+params+" , json : "+json);
		// The "classRecommend_list" tag routes the result to onDataChanged.
		new ApiClient(getActivity()).getClassRecommend(ApiClient.postMethod, this, "classRecommend_list", params);
	}

	private void initServiceConnection() {
		// Built before any bind so downloadApk always has a connection to pass; disconnection is
		// ignored, so updateService keeps its last reference.
		updateConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
				// Any binder that is not an UpdateBinder leaves updateService untouched; otherwise
				// the service receives this fragment as its progress listener plus the host
				// activity.
				if (iBinder instanceof UpdateApkService.UpdateBinder) {
					updateService = ((UpdateApkService.UpdateBinder) iBinder).getService(ContentFragment.this);
					updateService.attachActivity(getActivity());
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
			}
		};
	}

	/**
	 * Order matters: sharedPrefs must be set before loadBanner reads guid and uid, and the empty
	 * list exists before the request so onItemClick never sees null.
	 */
	private void initData() {
		sharedPrefs = SpUtils.getInstance(MyApplication.getInstance());
		initServiceConnection();
		// 加载轮播图数据
		loadBanner();
		classrecommendList = new ArrayList<>();
		loadCourseRecommend();
	}

	private void initYearSelector() {
		String channelName = ChannelUtils.getMetaData(activity, "UMENG_CHANNEL");
		LinearLayout contentLayout = view.findViewById(R.id.ll_content_all);
		LinearLayout studyYearLayout = view.findViewById(R.id.ll_study_years);
		RecyclerView contentRecyclerView = view.findViewById(R.id.rv_content_years);

		// The channel value taken from manifest metadata selects exactly one of two layouts: the
		// general tile area or the year grid.
		boolean isHuawei = channelName.contains("huawei");
		contentLayout.setVisibility(isHuawei ? View.GONE : View.VISIBLE);
		studyYearLayout.setVisibility(isHuawei ? View.VISIBLE : View.GONE);

		List<String> years = new ArrayList<>();
		years.add("2026");
		years.add("2025");
		years.add("2024");
		years.add("2023");
		years.add("2022");
		years.add("2021");
		years.add("2020");

		// Three columns, so the seven year entries lay out as rows of three, three and one.
		contentRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
		YearAdapter yearAdapter = new YearAdapter(years);
		contentRecyclerView.setAdapter(yearAdapter);

		yearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The identity check limits handling to this adapter; the tapped position picks
				// the year string, which StudyCenterActivity receives as the "year" extra.
				if (adapter == yearAdapter) {
					String year = yearAdapter.getData().get(position);
					LogUtils.debug("选择的year values:" + year);
					Intent intent = new Intent();
					intent.setClass(activity, StudyCenterActivity.class);
					intent.putExtra("year", year);
					activityLauncher.launch(ContentFragment.this.getActivity(), intent, true);
				}
			}
		});
	}

	/**
	 * Binds views from the inflated layout and registers this fragment as their click handler;
	 * onDataChanged later relies on listView and btn_empty being set here.
	 */
	private void initViews() {
		listView = view.findViewById(R.id.listview);
		drawerImage = view.findViewById(R.id.img_showdrawer);
		search = view.findViewById(R.id.search_layout);//搜索框
		notifyLayout = view.findViewById(R.id.notify_layout);
		btn_empty = view.findViewById(R.id.btn_empty);
		classresource = view.findViewById(R.id.classResource_layout);//课程资源
		studyCenterLayout = view.findViewById(R.id.studyCenter_layout);
		LinearLayout testCenter_layout = view.findViewById(R.id.testCenter_layout);
		newGpLayout = view.findViewById(R.id.books_layout);
		bbs = view.findViewById(R.id.BBS_layout);
		professionalLayout = view.findViewById(R.id.professional_layout);
		newCenterLayout = view.findViewById(R.id.newCenter_layout);
		notifyCenterLayout = view.findViewById(R.id.notifyCenter_layout);
		qserviceImage = view.findViewById(R.id.home_qservice_img);// 企服在线点击
		notifyCenterLayout.setOnClickListener(this);
		newCenterLayout.setOnClickListener(this);
		professionalLayout.setOnClickListener(this);
		bbs.setOnClickListener(this);
		studyCenterLayout.setOnClickListener(this);
		classresource.setOnClickListener(this);
		newGpLayout.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		drawerImage.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Not focusable, so tapping does not raise the keyboard; the click opens SearchActivity
		// instead.
		search.setFocusable(false);
		search.setOnClickListener(this);
		btn_empty.setOnClickListener(this);
		qserviceImage.setOnClickListener(this);
	}

	/*
	 *立即更新检测
	 */
	private void checkVersion() {
		// The reply arrives tagged "version_flag", either in onDataChanged or in onDataError.
		RequestParams params = new RequestParams("https://api.elearning.example/api/APPVersions/GetListByWhere");
		String json = JsonUtils.toJson("CustomerNo", "YOUR_CUSTOMER_NO");
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		params.setProxy(Proxy.NO_PROXY);
		LogUtils.info("版本更新  url : " + params + "\n paramsJson:" + json);
		new ApiClient(getContext()).checkVersionUpdate(null, this, "version_flag", params);
	}


	@Override
	public void onClick(View v) {
		// One Intent is prepared up front and given a target class only in the switch branches
		// that launch an activity.
		Intent intent = new Intent();
		if (v.getId() == R.id.btn_empty) {

			// The empty-state button retries the recommendation request; onDataChanged hides it
			// again on success.
			loadCourseRecommend();

		} else if (v.getId() == R.id.img_showdrawer) {
			((HomeActivity) getActivity()).openDrawer();
		} else {
			switch (v.getId()) {
				case R.id.newCenter_layout://新闻中心
					intent.setClass(getContext(), NewsActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.notifyCenter_layout:
					// 通知中心
					intent.setClass(getContext(), NoticeActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.professional_layout:
					intent.setClass(getContext(), ProfessionalActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.books_layout://教材专区

					intent.setClass(getContext(), BooksActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.studyCenter_layout:
					intent.setClass(getContext(), StudyCenterActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.classResource_layout://课程资源

					intent.setClass(getContext(), NewClassResourceActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.notify_layout:

					intent.setClass(getContext(), MessageActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.search_layout://搜索

					intent.setClass(getContext(), SearchActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.BBS_layout://论坛
					intent.setClass(getContext(), ForumActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				case R.id.home_qservice_img://企服
					intent.setClass(getContext(), QserviceActivity.class);
					activityLauncher.launch(getActivity(), intent, true);
					break;
				// The header image only logs; it is not registered as a click target in initViews.
				case R.id.header_imageview:
					LogUtils.info("首页点击轮播?");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Declared here but assigned in initViews, which runs from onCreateView.
	 */
	private LinearLayout professionalLayout;
	private LinearLayout newCenterLayout;
	private LinearLayout notifyCenterLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters from XML are not applied
		// against the container.
		view = inflater.inflate(R.layout.fragment_content_home, null);
		// 初始化沉浸式
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.titleBar(view.findViewById(R.id.include_home_search));
		immersionBar.transparentNavigationBar();
		immersionBar.statusBarDarkFont(false);
		immersionBar.statusBarAlpha(0.01f);
		immersionBar.init();
		// Views must exist before initData starts requests whose callbacks touch listView and
		// btn_empty; initYearSelector also reads the inflated view.
		initViews();
		initData();
		initYearSelector();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A download still running is unbound here; onProgress nulls the connection when one ends.
		if (downloadStarted && updateConnection != null) {
			activity.unbindService(updateConnection);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes classrecommendList, and the id is turned into a String by
		// concatenation with an empty string.
		Intent intent = new Intent(getContext(), ClassResourceActivity.class);
		intent.putExtra("id", classrecommendList.get(position).getI_id() + "");
		intent.putExtra("clickSoure", "isClassRecommend");
		activityLauncher.launch(getActivity(), intent, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause keeps the dialog from outliving the visible screen; onResume runs
		// checkVersion again, so it can be shown anew.
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}


	/**
	 * 更新下载进度
	 */
	@Override
	public void onProgress(int progress) {
		// Negative values signal a failure code, and 100 means the download finished. For example,
		// -404 shows the failure text with the code and a wrong-address toast, then unbinds. The
		// values 0 and 4 passed to setButtonVisibility match View.VISIBLE and View.INVISIBLE.
		if (updateDialog != null) {
			if (progress < 0) {
				updateDialog.setProgressText("更新异常" + progress);
				if (Math.abs(progress) == 404) {
					ToastUtils.show(getContext(), "更新地址有误");
				}

				// Nulling after the unbind stops onDestroy from unbinding the same connection a
				// second time, and it makes downloadApk build a fresh one next time.
				activity.unbindService(updateConnection);
				updateConnection = null;
				updateDialog.setButtonVisibility(0);
			} else {
				updateDialog.setProgress(progress);
				if (downloadStarted) {
					updateDialog.setProgressText("正在更新 " + progress + " % ......");
				}
				// 下载完成后关闭弹窗并解绑服务
				if (progress == 100) {
					updateDialog.dismiss();
					activity.unbindService(updateConnection);
					updateConnection = null;
					updateDialog.setButtonVisibility(0);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen re-requests version data and may show
		// the update dialog again.
		checkVersion();
	}

	@Override
	public void onDataChanged(String api, Object data) {
		// Dispatch is by the tag passed to ApiClient; "loop_list" results are ignored.
		super.onDataChanged(api, data);
		if (api.equals("loop_list")) {
			return;
		}
		if (api.equals("classRecommend_list")) {

			btn_empty.setVisibility(View.GONE);
			// Unchecked cast that relies on ApiClient delivering an ArrayList of DataBean for this
			// tag; a new adapter is then built on each response.
			classrecommendList = (ArrayList<ClassRecommendInfo.DataBean>) data;


			adapter = new ContentFragmentAdapter(getContext(), classrecommendList);
			listView.setAdapter(adapter);

			return;
		}
		if (api.equals("version_flag")) {
			// 版本更新数据
			VersionUpdateInfo.DataBean msgbean = (VersionUpdateInfo.DataBean) data;
			LogUtils.info("版本更新数据  msg : " + msgbean.toString());
			// The server code is parsed as an int, so a non-numeric value throws
			// NumberFormatException. For example, installed 12 against server "13" shows the
			// dialog, while 13 against "13" does nothing.
			int versionCode = Integer.parseInt(msgbean.getVersionCode());
			String downloadUrl = msgbean.getDownloadUrl();
			LogUtils.info("服务器 versionName ： " + msgbean.getVersionName());
			int versionNum = VersionUtils.getVersionCode(getActivity());
			if (versionNum < versionCode) {
				//有更新版本，弹窗提示更新。
				this.showUpdateDialog(downloadUrl);
			}

		}
	}


	/**
	 * 下载安装APK
	 */
	private void downloadApk(String url) {
		// Rebuilds the connection if onProgress cleared it after an earlier download, then passes
		// the URL to the service as the "url" extra.
		if (this.updateConnection == null) {
			initServiceConnection();
		}
		LogUtils.info("downLoadApk  msg : " + url);
		this.updateIntent = new Intent(getActivity(), UpdateApkService.class);
		this.updateIntent.putExtra("url", url);
		// BIND_AUTO_CREATE starts the service if it is not running; progress then flows to
		// onProgress through the listener set in onServiceConnected.
		getActivity().bindService(this.updateIntent, this.updateConnection,
				Context.BIND_AUTO_CREATE);

		updateDialog.setProgressVisible(true);
		// Switches the dialog into progress mode and hides its buttons (4), so the update cannot
		// be triggered again mid-download.
		updateDialog.setButtonVisibility(4);
		updateDialog.setProgressTitle("正在更新");

	}

	@Override
	public void onDataError(String api, Object errorMsg) {
		super.onDataError(api, errorMsg);
		// Only version-check failures are logged here; all other tags are left to the base class.
		if (api.equals("version_flag")) {
			LogUtils.info(errorMsg.toString());
		}
	}


	private void showUpdateDialog(String url) {
		// A network state of -1 is treated as offline, which selects the message-only branch
		// below.
		int netState = NetworkUtils.getNetworkState(getContext());
		LogUtils.info("dilogUtils == null:" + updateDialog);
		// Reused across calls, with its title, message and positive listener overwritten each
		// time.
		if (updateDialog == null) {
			updateDialog = new AlertDialogBuilder(getContext());
		}

		updateDialog.setTitle("发 现 更 新");
		if (netState != -1) {
			updateDialog.setMessage("检测到有新版本，为了不影响您的学习体验，请尽快更新");
			updateDialog.setPositiveText("更新");
			updateDialog.setPositiveListener(new View.OnClickListener() {//更新点击
				@Override
				public void onClick(View v) {
					if (!InputValidator.hasPermission(activity)) {//无权限
						LogUtils.info("没有该权限无法使用此功能");
					} else {
						// The space and size queries run on a worker thread, and results go back
						// through runOnUiThread because dialogs and service binding must run on
						// the UI thread.
						new Thread(() -> {
							long availableBytes = FileUtils.getAvailableSpace();
							long sizeBytes = FileUtils.getRemoteFileSize(url);

							// Integer division, so 52428800 bytes logs as 50 MB and any fraction
							// is dropped.
							LogUtils.info("链接文件内容大小：" + sizeBytes + " B\n转换后：" + sizeBytes / (1024 * 1024) + "MB");
							// 文件大于可用空间时不下载
							if (sizeBytes > availableBytes) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialogBuilder downloadPrompt = new AlertDialogBuilder(getContext());

										downloadPrompt.setTitle("提示");
										downloadPrompt.setMessage("已存在相同文件，请删除后再试");
										downloadPrompt.setPositiveListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												downloadPrompt.dismiss();
											}
										});
										downloadPrompt.getDialog().show();
										downloadPrompt.setCancelable(false);
										LogUtils.info("存储空间不足");
									}
								});
							} else {
								LogUtils.info("thread 0000：" + Thread.currentThread());
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										LogUtils.info("thread 1111：" + Thread.currentThread());
										// Set before binding so onProgress shows percentage text
										// and onDestroy knows to unbind.
										downloadStarted = true;
										downloadApk(url);
									}
								});
							}
						}).start();
					}
				}
			});

		} else {
			updateDialog.setMessage("当前为无网络状态，如需更新，请连接网络继续操作。");
			updateDialog.setPositiveText("好的");
			// When offline, the positive button only closes the dialog and starts nothing.
			updateDialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
				}
			});
		}
		updateDialog.getDialog().show();

		// Applied after show, so back presses and outside touches cannot dismiss the update
		// prompt.
		updateDialog.setCancelable(false);
	}

	/*
	 * 学习年份列表适配器
	 */
	private static final class YearAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		/**
		 * Each year string is shown in the item_home_years layout, and convert appends a suffix
		 * character to the bare value.
		 */
		private YearAdapter(List<String> data) {
			super(R.layout.item_home_years, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, String item) {
			helper.setText(R.id.tv_item_year, item + "年");
		}
	}
}
