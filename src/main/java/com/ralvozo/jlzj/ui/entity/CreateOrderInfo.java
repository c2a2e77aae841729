package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 创建订单 reply (ApiClient.createOrder, createOrderSimple).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CreateOrderInfo {

    /**
     * The new order's code on success, the server's message otherwise.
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
