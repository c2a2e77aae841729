/*
 * Holds one province's integer code and name, with getters only. The class carries no parser
 * annotation of its own.
 */
package com.ralvozo.jlzj.ui.entity;

/**
 * One province, parsed from BaseEntitys' Data.
 */
public class ProviceInfo {

    private int i_provinceCode;
    private String s_provinceName;

    public int getI_provinceCode() {
        return i_provinceCode;
    }

    public String getS_provinceName() {
        return s_provinceName;
    }
}
