/*
 * Carries only the reply's integer status code, read through JsonResponseParser. No payload or
 * message is kept.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 找回密码 reply (ApiClient.forgetPassword).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ForgetPasswordInfo {

    private int StatusCode;

    public int getStatusCode() {
        return StatusCode;
    }
}
