/*
 * Holds a parsed news-list reply: a list of items, each with a title, plus an integer status code
 * and a pagecount.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 新闻列表 reply (ApiClient.getNewsList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NewsListInfo {

    /**
     * The list stays null unless the parser sets it, so check it before iterating.
     */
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
     * One news item. Serializable: NewFragment passes it to NewsDetailActivity in an Intent.
     */
    public static class DataBean implements Serializable {
        /**
         * Any field added to this class must itself be serializable, or writing the item into the
         * Intent fails at run time.
         */
        private String s_title;

        public String getS_title() {
            return s_title;
        }

    }
}
