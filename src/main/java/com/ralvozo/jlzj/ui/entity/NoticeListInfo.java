/*
 * Holds a parsed notice-list reply as an integer status code and a text payload. The caller parses
 * the notices out of that text.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 通知列表 reply (ApiClient.getNoticeList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NoticeListInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
