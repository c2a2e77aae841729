package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 单点登录 guid reply (ApiClient.ssoLogin, ssoLoginSet).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserGuidInfor {

    private String Data;
    /**
     * The login guid (dlGuid) of the user.
     */
    private String Info;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
