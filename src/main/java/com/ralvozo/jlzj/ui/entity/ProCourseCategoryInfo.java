/*
 * Holds a parsed category reply: an integer status code and the categories encoded in a text
 * payload for the caller to parse.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 专业课程分类 reply (ApiClient.getCourseCategory).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ProCourseCategoryInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
