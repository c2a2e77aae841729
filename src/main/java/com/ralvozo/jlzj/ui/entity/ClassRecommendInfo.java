/*
 * Holds a parsed reply with an integer status code and a list of recommended classes. Each entry
 * carries only a display name and an integer id.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 推荐课程 reply (ApiClient.getClassRecommend).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassRecommendInfo {

    /**
     * This field stays null unless the parser sets it, so check it before iterating.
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
     * One recommended class.
     */
    public static class DataBean {

        private String s_name;

        public String getS_name() {
            return s_name;
        }

        private int i_id;

        public int getI_id() {
            return i_id;
        }
    }
}
