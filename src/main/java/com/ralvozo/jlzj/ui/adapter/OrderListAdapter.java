package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.entity.OrderListNewInfo;
import com.ralvozo.jlzj.utils.InputValidator;

import java.util.List;

/**
 * 订单列表适配器：订单编号、订单金额，以及所在页签的订单状态
 */
public class OrderListAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderListNewInfo.DataBean> orderList;
    private final String orderState;

    /**
     * @param orderType 订单状态（OrderFragment 的 type）：1 待支付，2 已支付，3 已取消，4 已退款
     */
    public OrderListAdapter(Context context, List<OrderListNewInfo.DataBean> orderList, String orderType) {
        this.context = context;
        this.orderList = orderList;
        if ("1".equals(orderType)) {
            orderState = "待支付";
        } else if ("2".equals(orderType)) {
            orderState = "已支付";
        } else if ("3".equals(orderType)) {
            orderState = "已取消";
        } else if ("4".equals(orderType)) {
            orderState = "已退款";
        } else {
            orderState = "";
        }
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder();
            holder.number = convertView.findViewById(R.id.tv_order_number);
            holder.price = convertView.findViewById(R.id.tv_order_price);
            holder.state = convertView.findViewById(R.id.tv_order_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListNewInfo.DataBean order = orderList.get(position);
        holder.number.setText("订单编号：" + order.getS_orderCode());
        holder.price.setText("订单金额：" + InputValidator.formatPrice(order.getD_money()) + "元");
        holder.state.setText(orderState);
        return convertView;
    }

    private static class ViewHolder {
        TextView number;
        TextView price;
        TextView state;
    }
}
