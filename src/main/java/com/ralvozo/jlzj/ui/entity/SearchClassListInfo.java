/*
 * Holds a parsed search reply: an integer status code and the results as raw text for the caller
 * to parse.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程搜索 reply (ApiClient.searchClassList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SearchClassListInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
