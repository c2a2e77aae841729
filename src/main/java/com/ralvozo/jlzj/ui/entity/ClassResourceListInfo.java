/*
 * Holds an integer status code and a text payload, read through JsonResponseParser. The payload
 * keeps the list's structure encoded in a string rather than in typed fields.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程资源列表 reply (ApiClient.getClassResourceList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassResourceListInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
