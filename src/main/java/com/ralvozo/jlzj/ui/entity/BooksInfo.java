package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 书籍列表 reply (ApiClient.getBooks).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BooksInfo {

    private List<DataBean> data;
    private String mes;
    /**
     * "0" means success; callers compare it with equals.
     */
    private String status;

    public List<DataBean> getData() {
        return data;
    }

    public String getMes() {
        return mes;
    }

    public String getStatus() {
        return status;
    }

    /**
     * One book. Serializable: BooksActivity sends the picked books to BookOrderActivity in an Intent.
     */
    public static class DataBean implements Serializable {

        /**
         * How many copies the user picked; set on the client, not sent by the server.
         */
        private int shopCount;
        private int t_id;
        private String t_name;
        private double t_price;

        public int getShopCount() {
            return shopCount;
        }

        public int getT_id() {
            return t_id;
        }

        public String getT_name() {
            return t_name;
        }

        public double getT_price() {
            return t_price;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
        }
    }
}
