package com.ralvozo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import static com.ralvozo.stub.Store.text;

/**
 * Registration: places, units, majors and the new user. Tables "provinces" {i_provinceCode,
 * s_provinceName}, "cities" {i_provinceCode, i_cityCode, s_cityName}, "areas" {i_cityCode,
 * i_areaCode, s_areaName}, "units" {id, name, i_provinceCode, i_cityCode, i_areaCode: 0 for a unit
 * of the province or city itself} and "majors" {s_customerNo, i_majorId, s_majorName, s_showName}.
 * The place lists go in Data as JSON text, as the app reads them.
 */
final class Register {

    private Register() {
    }

    static void register() {
        StubServer.route("/api/Province/AppGetListByWhere", r -> places("provinces", p -> true));
        StubServer.route("/api/City/AppGetListByWhere",
                r -> places("cities", c -> text(c, "i_provinceCode").equals(r.param("i_provinceCode"))));
        StubServer.route("/api/area/AppGetListByWhere",
                r -> places("areas", a -> text(a, "i_cityCode").equals(r.param("i_cityCode"))));
        StubServer.route("/api/Department/GetListByWhere_APP", Register::units);
        StubServer.route("/api/CustomerMajor/GetListBycustomerNo", r -> StubServer.Reply.result(0, "获取成功",
                select("majors", m -> text(m, "s_customerNo").equals(r.param("s_customerNo")))));
        StubServer.route("/api/UsersInfo/AddAPPEntity", Register::addUser);
    }

    private static StubServer.Reply places(String table, Predicate<JsonObject> match) {
        return StubServer.Reply.result(0, "获取成功", StubServer.GSON.toJson(select(table, match)));
    }

    /** The units whose three codes are the request's. */
    private static StubServer.Reply units(StubServer.Request request) {
        return StubServer.Reply.result(0, "获取成功", select("units", u -> text(u, "i_provinceCode").equals(request.param("i_provinceCode"))
                && text(u, "i_cityCode").equals(request.param("i_cityCode"))
                && text(u, "i_areaCode").equals(request.param("i_areaCode"))));
    }

    /**
     * Adds the user as the app sends it, with the names of its place, unit (s_unitname when
     * i_unitsid is 0) and major; an id number or mobile that a user has already is refused.
     */
    private static StubServer.Reply addUser(StubServer.Request request) {
        JsonObject user = request.json.deepCopy();
        String card = text(user, "s_idnumber");
        if (StubServer.store().first("users", u -> card.equalsIgnoreCase(text(u, "s_idnumber"))) != null) {
            return StubServer.Reply.result(1, "该身份证号已注册", "该身份证号已注册");
        }
        if (Sms.bound(text(user, "s_mobile"))) {
            return StubServer.Reply.result(1, "手机号已经被绑定", "手机号已经被绑定");
        }
        int id = 1;
        for (JsonObject u : StubServer.store().rows("users")) {
            id = Math.max(id, u.get("i_id").getAsInt() + 1);
        }
        user.addProperty("i_id", id);
        user.addProperty("s_provinceName", name("provinces", "i_provinceCode", text(user, "i_provinceCode"), "s_provinceName"));
        user.addProperty("s_cityName", name("cities", "i_cityCode", text(user, "i_cityCode"), "s_cityName"));
        user.addProperty("s_areaName", name("areas", "i_areaCode", text(user, "i_areaCode"), "s_areaName"));
        String unit = name("units", "id", text(user, "i_unitsid"), "name");
        user.addProperty("s_unitsName", unit == null ? text(user, "s_unitname") : unit);
        user.addProperty("s_majorName", name("majors", "i_majorId", text(user, "i_majorId"), "s_majorName"));
        StubServer.store().rows("users").add(user);
        return StubServer.Reply.result(0, "注册成功", "注册成功");
    }

    private static JsonArray select(String table, Predicate<JsonObject> match) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : StubServer.store().rows(table)) {
            if (match.test(row)) {
                rows.add(row.deepCopy());
            }
        }
        return rows;
    }

    /** The field of the table's row whose key is the code, or null. */
    private static String name(String table, String key, String code, String field) {
        JsonObject row = StubServer.store().first(table, r -> text(r, key).equals(code));
        return row == null ? null : text(row, field);
    }
}
