package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 问卷 reply (ApiClient.submitQuestionnaire).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QuestionnaireInfo {

    private String mes;
    /**
     * "0" means success; callers compare it with equals.
     */
    private String status;

    public String getMes() {
        return mes;
    }

    public String getStatus() {
        return status;
    }
}
