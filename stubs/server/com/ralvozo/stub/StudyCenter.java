package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.ralvozo.stub.Store.text;

/**
 * The study centre: a customer's training years and a user's classes. Table "trainyears":
 * {s_customerNo, train_years ("2024,2025,2026"), show_year}, as StudyCenterTrainYearsInfo.DataBean
 * names them. Table "trainclasses": rows as StudyCenterInfo.DataBean names them (i_trainYears the
 * class's year), with the owner and the list they belong to named as the request names them: uid,
 * peixunRW (1 current, 2 past).
 */
final class StudyCenter {

    private StudyCenter() {
    }

    static void register() {
        StubServer.route("/api/CustomerManage/GetTrainYearsByNo", StudyCenter::years);
        StubServer.route("/api/Trainclass/GetUsersTrainClassByPage_App", StudyCenter::classes);
    }

    /** The customerNo's training-year record; an unknown customer is an error. */
    private static StubServer.Reply years(StubServer.Request request) {
        String customerNo = request.param("customerNo");
        JsonObject row = StubServer.store().first("trainyears", y -> text(y, "s_customerNo").equals(customerNo));
        if (row == null) {
            return StubServer.Reply.result(1, "未找到该客户的培训年份", null);
        }
        return StubServer.Reply.result(0, "获取成功", List.of(row.deepCopy()));
    }

    /**
     * The uid's classes of the list peixunRW, of the year trainYears (every year when it is no
     * year: "0" all, "-100" none chosen, ""); a page of them when pageindex is given.
     */
    private static StubServer.Reply classes(StubServer.Request request) {
        String uid = request.param("uid");
        if (Users.user(uid) == null) {
            return StubServer.Reply.result(1, "用户不存在", null);
        }
        String list = request.param("peixunRW");
        String year = request.param("trainYears");
        boolean anyYear = year == null || !year.matches("[1-9]\\d*");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.store().rows("trainclasses")) {
            if (uid.equals(text(row, "uid")) && list.equals(text(row, "peixunRW"))
                    && (anyYear || year.equals(text(row, "i_trainYears")))) {
                rows.add(row.deepCopy());
            }
        }
        if (request.param("pageindex") != null) {
            return Home.page(rows, request);
        }
        return StubServer.Reply.result(0, "获取成功", rows);
    }
}
