package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 购物车 / 提现 / 新建 reply (ApiClient.addToCart and the other cart calls, withdrawCash, createNewItem).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AddShoppingCarInfo {

    private String mes;
    /**
     * "0" means success; callers compare it with equals.
     */
    private String status;

    public String getMes() {
        return mes;
    }

    public String getStatus() {
        return status;
    }
}
