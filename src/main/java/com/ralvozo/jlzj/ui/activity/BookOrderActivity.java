/*
 * Shows the books chosen on the previous screen with a delivery address and submits them as an
 * order. initData reads the book list from the "data" extra, hands it to BooksOrderAdapter and
 * requests addresses. The reply fills in the first address, and AddressActivity can replace it
 * through onActivityResult; both paths set addressId. submitOrder sends one JSON entry per book
 * with the computed total, and the "create_orderNumber" reply opens SelectPayActivity with order
 * type 6, that total and the order number. requestAddresses and fillAddress are static and take
 * the screen or the views as arguments.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.adapter.BooksOrderAdapter;
import com.ralvozo.jlzj.ui.entity.AddressInfo;
import com.ralvozo.jlzj.ui.entity.BooksInfo;
import com.ralvozo.jlzj.utils.CryptoUtils;
import com.ralvozo.jlzj.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bookorder)
public class BookOrderActivity extends BaseActivity2 {

    /**
     * Id of the chosen delivery address, sent as shipAdress; it stays null until an address
     * arrives from the server or from AddressActivity.
     */
    private String addressId;
    private ArrayList<BooksInfo.DataBean> bookList;
    /**
     * Set by submitOrder and read again when the order number arrives, so the payment screen gets
     * the total that was submitted.
     */
    private double totalPrice;
    private String orderNumber;
    private BooksOrderAdapter orderAdapter;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.inlude_boolorde_view)
    private LinearLayout includeView;
    @ViewInject(R.id.books_list)
    private ListView mBook_list;

    /**
     * Both the select button and the whole address row open AddressActivity with request code 0.
     */
    @Event(value = {R.id.btn_left, R.id.btn_commit, R.id.layout_select, R.id.btn_select}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:

                submitOrder();
                break;
            case R.id.btn_select:
            case R.id.layout_select:
                Intent intent = new Intent(BookOrderActivity.this, AddressActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void initData() {
        // Expects the ArrayList placed under "data" by BooksActivity; getExtras returns null when
        // no extras were sent.
        bookList = (ArrayList<BooksInfo.DataBean>) getIntent().getExtras().getSerializable("data");
        // The address reply arrives later in onDataChanged under "list_address".
        requestAddresses(this);
        orderAdapter = new BooksOrderAdapter(bookList, this);
        mBook_list.setAdapter(orderAdapter);

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }

    /** The user's delivery addresses; the reply reaches the screen's onDataChanged as "list_address". */
    static void requestAddresses(BaseActivity2 screen) {
        RequestParams order = new RequestParams("https://newapi.course-host.example/api/usersService.aspx");
        order.addBodyParameter("action", "getdeliverylist");
        order.addBodyParameter("guid", screen.sharedPrefs.getString("guid", ""));
        order.addBodyParameter("uid", screen.sharedPrefs.getString("uid", ""));
        new ApiClient(screen).getAddress(screen, "list_address", order);
    }

    public void submitOrder() {
        JSONArray array = new JSONArray();
        JSONObject job;
        // 每次提交重新计算总价
        totalPrice = 0;
        try {
            // Each book adds its price times its count, and a fixed 12 is added after the loop.
            // For example, 30.0 x 2 and 25.5 x 1 give 60 + 25.5 + 12 = 97.5.
            for (int i = 0; i < bookList.size(); i++) {
                BooksInfo.DataBean data = bookList.get(i);
                job = new JSONObject();
                job.put("cid", "0");
                job.put("eid", "0");
                job.put("bid", data.getT_id());
                job.put("bcount", data.getShopCount());
                // subtotal carries the unit price as a string, not price times count.
                job.put("subtotal", "" + data.getT_price());
                array.put(job);
                totalPrice = totalPrice + data.getT_price() * data.getShopCount();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        totalPrice = totalPrice + 12;

        RequestParams orders = new RequestParams("https://newapi.course-host.example/api/Orders/AddCourseOrders");
        orders.addBodyParameter("action", "ordersadd");
        orders.addBodyParameter("guid", sharedPrefs.getString("guid", ""));
        orders.addBodyParameter("uid", sharedPrefs.getString("uid", ""));
        orders.addBodyParameter("total", totalPrice + "");
        // The same order type 6 is passed on to SelectPayActivity.
        orders.addBodyParameter("type", "6");
        orders.addBodyParameter("shipAdress", addressId);


        orders.addBodyParameter("strjson", array.toString());
        new ApiClient(this).createOrder(ApiClient.postMethod, BookOrderActivity.this, "create_orderNumber", orders);

    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("提交订单");
    }


    @Override
    public void onDataChanged(String key, Object data) {
        super.onDataChanged(key, data);
        if (key.equals("create_orderNumber")) {
            // The reply data for this key is the order number as a String.
            orderNumber = (String) data;
            Intent intent = new Intent(this, SelectPayActivity.class);
            intent.putExtra("type", "6");
            intent.putExtra("total", totalPrice + "");
            intent.putExtra("order", orderNumber);
            navigator.navigate(BookOrderActivity.this, intent, true);
        } else if (key.equals("list_address")) {
            AddressInfo addressInfo = (AddressInfo) data;
            List<AddressInfo.DataBean> addressInfos = addressInfo.getData();
            // Uses the first address as the default. With none saved the fields stay empty.
            if (addressInfos != null && !addressInfos.isEmpty()) {
                addressId = addressInfos.get(0).getId() + "";
                fillAddress(addressInfos.get(0), tv_name, tv_phone, tv_address);
            }


        }

    }

    /*填写数据*/
    public static void fillAddress(AddressInfo.DataBean fillAddress, TextView tv_name, TextView tv_phone, TextView tv_address) {
        try {
            // Address and phone are both decrypted before any view is set, so a failed decrypt
            // leaves all three views as they were and only prints the stack trace.
            String address = CryptoUtils.decrypt(fillAddress.getAddress(), "YOUR_SECRET_KEY");
            String phoneNum = CryptoUtils.decrypt(fillAddress.getPhoneNum(), "YOUR_SECRET_KEY");
            tv_address.setText(address);
            tv_phone.setText(phoneNum);
            tv_name.setText(fillAddress.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, since 0 is the only code this screen starts; the result
        // intent must carry extras when it is RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (data.getExtras().getSerializable("data") != null) {
                AddressInfo.DataBean addressInfos = (AddressInfo.DataBean) data.getExtras().getSerializable("data");
                if (addressInfos != null) {
                    addressId = addressInfos.getId() + "";
                    fillAddress(addressInfos, tv_name, tv_phone, tv_address);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the ContentView annotation.
        return R.layout.activity_bookorder;
    }
}
