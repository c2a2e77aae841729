/*
 * Holds the parsed registration reply: an integer status code and the payload as plain text.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 注册提交 reply (ApiClient.register).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserCommitInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
