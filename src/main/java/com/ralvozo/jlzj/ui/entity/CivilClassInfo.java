/*
 * Public-course reply with Data kept as a raw string and an int StatusCode, read through
 * JsonResponseParser.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 公需课列表 reply (ApiClient.getCivilClass).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CivilClassInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
