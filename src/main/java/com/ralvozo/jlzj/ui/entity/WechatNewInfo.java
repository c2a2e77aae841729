/*
 * Holds the parsed payment-order reply as a success flag and an error message. Unlike the sibling
 * replies, it has no status code at all.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 微信下单 reply (ApiClient.wechatPay).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WechatNewInfo {

    private String ErrorMessage;
    private boolean IsSuccess;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }
}
