/*
 * Holds the parsed reply as an integer status code plus raw payload text. There are no setters, so
 * nothing in the app edits the reply after parsing.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 班级考试 reply (ApiClient.getClassofExam).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassofExamInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
