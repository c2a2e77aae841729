package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 修改密码 / 修改专业 reply (ApiClient.changePassword, changeMajor).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CommitPassWordInfo {

    /**
     * true when the change was made; success needs it and a 0 StatusCode.
     */
    private boolean Data;
    private int StatusCode;

    public int getStatusCode() {
        return StatusCode;
    }

    public boolean isData() {
        return Data;
    }
}
