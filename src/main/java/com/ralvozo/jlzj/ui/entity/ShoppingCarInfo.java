package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 购物车 reply (ApiClient.getShoppingCart, getCartSimple).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShoppingCarInfo {

    private String data;
    private String mes;
    /**
     * "0" means success; callers compare it with equals.
     */
    private String status;

    public String getData() {
        return data;
    }

    public String getMes() {
        return mes;
    }

    public String getStatus() {
        return status;
    }
}
