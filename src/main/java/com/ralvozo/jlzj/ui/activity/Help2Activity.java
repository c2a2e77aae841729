/*
 * Plain screen with the fixed title 帮助中心.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 帮助中心
 */
public class Help2Activity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "帮助中心";
    }
}
