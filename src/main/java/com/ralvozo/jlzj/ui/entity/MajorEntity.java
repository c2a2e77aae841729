/*
 * Holds a parsed reply that lists majors. Each entry pairs an integer id with the name shown to
 * the user, and an integer status code sits alongside.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 专业列表 reply (ApiClient.getMajor).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MajorEntity {

    /**
     * The list stays null unless the parser sets it, so check it before iterating.
     */
    private List<DataBean> Data;
    private int StatusCode;

    public List<DataBean> getData() {
        return Data;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * One major.
     */
    public static class DataBean {

        private int i_majorId;
        private String s_showName;

        public int getI_majorId() {
            return i_majorId;
        }

        public String getS_showName() {
            return s_showName;
        }
    }
}
