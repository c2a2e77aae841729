/*
 * Lists the books chosen for an order in a ListView, one row each with title, unit price and the
 * quantity picked. A ViewHolder stored as the row's tag caches the three text views, so a recycled
 * row skips the findViewById lookups and is only refilled.
 */
package com.ralvozo.jlzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.ListItemAdapter;
import com.ralvozo.jlzj.ui.entity.BooksInfo;

import java.util.List;

/**
 * 提交订单页的教材清单：书名、单价、购买数量
 */
public class BooksOrderAdapter extends ListItemAdapter<BooksInfo.DataBean> {

    /**
     * Arguments come as list then context, the reverse of the base constructor and the other
     * adapters here.
     */
    public BooksOrderAdapter(List<BooksInfo.DataBean> bookList, Context context) {
        super(context, bookList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_books_order, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_books_order_name);
            holder.price = convertView.findViewById(R.id.tv_books_order_price);
            holder.count = convertView.findViewById(R.id.tv_books_order_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BooksInfo.DataBean book = list.get(position);
        holder.name.setText(book.getT_name());
        // The double is concatenated as is, so 25 shows as ¥25.0, with no rounding or fixed
        // decimals.
        holder.price.setText("¥" + book.getT_price());
        // Quantity is the int shopCount, so a book never given one shows x0.
        holder.count.setText("x" + book.getShopCount());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView price;
        TextView count;
    }
}
