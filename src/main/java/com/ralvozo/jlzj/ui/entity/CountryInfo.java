package com.ralvozo.jlzj.ui.entity;

/**
 * One county / district, parsed from BaseEntitys' Data.
 */
public class CountryInfo {

    private int i_areaCode;
    private String s_areaName;

    public int getI_areaCode() {
        return i_areaCode;
    }

    public String getS_areaName() {
        return s_areaName;
    }
}
