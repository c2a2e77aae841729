/*
 * Plain screen showing the fixed title 搜索.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 搜索
 */
public class SearchActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "搜索";
    }
}
