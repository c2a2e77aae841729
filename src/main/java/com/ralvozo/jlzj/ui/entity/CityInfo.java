package com.ralvozo.jlzj.ui.entity;

/**
 * One city, parsed from BaseEntitys' Data.
 */
public class CityInfo {

    private int i_cityCode;
    private String s_cityName;

    public int getI_cityCode() {
        return i_cityCode;
    }

    public String getS_cityName() {
        return s_cityName;
    }
}
