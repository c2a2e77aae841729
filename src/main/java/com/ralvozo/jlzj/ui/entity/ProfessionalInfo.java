/*
 * Carries only the reply's integer status code, and keeps no payload or message.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 专业信息 reply (ApiClient.getProfessional).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ProfessionalInfo {

    private int StatusCode;

    public int getStatusCode() {
        return StatusCode;
    }
}
