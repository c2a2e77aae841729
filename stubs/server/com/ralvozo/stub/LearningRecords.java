package com.ralvozo.stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Learning records that the app uploads. GetEncryptExtToken answers a token for the UserId;
 * SaveLearningRecordByToken stores the record as the app sends it in table "learningrecords".
 * Replies as UpdateStudyProgressInfo: {code, msg, data}, code "0" on success.
 */
final class LearningRecords {

    private LearningRecords() {
    }

    static void register() {
        StubServer.route("/api/ClassesLearningRecord/GetEncryptExtToken", LearningRecords::token);
        StubServer.route("/api/ClassesLearningRecord/SaveLearningRecordByToken", LearningRecords::save);
    }

    private static StubServer.Reply token(StubServer.Request request) {
        String userId = request.param("UserId");
        if (Users.user(userId) == null) {
            return reply("1", "用户不存在", null);
        }
        byte[] token = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        return reply("0", "获取成功", Base64.getEncoder().encodeToString(token));
    }

    private static StubServer.Reply save(StubServer.Request request) {
        String uid = request.param("uid");
        if (Users.user(uid) == null) {
            return reply("1", "用户不存在", null);
        }
        StubServer.store().rows("learningrecords").add(request.json.deepCopy());
        return reply("0", "保存成功", null);
    }

    private static StubServer.Reply reply(String code, String msg, String data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return StubServer.Reply.json(map);
    }
}
