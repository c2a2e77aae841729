package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 学习记录 token / 学习进度上传 reply (ApiClient.uploadLearningRecord, uploadStudyProgress).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UpdateStudyProgressInfo {

    /**
     * "0" means success.
     */
    private String code;
    /**
     * The encrypted token, for the learning-record call.
     */
    private String data;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
