/*
 * Certificate generation reply: a string Data and an int StatusCode, read through the
 * JsonResponseParser that the annotation names.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 证书生成 reply (ApiClient.generateCertificate).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CertificateInfo {

    private String Data;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
