/*
 * Holds a parsed test-list reply whose payload sits in Info rather than Data, next to an integer
 * status code.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 试题列表 reply (ApiClient.getTestList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TestListInfo {

    private String Info;
    private int StatusCode;

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
