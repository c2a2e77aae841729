/*
 * Shows orders in a ListView, each row with the order code and the amount. Row text views are
 * cached in a ViewHolder on the row's tag. The amount passes through InputValidator.formatPrice
 * before 元 is appended.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.ListItemAdapter;
import com.ralvozo.jlzj.ui.entity.OrderListNewInfo;
import com.ralvozo.jlzj.utils.InputValidator;

import java.util.List;

/**
 * 订单列表适配器：订单编号、订单金额
 */
public class OrderListAdapter extends ListItemAdapter<OrderListNewInfo.DataBean> {

    /**
     * @param orderType OrderFragment 的 type（本列表不显示）
     */
    public OrderListAdapter(Context context, List<OrderListNewInfo.DataBean> orderList, String orderType) {
        super(context, orderList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder();
            holder.number = convertView.findViewById(R.id.tv_order_number);
            holder.price = convertView.findViewById(R.id.tv_order_price);
            convertView.setTag(holder);
        } else {
            // The cast relies on every row from this adapter carrying the ViewHolder set above; a
            // row with any other tag would throw ClassCastException.
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListNewInfo.DataBean order = list.get(position);
        holder.number.setText("订单编号：" + order.getS_orderCode());
        // formatPrice decides decimals and rounding; this line only wraps its result in the 订单金额：
        // prefix and the 元 suffix.
        holder.price.setText("订单金额：" + InputValidator.formatPrice(order.getD_money()) + "元");
        return convertView;
    }

    private static class ViewHolder {
        TextView number;
        TextView price;
    }
}
