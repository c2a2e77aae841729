/*
 * Holds the parsed version-check reply: a status code and one nested description of the newest
 * release, with its download URL, version code and display name.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 版本更新 reply (ApiClient.checkVersionUpdate).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class VersionUpdateInfo {

    /**
     * This field stays null unless the parser sets it, so check it before reading the release
     * fields.
     */
    private DataBean Data;
    private int StatusCode;

    public DataBean getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * The newest version.
     */
    public static class DataBean {

        private String DownloadUrl;
        /**
         * A number as text; callers parse it with Integer.parseInt.
         */
        private String VersionCode;
        /**
         * The version name is display text only, so compare versions by VersionCode, not by this
         * name.
         */
        private String VersionName;

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        /**
         * Integer.parseInt throws NumberFormatException for null, empty or non-digit text, such as
         * "1.2", so guard the call.
         */
        public String getVersionCode() {
            return VersionCode;
        }

        public String getVersionName() {
            return VersionName;
        }
    }
}
