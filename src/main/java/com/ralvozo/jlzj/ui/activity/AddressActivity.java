/*
 * Requests the addresses through BookOrderActivity.requestAddresses, which answers this screen
 * under the key "list_address". onDataChanged keeps the list and binds it to the ListView. The
 * click handler returns the entry at the clicked position as this screen's result.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.AddressAdapter;
import com.ralvozo.jlzj.ui.entity.AddressInfo;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收货地址：列出用户的收货地址，点选一条即以 "data" 带回并关闭
 */
public class AddressActivity extends PlainActivity {

    @ViewInject(R.id.list_address)
    private ListView mListView;

    /**
     * Null until the "list_address" response arrives; the adapter is built from this same list, so
     * click positions index it directly.
     */
    private List<AddressInfo.DataBean> addressList;

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.list_address)
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("data", addressList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected String screenTitle() {
        return "收货地址";
    }

    @Override
    protected void initView() {
        super.initView();
        // Binds mListView and registers the @Event click handler; it must run before any response
        // is bound to the list.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        BookOrderActivity.requestAddresses(this);
    }

    @Override
    public void onDataChanged(String key, Object data) {
        super.onDataChanged(key, data);
        // Responses under other keys are ignored.
        if (key.equals("list_address")) {
            addressList = ((AddressInfo) data).getData();
            mListView.setAdapter(new AddressAdapter(this, addressList));
        }
    }
}
