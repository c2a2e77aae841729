package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 收货地址 reply (ApiClient.getAddress).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AddressInfo {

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
     * One delivery address. Serializable: AddressActivity hands it back in an Intent.
     */
    public static class DataBean implements Serializable {

        /**
         * Encrypted, like phoneNum; BookOrderActivity decrypts both.
         */
        private String address;
        private int id;
        private String name;
        private String phoneNum;

        public String getAddress() {
            return address;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
