/*
 * Shows a paged, pull-to-refresh news list for one filter type, loaded lazily. onCreateView
 * injects the views and calls lazyLoad, which runs initData only when the page is both visible and
 * has its view. initData then requests page 1 and attaches the scroll listener. Each reply appends
 * to newsList in onDataChanged and records the page count. Scrolling to the last item while idle
 * requests the next page, and pull-to-refresh clears the list and starts again at page 1. onScroll
 * enables the refresh gesture only while the list is at its top.
 */
package com.ralvozo.jlzj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.activity.NewsDetailActivity;
import com.ralvozo.jlzj.ui.adapter.NewsAdapter;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.NewsListInfo;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻Fragment
 */
@ContentView(R.layout.fragment_news)
public class NewFragment extends BaseFragment implements AbsListView.OnScrollListener {

    @ViewInject(R.id.list_news)
    private ListView mListView; // 新闻列表
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * The backing list shared with the adapter; pages are appended in the order they arrive.
     */
    private ArrayList<NewsListInfo.DataBean> newsList;
    private NewsAdapter adapter;

    /**
     * The page last requested, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * The total page count from the last reply. It stays 0 until a reply arrives, so scrolling
     * requests nothing before then.
     */
    private int pageCount = 0;

    /**
     * Taken from the "filter" argument and sent as "i_type" in every request.
     */
    private String filterType = "";
    @ViewInject(R.id.tsMsg)
    private TextView tsMeg;

    /**
     * Set in onCreateView so that lazyLoad does not touch the list before its views are injected.
     */
    private boolean isViewCreated = false;//是否视图已加载 为实现懒加载

    /**
     * 初始化新闻数据
     */
    private void initData() {
        filterType = getArguments().getString("filter");
        LogUtils.d("***getArgument =" + getArguments());
        newsList = new ArrayList<>();
        loadNews(pageIndex);
        mListView.setOnScrollListener(this);
    }

    /**
     * 设置下拉刷新进度条颜色
     */
    private void setupSwipeLayout() {
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
    }

    /**
     * 点击 -> 新闻详情页面
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.list_news)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getContext(), NewsDetailActivity.class);

        // The position indexes newsList directly, since the list has no header rows.
        NewsListInfo.DataBean item = newsList.get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        intent.putExtras(bundle);
        activityLauncher.launch(getActivity(),intent,true);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // isVisibleToUser comes from BaseFragment. Both flags must hold before the first load.
        if (isVisibleToUser && isViewCreated) {
            initData();
        }
    }

    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.swipe_Layout)
    private void onRefresh() {
        // Clearing and notifying first empties the screen while page 1 reloads.
        newsList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadNews(1);
    }

    @Override
    public void onDataChanged(String name, Object data) {
        super.onDataChanged(name, data);
        // Every reply stops the refresh spinner.
        mSwipeLayout.setRefreshing(false);

        NewsListInfo info = (NewsListInfo) data;
        // Pages are appended. An empty total shows the no-data text and returns before pageCount
        // or the adapter is touched.
        newsList.addAll(info.getData());
        if (newsList.size() == 0) {
            tsMeg.setVisibility(View.VISIBLE);
            return;
        }

        tsMeg.setVisibility(View.GONE);

        pageCount = info.getPagecount();

        // The adapter is created on the first non-empty reply and only notified after that, which
        // keeps the scroll position.
        if (adapter == null) {
            adapter = new NewsAdapter(getContext(), newsList);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = x.view().inject(this, inflater, container);

        setupSwipeLayout();


        isViewCreated = true;
        lazyLoad(); // 为实现懒加载

        return view;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        View firstChild = absListView.getChildAt(i);
        // The list counts as at its top when it has no children, or when the first visible
        // position is 0 and the first child's top meets the top padding. Only then may a pull
        // start a refresh.
        if (i == 0 && (firstChild == null || firstChild.getTop() == absListView.getPaddingTop())) {
            mSwipeLayout.setEnabled(true);
        } else {
            // Scrolling away from the top stops any running refresh spinner.
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
            mSwipeLayout.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//空闲状态
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                // For example, with pageCount 3: at page 1 or 2 the index goes up by one and the
                // next page loads, and at page 3 a no-more-data toast shows.
                if (pageIndex <= pageCount) { //比较当前页码与总页码，来确定有无数据未被加载
                    if (pageIndex == pageCount) {
                        ToastUtils.showToast(getContext(), "没有更多数据");
                    } else {
                        pageIndex++;
                        loadNews(pageIndex);
                    }
                }
            }
        }
    }

    private void loadNews(int index) {
        String dataStr = sharedPrefs.get("loginStr", "");
        LoginInfo.DataBean info = JsonUtils.fromJson(dataStr, LoginInfo.DataBean.class);
        RequestParams requestParams = new RequestParams("https://api.example/api/News/GetListByPage_APP");

        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", index);
        // The page size is fixed at 30, and customerno comes from the stored login JSON.
        map.put("pagesize", 30);
        map.put("customerno", info.getS_customerno());
        map.put("i_type", filterType);

        String json = JsonUtils.toJson(map);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(json);
        requestParams.setProxy(Proxy.NO_PROXY);

        LogUtils.d("新闻中心 params : " + requestParams + " , json : " + json);
        // The reply comes back to this fragment under the name "news_list".
        new ApiClient(getContext()).getNewsList(ApiClient.postMethod, this, "news_list", requestParams);
    }

    @Override
    public void onDataError(String key, Object data) {
        super.onDataError(key, data);
        mSwipeLayout.setRefreshing(false);
        // Items already shown stay after an error; the no-data text appears only when nothing has
        // been loaded.
        if (newsList != null && newsList.size() > 0) {
            return;
        }
        tsMeg.setVisibility(View.VISIBLE);
    }
}
