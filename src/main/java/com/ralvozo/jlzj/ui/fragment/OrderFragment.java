/*
 * Shows the orders of one state, paged and pull-to-refresh, for the type given to newInstance.
 * onCreateView injects the views, then initListView reads the type and sets the scroll listener.
 * initOrderData next resets the list and adapter, builds the type-to-state map and requests page
 * 1. loadOrders sends the mapped state with 15 orders per page, and replies under "order_list"
 * append to orderList in onDataChanged and record the total pages. Scrolling to the last item
 * while idle loads the next page up to that total, and pull-to-refresh clears the list and reloads
 * page 1.
 */
package com.ralvozo.jlzj.ui.fragment;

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
import com.ralvozo.jlzj.ui.adapter.OrderListAdapter;
import com.ralvozo.jlzj.ui.entity.OrderListNewInfo;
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
 * 订单Fragment
 */
@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {

    private View rootView;

    /**
     * The refresh gesture is enabled only while the list is at its top, as decided in onScroll
     * below.
     */
    @ViewInject(R.id.my_swipe)
    private SwipeRefreshLayout swipeRefreshLayout; // 顶部刷新view

    @ViewInject(R.id.my_listView)
    private ListView my_listView;

    /**
     * The backing list handed to the adapter; pages are appended as they arrive.
     */
    private ArrayList<OrderListNewInfo.DataBean> orderList; // 订单列表
    private OrderListAdapter orderAdapter;

    /**
     * Stays 0 until the first reply, so scrolling to the end requests nothing before then.
     */
    private int totalPages; // 订单总页数

    private int pageIndex = 1; // 当前请求页码

    /**
     * The "type" argument, looked up as a key in stateCodes.
     */
    private String orderType; // 订单状态

    @ViewInject(R.id.tv_order_not_msg)
    private TextView mTvNotMsg; // 订单相关信息显示

    private boolean viewCreated = false; // 视图已经加载成功
    /**
     * Maps an order type to the server's state value. Types 1 and 2 swap, and 3 and 4 stay as they
     * are.
     */
    private Map<String, String> stateCodes;

    /**
     * 初始化订单数据
     */
    private void initOrderData() {
        orderList = new ArrayList<>();
        // A view made again when its page returns starts from page 1, with an adapter on this list.
        orderAdapter = null;
        pageIndex = 1;
        stateCodes = new HashMap<String, String>();
        stateCodes.put("1", "2");
        stateCodes.put("2", "1");
        stateCodes.put("3", "3");
        stateCodes.put("4", "4");
        // stateCodes must already be filled at this point, because loadOrders reads it.
        loadOrders();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {

        orderType = getArguments().getString("type");
        // 下拉刷新、上拉加载
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));

        my_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 滑动停止
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 最后的item在当前页面可见
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        // For example, with totalPages 2: at page 1 the index becomes 2 and page 2
                        // loads, and at page 2 a no-more-data toast shows.
                        if (pageIndex <= totalPages) { //比较当前页码与总页码，来确定有无数据未被加载
                            if (pageIndex == totalPages) {
                                ToastUtils.showToast(getContext(), "没有更多数据");
                            } else {
                                pageIndex++;
                                loadOrders();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                /**
                 * 解决SwipeRefreshLayout与ListView的滑动冲突
                 */
                View firstView = absListView.getChildAt(i);//可见item为空 ，当前位置第一个等于0 ，或最上部的itemtop == listview的padding说明达到顶部
                // The list counts as at its top when it has no children, or when the first visible
                // position is 0 and the first child's top meets the top padding.
                if (i == 0 && (firstView == null || firstView.getTop() == absListView.getPaddingTop())) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        // Scrolling away from the top stops any running refresh spinner.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    swipeRefreshLayout.setEnabled(false); //即 在顶部刷新模式为可用，其它为不可用
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.my_swipe)
    private void onRefresh() {
        // Clearing and notifying first empties the screen while page 1 reloads.
        if (orderList != null)
            orderList.clear();
        if (orderAdapter != null) orderAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = x.view().inject(this, inflater, container);

        // Must run before initOrderData, because loadOrders reads the orderType set here.
        initListView();
        viewCreated = true;

        lazyLoad();
        initOrderData();

        return rootView;
    }

    /**
     * 根据Type 生成Fragment
     */
    public static OrderFragment newInstance(String type) {
        // The type reaches initListView through the arguments bundle.
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataChanged(String name, Object data) {
        super.onDataChanged(name, data);

        if ("order_list".equals(name)) {
            // Every order list reply stops the refresh spinner.
            swipeRefreshLayout.setRefreshing(false);

            OrderListNewInfo orderListInfo = (OrderListNewInfo) data;
            // Read from each reply, so a changed total applies from the next scroll.
            totalPages = orderListInfo.getPagecount();
            ArrayList<OrderListNewInfo.DataBean> newList = (ArrayList<OrderListNewInfo.DataBean>) orderListInfo.getData();
            // A null data list adds nothing, but the empty-state check below still runs.
            if (null != newList) {
                orderList.addAll(newList);
            }
            if (null != orderList && 1 <= orderList.size()) {

                if (mTvNotMsg.getVisibility() == View.VISIBLE) {
                    mTvNotMsg.setVisibility(View.GONE);
                }
                // Created and set once on the same list; later replies notify it, so the list keeps
                // its scroll position.
                if (null == orderAdapter) {
                    orderAdapter = new OrderListAdapter(getActivity(), orderList, orderType);
                    my_listView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
            } else {
                // Nothing has been loaded at all, so the no-orders text shows.
                mTvNotMsg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 根据用户id加载 -- 用户所有的订单列表
     */
    public void loadOrders() {

        RequestParams requestParams = new RequestParams("https://api.example/api/Orders/GetListByPageApp");

        String type = orderType;
        if ("1".equals(type)) {
            type = "1";
        } else if ("2".equals(type)) {
            type = "2";
        }

        // 订单类型映射为接口的状态值
        type = stateCodes.get(orderType);

        // "state" carries the mapped type: for example, type "1" sends state "2", and a type
        // outside 1 to 4 sends a null state.
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("uid", sharedPrefs.get("uid", ""));
        // The page size is sent as text, like every other value in this map.
        jsonMap.put("pagesize", "15");
        jsonMap.put("pageindex", pageIndex + "");
        jsonMap.put("state", type);
        jsonMap.put("customerNo", "YOUR_CUSTOMER_NO");

        String json = JsonUtils.toJson(jsonMap);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(json);
        requestParams.setProxy(Proxy.NO_PROXY);

        LogUtils.d("\n ****params** : " + requestParams + "jsonMap = " + jsonMap.toString()
                + "\n paramsBodyContent : " + requestParams.getBodyContent());
        // 获取订单列表接口
        new ApiClient(getActivity()).getOrderList(OrderFragment.this, "order_list", requestParams);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (viewCreated) {

        }
    }


    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listView)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onDataError(String name, Object data) {
        super.onDataError(name, data);
        if ("order_list".equals(name)) {
            swipeRefreshLayout.setRefreshing(false);
            // The no-orders text shows only when nothing has been loaded; items already shown
            // stay.
            if (orderList == null || orderList.size() < 1)
                mTvNotMsg.setVisibility(View.VISIBLE);
        }
    }
}
