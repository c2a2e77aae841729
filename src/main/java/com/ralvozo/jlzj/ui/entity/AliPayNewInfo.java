/*
 * Alipay order reply carrying an IsSuccess flag and an ErrorMessage string, read through
 * JsonResponseParser.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 支付宝下单 reply (ApiClient.aliPay).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AliPayNewInfo {

    private String ErrorMessage;
    private boolean IsSuccess;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }
}
