/*
 * Holds a parsed detail reply: an integer status code and the detail encoded in a text payload
 * that the caller parses.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 学习中心详情 reply (ApiClient.getStudyCenterDetail).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudyCenterDetailInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
