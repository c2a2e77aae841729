/*
 * Holds a parsed reply whose type list arrives as a text payload next to an integer status code.
 * The caller unpacks the list itself.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 专业类型 reply (ApiClient.getProfessionalType).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ProfessionalTypeInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
