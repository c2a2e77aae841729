package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.ralvozo.stub.Store.text;

/**
 * The courses of a class to choose from. Table "traincourses": rows as
 * CheckClassListInfo.DataBean names them (i_cid, s_name, i_classesNum, d_price, i_ctype: 1
 * 专业课, 2 公需课, 3 选修课), with the class they belong to named as the request names it: tid.
 * Make-up lessons (GetCatchCoursePage) choose from the same courses.
 */
final class TrainCourses {

    private TrainCourses() {
    }

    static void register() {
        StubServer.route("/api/TrainCourse/GetListByPage_APP", TrainCourses::list);
        StubServer.route("/api/Trainclass/GetCatchCoursePage", TrainCourses::list);
    }

    /** The tid's courses of the courseType whose name holds the search text, one page of them. */
    private static StubServer.Reply list(StubServer.Request request) {
        String tid = request.param("tid");
        String type = request.param("courseType");
        String search = request.param("search") == null ? "" : request.param("search");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.store().rows("traincourses")) {
            if (text(row, "tid").equals(tid) && text(row, "i_ctype").equals(type) && text(row, "s_name").contains(search)) {
                rows.add(row);
            }
        }
        return Home.page(rows, request);
    }
}
