/*
 * Holds a reply that xUtils parses with JsonResponseParser, as the @HttpResponse annotation
 * directs. It keeps an integer status code and the payload as raw text, which callers must parse
 * themselves.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程考试信息 reply (ApiClient.getClassInfoExam).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassInfoExamInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
