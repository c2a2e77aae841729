/*
 * Holds the parsed reply for wrong answers as an integer status code and a text payload that the
 * caller parses.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 错题 reply (ApiClient.getWrongSubjects).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WrongSubjectInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
