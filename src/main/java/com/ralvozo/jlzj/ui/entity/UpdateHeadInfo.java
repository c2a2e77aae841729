package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 上传头像 reply (ApiClient.uploadHead).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UpdateHeadInfo {

    /**
     * The uploaded picture's path, relative to the media host.
     */
    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
