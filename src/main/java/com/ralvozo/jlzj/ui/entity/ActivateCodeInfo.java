package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 激活码 reply (ApiClient.activateCode). Status "0" and "1" both count as success.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ActivateCodeInfo {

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
