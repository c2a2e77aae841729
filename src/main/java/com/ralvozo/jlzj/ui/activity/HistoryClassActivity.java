/*
 * Shows the signed-in user's training classes as a paged list, with pull-to-refresh and load-more
 * when the list is scrolled to its end. loadStudyList posts the current page request, and the
 * response arrives in onDataChanged under the key "study_list". There each page is appended to
 * dataList, and the adapter is created on the first page and only notified after that. pageIndex
 * and totalPages are shared by the request builder, the scroll handler and the response handler. A
 * refresh empties the list and starts again at page 1, and a failed request shows the message
 * view.
 */
package com.ralvozo.jlzj.ui.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.adapter.HistoryAdapter;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.TitleBarHelper;
import com.ralvozo.jlzj.utils.ToastUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_studycenter)
public class HistoryClassActivity extends BaseActivity2 implements AbsListView.OnScrollListener {

    @ViewInject(R.id.lin_studycenter)
    private LinearLayout includeView;
    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.tsMsg)
    private TextView txtMsg;

    private HistoryAdapter historyAdapter;

    /**
     * Holds every page loaded so far, in order. initData creates it, and onRefresh needs it to
     * exist.
     */
    private ArrayList<StudyCenterInfo.DataBean> dataList;
    /**
     * One-based page number sent as "pageindex". The scroll handler raises it before a request,
     * and onRefresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last response. It stays 0 until the first page arrives, so the scroll
     * handler's pageIndex <= totalPages test (1 <= 0) fails and no extra page can load before
     * then.
     */
    private int totalPages;

    /**
     * Builds a JSON body with the stored uid, the page number and a fixed page size of 10, then
     * sends it with this activity as the callback under the key that onDataChanged checks.
     */
    private void loadStudyList(){
        String studyUrl = "https://newapi.study.example/api/Trainclass/GetUsersTrainClassByPage_App";
        RequestParams params = new RequestParams(studyUrl);
        Map hashMap = new HashMap();
        hashMap.put("trainYears","");
        hashMap.put("uid", sharedPrefs.getString("uid",""));
        hashMap.put("peixunRW",2);
        hashMap.put("pageindex",pageIndex);
        hashMap.put("pagesize",10);
        String json = JsonUtils.toJson(hashMap);
        LogUtils.log("" + params + " , json :" + json);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        new ApiClient(this).getStudyCenterTraining(ApiClient.postMethod,this,"study_list",params);
    }

    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = {R.id.swipe_Layout})
    private void onRefresh() {
        // The list is emptied and the adapter notified before the reload, so old rows disappear
        // even if the new request fails.
        dataList.clear();
        if (historyAdapter != null) historyAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadStudyList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs only when scrolling stops with the last row visible. For example, with totalPages 3
        // and pageIndex 1 it moves to 2 and loads; at 3 it shows a toast and stops.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (pageIndex <= totalPages) {
                if (pageIndex == totalPages) {
                    ToastUtils.showToast(this, "没有更多数据");
                    return;
                }
                pageIndex +=1;
                loadStudyList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Stops the refresh spinner and shows the message view. Rows that are already loaded stay in
     * the list.
     */
    @Override
    public void onDataError(String key, Object obj) {
        LogUtils.log("handleActionError : "+obj);
        mSwipeRefreshLayout.setRefreshing(false);
        txtMsg.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDataChanged(String key, Object obj) {
        if ("study_list".equals(key)){
            StudyCenterInfo info = (StudyCenterInfo) obj;
            mSwipeRefreshLayout.setRefreshing(false);
            totalPages = info.getPagecount();
            // An empty page is detected by its string form being "[]". For null or empty data the
            // message view is shown and dataList is left as it is.
            if (info.getData() != null && !info.getData().toString().equals("[]")){
                txtMsg.setVisibility(View.GONE);
                // The cast assumes getData returns an ArrayList of DataBean.
                ArrayList<StudyCenterInfo.DataBean> data = (ArrayList<StudyCenterInfo.DataBean>) info.getData();

                dataList.addAll(data);
                // The adapter is built once on dataList. Later pages are appended to that same
                // field and only need a notifyDataSetChanged.
                if (historyAdapter == null){
                    historyAdapter = new HistoryAdapter(this,dataList);
                    mListView.setAdapter(historyAdapter);

                }else {
                    historyAdapter.notifyDataSetChanged();
                }
            }else {
                txtMsg.setVisibility(View.VISIBLE);
                LogUtils.log("");
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        loadStudyList();
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        mTv_title.setText("");
        txtMsg.setText("");
        txtMsg.setTextColor(Color.GRAY);
        // This activity is registered as the scroll listener, which is what drives paging through
        // onScrollStateChanged.
        mListView.setOnScrollListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_studycenter;
    }
}
