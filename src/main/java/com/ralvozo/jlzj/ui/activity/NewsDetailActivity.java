/*
 * Plain screen that only sets the title 新闻详情.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "新闻详情";
    }
}
