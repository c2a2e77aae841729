package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.ralvozo.stub.Store.text;

/**
 * A user's orders, paged by state. Table "orders": {s_orderCode, d_money (as
 * OrderListNewInfo.DataBean names them), i_uid, i_state}.
 */
final class MyOrders {

    private MyOrders() {
    }

    static void register() {
        StubServer.route("/api/Orders/GetListByPageApp", MyOrders::list);
    }

    private static StubServer.Reply list(StubServer.Request request) {
        String uid = request.param("uid");
        String state = request.param("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.store().rows("orders")) {
            if (text(row, "i_uid").equals(uid) && text(row, "i_state").equals(state)) {
                rows.add(row);
            }
        }
        return Home.page(rows, request);
    }

    /**
     * Adds an unpaid order (i_state 1) of the user to "orders", numbered "JL" + today + its row
     * number; the caller adds the fields of its kind of order.
     */
    static JsonObject add(String uid, BigDecimal money, int type) {
        List<JsonObject> orders = StubServer.store().rows("orders");
        JsonObject order = new JsonObject();
        order.addProperty("s_orderCode", "JL" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format("%04d", orders.size() + 1));
        order.addProperty("d_money", money);
        order.addProperty("i_uid", Integer.parseInt(uid));
        order.addProperty("i_state", 1);
        order.addProperty("i_type", type);
        orders.add(order);
        return order;
    }
}
