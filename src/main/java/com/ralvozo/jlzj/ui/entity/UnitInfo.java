package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 单位列表 reply (ApiClient.getUnits).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UnitInfo {

    /**
     * The units, already in the shape the menu dialog lists.
     */
    private List<MenuItemEntity> Data;
    private String Info;
    private int StatusCode;

    public List<MenuItemEntity> getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }
}
