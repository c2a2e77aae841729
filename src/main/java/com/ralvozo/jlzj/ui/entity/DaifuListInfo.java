package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 代付列表 reply (ApiClient.getDaifuList).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class DaifuListInfo {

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
