/*
 * Course list reply read through JsonResponseParser. Data holds the courses, with pagecount and an
 * int StatusCode beside it. Each course carries a client-side check flag, which
 * StudyCenter1DetailAdapter flips when its checkbox is tapped.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 选课列表 reply (ApiClient.getCheckClassList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CheckClassListInfo {

    private List<DataBean> Data;
    private int StatusCode;
    private int pagecount;

    public List<DataBean> getData() {
        return Data;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * One course of the class.
     */
    public static class DataBean {

        private String s_name;

        public String getS_name() {
            return s_name;
        }

        /**
         * Whether the user has ticked the course; kept on the client and saved with the list.
         */
        private boolean check;
        private double d_price;
        private int i_cid;
        private int i_classesNum;
        /**
         * 1 专业课, 2 公需课, 3 选修课.
         */
        private int i_ctype;

        public double getD_price() {
            return d_price;
        }

        public int getI_cid() {
            return i_cid;
        }

        /**
         * StudyCenter1DetailAdapter shows this value followed by 学时.
         */
        public int getI_classesNum() {
            return i_classesNum;
        }

        /**
         * StudyCenter1DetailAdapter picks its callback from this value; any value other than 1, 2
         * or 3 triggers none.
         */
        public int getI_ctype() {
            return i_ctype;
        }

        /**
         * False until something sets it, since a boolean field defaults to false.
         */
        public boolean isCheck() {
            return check;
        }

        /**
         * Changes only this object; a list showing it must be told to redraw.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
