package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.util.Base64;

import static com.ralvozo.stub.Store.text;

/**
 * Uploaded head pictures. Table "headpics": {uid, path, facestream (the picture in Base64, as the
 * app sends it)}. UploadHeadPic stores the picture, makes it the user's s_headpic and answers its
 * path relative to the media host, which serves it under /upload/headpic/.
 */
final class Uploads {

    private Uploads() {
    }

    static void register() {
        StubServer.route("/api/Upload/UploadHeadPic", Uploads::uploadHeadPic);
        StubServer.route("/upload/headpic/", Uploads::headPic);
    }

    private static StubServer.Reply uploadHeadPic(StubServer.Request request) {
        String uid = request.param("uid");
        JsonObject user = Users.user(uid);
        if (user == null) {
            return StubServer.Reply.result(1, "用户不存在", null);
        }
        String stream = request.param("facestream");
        if (stream == null || stream.isEmpty()) {
            return StubServer.Reply.result(1, "请选择图片", null);
        }
        String path = "upload/headpic/" + uid + "_" + (StubServer.store().rows("headpics").size() + 1) + ".jpg";
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("path", path);
        row.addProperty("facestream", stream.replaceAll("\\s", ""));
        StubServer.store().rows("headpics").add(row);
        user.addProperty("s_headpic", path);
        return StubServer.Reply.result(0, "上传成功", path);
    }

    private static StubServer.Reply headPic(StubServer.Request request) {
        JsonObject row = StubServer.store().first("headpics", p -> ("/" + text(p, "path")).equals(request.path));
        if (row == null) {
            return StubServer.Reply.notFound();
        }
        return StubServer.Reply.file(Base64.getDecoder().decode(text(row, "facestream")), "image/jpeg");
    }
}
