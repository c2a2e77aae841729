/*
 * Holds the status code, the info text and a single String Data value of a response that
 * @HttpResponse hands to JsonResponseParser for decoding.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SubmitExamInfo {

    private String Info;
    /**
     * Here Data is one String, not a list, and it is null until it is set.
     */
    private String Data;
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

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }
}
