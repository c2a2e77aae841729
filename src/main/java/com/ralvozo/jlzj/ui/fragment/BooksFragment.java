/*
 * Shows one category of textbooks in a list and lets the user change how many of each to buy.
 * onCreateView connects a RecyclerView to a BooksAdapter and then starts loadBooks. The request
 * carries the stored guid and uid plus the page's filter argument. The reply comes back through
 * onDataChanged under the key books_list and replaces the adapter's data. Each plus or minus tap
 * goes through changeCount, which updates the book object in place, redraws the list and hands
 * that same object to the hosting activity.
 */
package com.ralvozo.jlzj.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.activity.BooksActivity;
import com.ralvozo.jlzj.ui.adapter.base.BaseQuickAdapter;
import com.ralvozo.jlzj.ui.adapter.base.BaseViewHolder;
import com.ralvozo.jlzj.ui.entity.BooksInfo;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.ToastUtils;

import org.xutils.http.RequestParams;

/**
 * 教材专区的一页：列出 "filter" 参数（公务员 / 专业技术人员）的教材。每本书的购买数量一变，
 * 就交给 BooksActivity.addSelectedBook 汇总总价。
 */
public class BooksFragment extends BaseFragment {

    /**
     * Created in onCreateView before loadBooks runs, because the data callbacks write straight
     * into it.
     */
    private BooksAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_books, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_books);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BooksAdapter();
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, since onDataChanged calls setNewData
        // on it.
        loadBooks();
        return view;
    }

    /**
     * 按分类加载教材列表
     */
    private void loadBooks() {
        RequestParams params = new RequestParams("https://newapi.course-host.example/api/booksService.aspx");
        params.addBodyParameter("action", "getbookslist");
        // Both credentials are read from shared preferences each time the list loads, not cached
        // in the fragment.
        params.addBodyParameter("guid", sharedPrefs.getString("guid", ""));
        params.addBodyParameter("uid", sharedPrefs.getString("uid", ""));
        // Set by BooksActivity for each page.
        params.addBodyParameter("filter", getArguments().getString("filter"));
        LogUtils.d("教材列表 params : " + params);
        // The key books_list ties the reply to the branches in onDataChanged and onDataError;
        // renaming it here means renaming both.
        new ApiClient(context).getBooks(this, "books_list", params);
    }

    @Override
    public void onDataChanged(String key, Object data) {
        super.onDataChanged(key, data);
        if ("books_list".equals(key)) {
            // The cast to BooksInfo happens only for this key, and the new list replaces any
            // earlier one instead of being appended.
            adapter.setNewData(((BooksInfo) data).getData());
        }
    }

    @Override
    public void onDataError(String key, Object data) {
        super.onDataError(key, data);
        if ("books_list".equals(key)) {
            // The error payload is shown through String.valueOf, so a null payload appears as the
            // text "null".
            ToastUtils.show(context, String.valueOf(data));
        }
    }

    /**
     * 改变购买数量（不少于 0），并通知 BooksActivity 重新计算总价
     */
    private void changeCount(BooksInfo.DataBean book, int delta) {
        int count = book.getShopCount() + delta;
        // A minus tap at zero gives 0 + (-1) = -1, so this returns and leaves the count, the list
        // and the activity's total as they were.
        if (count < 0) {
            return;
        }
        book.setShopCount(count);
        // Redraws every row, not only the changed one; convert reads the count back from the book
        // object.
        adapter.notifyDataSetChanged();
        ((BooksActivity) activity).addSelectedBook(book);
    }

    /**
     * 教材列表适配器：书名、单价、加减购买数量
     */
    private final class BooksAdapter extends BaseQuickAdapter<BooksInfo.DataBean, BaseViewHolder> {

        private BooksAdapter() {
            // Starts with no data; rows appear only once setNewData receives the server list.
            super(R.layout.item_books, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BooksInfo.DataBean item) {
            helper.setText(R.id.tv_books_name, item.getT_name());
            helper.setText(R.id.tv_books_price, "¥" + item.getT_price());
            helper.setText(R.id.tv_books_count, String.valueOf(item.getShopCount()));
            // Listeners are set again on each bind, so a recycled row always acts on the item it
            // currently shows.
            helper.getView(R.id.tv_books_minus).setOnClickListener(v -> changeCount(item, -1));
            helper.getView(R.id.tv_books_add).setOnClickListener(v -> changeCount(item, 1));
        }
    }
}
