/*
 * Holds the parsed reply to a balance payment: an integer status code and the payload as plain
 * text.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 余额支付 reply (ApiClient.payByBalance).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PayByBalanceInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
