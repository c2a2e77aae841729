package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 人脸检测 / 抓拍 / 验证 / 采集 reply. ApiClient also builds one itself for a 401 error.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FaceDetectionInfo {

    private String Info;
    /**
     * "200" means the check passed, "401" that the token has expired.
     */
    private String StatusCode;

    public String getInfo() {
        return Info;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }
}
