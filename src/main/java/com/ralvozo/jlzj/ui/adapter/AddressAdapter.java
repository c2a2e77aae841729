/*
 * Binds each delivery address to a ListView row, inflating a row only when none is recycled. The
 * row's name, phone and address views are handed to BookOrderActivity.fillAddress, which fills
 * them, so this adapter only finds the three views.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.activity.BookOrderActivity;
import com.ralvozo.jlzj.ui.adapter.base.ListItemAdapter;
import com.ralvozo.jlzj.ui.entity.AddressInfo;

import java.util.List;

/**
 * 收货地址列表适配器：收货人、电话、地址
 */
public class AddressAdapter extends ListItemAdapter<AddressInfo.DataBean> {

    public AddressAdapter(Context context, List<AddressInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous item's text until it is refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        // Views are looked up again on every call, since no holder is cached on the row.
        BookOrderActivity.fillAddress(list.get(position), convertView.findViewById(R.id.tv_name),
                convertView.findViewById(R.id.tv_phone), convertView.findViewById(R.id.tv_address));
        return convertView;
    }
}
