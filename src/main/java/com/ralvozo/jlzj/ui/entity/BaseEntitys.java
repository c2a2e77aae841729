package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * The plain reply: StatusCode, Info and Data as a string.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaseEntitys {

    /**
     * A string even where it holds a list: callers parse it themselves with Gson.
     */
    private String Data;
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
