package com.ralvozo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ralvozo.stub.Store.text;

/**
 * Textbooks, delivery addresses and book orders. Table "books": {t_id, t_name, t_price (as
 * BooksInfo.DataBean names them), t_type: the filter that lists it (公务员 / 专业技术人员)}.
 * Table "addresses": {uid, id, name, address, phoneNum (as AddressInfo.DataBean names them)},
 * address and phone stored encrypted as CryptoUtils decrypts them. A book order goes into
 * "orders" (see MyOrders) with i_state 1, i_type 6, shipAdress and its lines (strjson); its
 * d_money must be the books' prices times counts plus the 12 of postage. These replies are {status ("0" on
 * success), mes, data}; AddCourseOrders answers as CreateOrderInfo, the order code in Data.
 */
final class Books {

    /** The postage on every book order */
    private static final BigDecimal POSTAGE = BigDecimal.valueOf(12);

    private Books() {
    }

    static void register() {
        StubServer.route("/api/booksService.aspx", Books::books);
        StubServer.route("/api/usersService.aspx", Books::users);
        StubServer.route("/api/Orders/AddCourseOrders", Books::addOrder);
    }

    /** action getbookslist: the books of the filter. */
    private static StubServer.Reply books(StubServer.Request request) {
        if (!"getbookslist".equals(request.param("action"))) {
            return reply("1", "未知操作", null);
        }
        String filter = request.param("filter");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.store().rows("books")) {
            if (text(row, "t_type").equals(filter)) {
                rows.add(row.deepCopy());
            }
        }
        return reply("0", "获取成功", rows);
    }

    /** action getdeliverylist: the user's addresses, an error while there are none. */
    private static StubServer.Reply users(StubServer.Request request) {
        if (!"getdeliverylist".equals(request.param("action"))) {
            return reply("1", "未知操作", null);
        }
        String uid = request.param("uid");
        if (Users.user(uid) == null) {
            return reply("1", "用户不存在", null);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.store().rows("addresses")) {
            if (text(row, "uid").equals(uid)) {
                rows.add(row.deepCopy());
            }
        }
        if (rows.isEmpty()) {
            return reply("1", "暂无收货地址", null);
        }
        return reply("0", "获取成功", rows);
    }

    /**
     * action ordersadd: checks each line of strjson (a known book, a count, its unit price as
     * subtotal) and the total, stores the order and answers its code.
     */
    private static StubServer.Reply addOrder(StubServer.Request request) {
        String uid = request.param("uid");
        if (Users.user(uid) == null) {
            return StubServer.Reply.result(1, "用户不存在", "用户不存在");
        }
        String ship = request.param("shipAdress");
        if (StubServer.store().first("addresses", a -> text(a, "uid").equals(uid) && text(a, "id").equals(ship)) == null) {
            return StubServer.Reply.result(1, "请选择收货地址", "请选择收货地址");
        }
        JsonArray lines = JsonParser.parseString(request.param("strjson")).getAsJsonArray();
        BigDecimal sum = POSTAGE;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject book = StubServer.store().first("books", b -> text(b, "t_id").equals(text(line, "bid")));
            int count = line.get("bcount").getAsInt();
            if (book == null || count <= 0 || new BigDecimal(text(line, "subtotal")).compareTo(book.get("t_price").getAsBigDecimal()) != 0) {
                return StubServer.Reply.result(1, "订单内容有误", "订单内容有误");
            }
            sum = sum.add(book.get("t_price").getAsBigDecimal().multiply(BigDecimal.valueOf(count)));
        }
        if (lines.size() == 0 || sum.compareTo(new BigDecimal(request.param("total"))) != 0) {
            return StubServer.Reply.result(1, "订单金额有误", "订单金额有误");
        }
        JsonObject order = MyOrders.add(uid, sum, Integer.parseInt(request.param("type")));
        order.addProperty("shipAdress", ship);
        order.add("strjson", lines);
        return StubServer.Reply.result(0, "下单成功", text(order, "s_orderCode"));
    }

    private static StubServer.Reply reply(String status, String mes, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("mes", mes);
        map.put("data", data);
        return StubServer.Reply.json(map);
    }
}
