package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ralvozo.stub.Store.text;

/**
 * The home screen's lists. Table "centercourses": the recommended courses {i_id, s_name}, as
 * ClassRecommendInfo.DataBean names them. Table "news": {i_id, s_title, i_type}.
 */
final class Home {

    private Home() {
    }

    static void register() {
        StubServer.route("/api/Course/GetCenterList", Home::centerList);
        StubServer.route("/api/News/GetListByPage_APP", Home::news);
    }

    /** The first num recommended courses. */
    private static StubServer.Reply centerList(StubServer.Request request) {
        List<JsonObject> rows = StubServer.store().rows("centercourses");
        int num = Math.min(Integer.parseInt(request.param("num")), rows.size());
        return StubServer.Reply.result(0, "获取成功", copies(rows.subList(0, num)));
    }

    /** The news of the i_type (every type when it is empty), one page of them. */
    private static StubServer.Reply news(StubServer.Request request) {
        String type = request.param("i_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.store().rows("news")) {
            if (type == null || type.isEmpty() || type.equals(text(row, "i_type"))) {
                rows.add(row);
            }
        }
        return page(rows, request);
    }

    /**
     * The page pageindex (from 1) of pagesize rows: {StatusCode: 0, Info, Data: the rows,
     * pagecount}.
     */
    static StubServer.Reply page(List<JsonObject> rows, StubServer.Request request) {
        int index = Integer.parseInt(request.param("pageindex"));
        int size = Integer.parseInt(request.param("pagesize"));
        int from = Math.min(Math.max(index - 1, 0) * size, rows.size());
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("StatusCode", 0);
        map.put("Info", "获取成功");
        map.put("Data", copies(rows.subList(from, Math.min(from + size, rows.size()))));
        map.put("pagecount", (rows.size() + size - 1) / size);
        return StubServer.Reply.json(map);
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(row.deepCopy());
        }
        return list;
    }
}
