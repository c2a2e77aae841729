/*
 * Holds a parsed order-list reply: a list of orders, each with a code and an amount, plus an Info
 * message and a pagecount. Unlike most sibling replies, its status code is text.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 订单列表 reply (ApiClient.getOrderList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderListNewInfo {

    /**
     * The list stays null unless the parser sets it, so check it before iterating.
     */
    private List<DataBean> Data;
    private String Info;
    /**
     * Compared with equals("0"), so the code arrives as a string here.
     */
    private String StatusCode;
    private int pagecount;

    public List<DataBean> getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getPagecount() {
        return pagecount;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    /**
     * One order.
     */
    public static class DataBean {
        private String s_orderCode;

        public String getS_orderCode() {
            return s_orderCode;
        }

        /**
         * The amount is held as a double, so format it to fixed decimals before display.
         */
        private double d_money;

        public double getD_money() {
            return d_money;
        }

    }
}
