package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 增加考试次数 reply (ApiClient.addTestNum).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AddTestNumInfo {

    private String Data;
    private String Info;
    /**
     * Compared with equals("0"), so the code arrives as a string here.
     */
    private String StatusCode;

    public String getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public String getStatusCode() {
        return StatusCode;
    }
}
