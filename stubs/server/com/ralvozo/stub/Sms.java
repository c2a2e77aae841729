package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static com.ralvozo.stub.Store.text;

/**
 * Mobile numbers and SMS codes. Table "smscodes": {mobile, s_type, code}, the last code sent to
 * each mobile (the app compares what the user types with the code in the reply).
 */
final class Sms {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Sms() {
    }

    static void register() {
        StubServer.route("/api/UsersInfo/checkMobile", Sms::checkMobile);
        StubServer.route("/api/SendMobile/SendMobileCode", Sms::sendCode);
    }

    /** StatusCode 0 while no user has the s_mobile, 1 once one has it. */
    private static StubServer.Reply checkMobile(StubServer.Request request) {
        String mobile = request.param("s_mobile");
        if (bound(mobile)) {
            return StubServer.Reply.result(1, "手机号已经被绑定", "手机号已经被绑定");
        }
        return StubServer.Reply.result(0, "手机号可用", "");
    }

    /** A new six-digit code for the mobile, in Data; it replaces the mobile's last one. */
    private static StubServer.Reply sendCode(StubServer.Request request) {
        String mobile = request.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return StubServer.Reply.result(1, "手机号格式不正确", "手机号格式不正确");
        }
        JsonObject row = StubServer.store().first("smscodes", c -> mobile.equals(text(c, "mobile")));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mobile", mobile);
            StubServer.store().rows("smscodes").add(row);
        }
        String last = text(row, "code");
        String code;
        do {
            code = String.format("%06d", RANDOM.nextInt(1000000));
        } while (code.equals(last));
        row.addProperty("s_type", request.param("s_type"));
        row.addProperty("code", code);
        return StubServer.Reply.result(0, "发送成功", code);
    }

    /** Whether a user has this mobile number. */
    static boolean bound(String mobile) {
        return mobile != null && StubServer.store().first("users", u -> mobile.equals(text(u, "s_mobile"))) != null;
    }
}
