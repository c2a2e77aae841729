/*
 * Reply holding a string Data and an int StatusCode, built from JSON by the JsonResponseParser
 * named on the annotation.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 关于我们 / 合作加盟 reply (ApiClient.getAboutUs).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AboutUsInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
