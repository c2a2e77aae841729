package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 验证码 reply (ApiClient.requestSmsCode, changePhoneCode).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CodeEntity {

    /**
     * The SMS code the server sent; the screens keep it as "phoneCode".
     */
    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
