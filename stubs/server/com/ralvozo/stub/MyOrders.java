package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
}
