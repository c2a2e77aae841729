package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.util.UUID;

import static com.ralvozo.stub.Store.text;

/**
 * Login and the login guid. Table "users": rows as LoginInfo.DataBean names them (i_id, s_idnumber,
 * s_mobile, s_customerno, s_loginpwd as PasswordEncoder encodes it, i_state: 1 usable, 2 profile to
 * complete on the web, any other frozen, ...). Table "guids": {userid, guid}, the guid of each
 * user's last login.
 */
final class Users {

    /** The text pushed to a user's hub connections when the user logs in again elsewhere */
    static final String OTHER_LOGIN = "您的账户已在其他设备登录";

    private Users() {
    }

    static void register() {
        StubServer.route("/api/UsersInfo/GetLoginAPP", Users::login);
        StubServer.route("/api/UsersInfo/SetGuid", Users::setGuid);
        StubServer.route("/api/UsersInfo/GetGuid", Users::getGuid);
    }

    /**
     * Finds the user by s_idnumber (an id card number or the mobile number) and s_customerno. The app
     * checks the password itself: the reply carries s_loginpwd.
     */
    private static StubServer.Reply login(StubServer.Request request) {
        String card = request.param("s_idnumber");
        JsonObject user = StubServer.store().first("users",
                u -> card != null && (card.equals(text(u, "s_idnumber")) || card.equals(text(u, "s_mobile"))));
        if (user == null) {
            return StubServer.Reply.result(1, "该账号未注册", null);
        }
        if (!text(user, "s_customerno").equals(request.param("s_customerno"))) {
            return StubServer.Reply.result(101, "当前账户不属于该平台", null);
        }
        return StubServer.Reply.result(0, "登录成功", user.deepCopy());
    }

    /** A new login guid for the user, in Info; the user's open hub connections hear of it. */
    private static StubServer.Reply setGuid(StubServer.Request request) {
        String userId = request.param("userid");
        if (user(userId) == null) {
            return StubServer.Reply.result(1, "用户不存在", null);
        }
        JsonObject row = guidRow(userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userid", userId);
            StubServer.store().rows("guids").add(row);
        }
        String guid = UUID.randomUUID().toString();
        row.addProperty("guid", guid);
        StubServer.pushMessage(userId, OTHER_LOGIN);
        return StubServer.Reply.result(0, guid, null);
    }

    /** The user's login guid in Info, "" while none was set. */
    private static StubServer.Reply getGuid(StubServer.Request request) {
        String userId = request.param("userid");
        if (user(userId) == null) {
            return StubServer.Reply.result(1, "用户不存在", null);
        }
        JsonObject row = guidRow(userId);
        return StubServer.Reply.result(0, row == null ? "" : text(row, "guid"), null);
    }

    static JsonObject user(String userId) {
        return StubServer.store().first("users", u -> text(u, "i_id").equals(userId));
    }

    private static JsonObject guidRow(String userId) {
        return StubServer.store().first("guids", g -> text(g, "userid").equals(userId));
    }
}
