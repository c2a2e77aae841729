/*
 * Holds the parsed balance reply: an integer status code and the payload as text. Any conversion
 * to a number is left to the caller.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 我的余额 reply (ApiClient.getMyBalance).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MyBalanceInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
