package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.UUID;

import static com.ralvozo.stub.Store.text;

/**
 * Login and the login guid. Table "users": rows as LoginInfo.DataBean names them (i_id, s_idnumber,
 * s_mobile, s_customerno, s_loginpwd as PasswordEncoder encodes it, i_state: 1 usable, 2 profile to
 * complete on the web, any other frozen, ...). Table "guids": {userid, guid}, the guid of each
 * user's last login. A profile edit changes one of PROFILE's fields of the row.
 */
final class Users {

    /** The text pushed to a user's hub connections when the user logs in again elsewhere */
    static final String OTHER_LOGIN = "您的账户已在其他设备登录";

    /** The fields the settings' edit screens change; the place is kept whole in s_provinceName */
    private static final Set<String> PROFILE = Set.of("s_realname", "s_idnumber", "s_provinceName", "s_unitsName", "s_majorName", "s_mobile");

    private Users() {
    }

    static void register() {
        StubServer.route("/api/UsersInfo/GetLoginAPP", Users::login);
        StubServer.route("/api/UsersInfo/SetGuid", Users::setGuid);
        StubServer.route("/api/UsersInfo/GetGuid", Users::getGuid);
        StubServer.route("/api/UsersInfo/UpdateAPPEntity", Users::update);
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

    /**
     * Sets the user's profile field to the value; refuses an empty value, an id number that is no
     * 18-character one and a mobile that another user has. Data is true on success.
     */
    private static StubServer.Reply update(StubServer.Request request) {
        JsonObject user = user(request.param("uid"));
        String field = request.param("field");
        String value = request.param("value");
        if (user == null || field == null || !PROFILE.contains(field)) {
            return StubServer.Reply.result(1, "修改失败", false);
        }
        if (value == null || value.trim().isEmpty()) {
            return StubServer.Reply.result(1, "内容不能为空", false);
        }
        if (field.equals("s_idnumber") && !value.matches("\\d{17}[\\dXx]")) {
            return StubServer.Reply.result(1, "身份证号格式不正确", false);
        }
        if (field.equals("s_mobile") && !value.equals(text(user, "s_mobile")) && Sms.bound(value)) {
            return StubServer.Reply.result(1, "手机号已经被绑定", false);
        }
        user.addProperty(field, value);
        if (field.equals("s_provinceName")) {
            user.addProperty("s_cityName", "");
            user.addProperty("s_areaName", "");
        }
        return StubServer.Reply.result(0, "修改成功", true);
    }

    static JsonObject user(String userId) {
        return StubServer.store().first("users", u -> text(u, "i_id").equals(userId));
    }

    private static JsonObject guidRow(String userId) {
        return StubServer.store().first("guids", g -> text(g, "userid").equals(userId));
    }
}
