/*
 * Holds a parsed reply with an integer status code and a message. Unlike most sibling replies, the
 * payload sits in Info rather than in Data.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 学习记录 reply (ApiClient.getLearningRecord).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LearningRecordInfo {

    private String Info;
    private int StatusCode;

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
