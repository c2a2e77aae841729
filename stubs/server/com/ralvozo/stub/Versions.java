package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.ralvozo.stub.Store.text;

/**
 * App versions and their APK files. Table "versions": {CustomerNo, VersionCode (text, as
 * VersionUpdateInfo.DataBean reads it), VersionName, DownloadUrl, FileSize}. The server holds the
 * file of a version that has a FileSize, at its DownloadUrl's path (under /apk/); a version without
 * one has no file (404).
 */
final class Versions {

    private Versions() {
    }

    static void register() {
        StubServer.route("/api/APPVersions/GetListByWhere", Versions::newest);
        StubServer.route("/apk/", Versions::apk);
    }

    /** The newest version of the CustomerNo. */
    private static StubServer.Reply newest(StubServer.Request request) {
        String customerNo = request.param("CustomerNo");
        JsonObject newest = null;
        for (JsonObject version : StubServer.store().rows("versions")) {
            if (text(version, "CustomerNo").equals(customerNo)
                    && (newest == null || code(version) > code(newest))) {
                newest = version;
            }
        }
        if (newest == null) {
            return StubServer.Reply.result(1, "暂无版本信息", null);
        }
        return StubServer.Reply.result(0, "获取成功", newest.deepCopy());
    }

    private static StubServer.Reply apk(StubServer.Request request) throws IOException {
        for (JsonObject version : StubServer.store().rows("versions")) {
            if (version.has("FileSize") && URI.create(text(version, "DownloadUrl")).getPath().equals(request.path)) {
                return StubServer.Reply.file(apkBytes(version), "application/vnd.android.package-archive");
            }
        }
        return StubServer.Reply.notFound();
    }

    private static int code(JsonObject version) {
        return Integer.parseInt(text(version, "VersionCode"));
    }

    /** An APK-like zip of about FileSize bytes, the same for the same version. */
    private static byte[] apkBytes(JsonObject version) throws IOException {
        byte[] payload = new byte[version.get("FileSize").getAsInt()];
        new Random(code(version)).nextBytes(payload);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((text(version, "VersionName") + " (" + text(version, "VersionCode") + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(payload);
        }
        return bytes.toByteArray();
    }
}
