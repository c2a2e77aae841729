package com.ralvozo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

import static com.ralvozo.stub.Store.text;

/**
 * Orders of chosen courses and paying them from the balance. AddTrainOrders puts the order into
 * "orders" (see MyOrders) with i_state 1 (unpaid), d_money the total it is sent, i_type the
 * orderType (2 选课, 7 补课), tid and the courses (courseJson). YePayOrders_APP takes d_money
 * from the user's balance (d_balance of the "users" row), refusing when it is short; the paid
 * order gets i_state 2 and the user's class (trainclasses, as StudyCenter reads it) its count of
 * chosen courses in i_selClassNum. Replies as CreateOrderInfo / PayByBalanceInfo: the order code
 * or the message in Data.
 */
final class TrainOrders {

    private TrainOrders() {
    }

    static void register() {
        StubServer.route("/api/Orders/AddTrainOrders", TrainOrders::add);
        StubServer.route("/api/Orders/YePayOrders_APP", TrainOrders::pay);
    }

    private static StubServer.Reply add(StubServer.Request request) {
        String uid = request.param("uid");
        String tid = request.param("tid");
        JsonArray courses = JsonParser.parseString(request.param("courseJson")).getAsJsonArray();
        if (Users.user(uid) == null || trainClass(uid, tid) == null) {
            return StubServer.Reply.result(1, "培训班不存在", "培训班不存在");
        }
        if (courses.size() == 0) {
            return StubServer.Reply.result(1, "请选择课程", "请选择课程");
        }
        JsonObject order = MyOrders.add(uid, new BigDecimal(request.param("total")), Integer.parseInt(request.param("orderType")));
        order.addProperty("tid", Integer.parseInt(tid));
        order.add("courseJson", courses);
        return StubServer.Reply.result(0, "下单成功", text(order, "s_orderCode"));
    }

    private static StubServer.Reply pay(StubServer.Request request) {
        String uid = request.param("uid");
        String code = request.param("orderCode");
        JsonObject user = Users.user(uid);
        JsonObject order = StubServer.store().first("orders",
                o -> code.equals(text(o, "s_orderCode")) && text(o, "i_uid").equals(uid) && "1".equals(text(o, "i_state")));
        if (user == null || order == null) {
            return StubServer.Reply.result(1, "订单不存在或已支付", "订单不存在或已支付");
        }
        BigDecimal balance = user.get("d_balance").getAsBigDecimal();
        BigDecimal money = order.get("d_money").getAsBigDecimal();
        if (balance.compareTo(money) < 0) {
            return StubServer.Reply.result(1, "余额不足", "余额不足");
        }
        user.addProperty("d_balance", balance.subtract(money));
        order.addProperty("i_state", 2);
        trainClass(uid, text(order, "tid")).addProperty("i_selClassNum", order.getAsJsonArray("courseJson").size());
        return StubServer.Reply.result(0, "支付成功", "支付成功");
    }

    private static JsonObject trainClass(String uid, String tid) {
        return StubServer.store().first("trainclasses", c -> text(c, "i_id").equals(tid) && text(c, "uid").equals(uid));
    }
}
