/*
 * Plain screen with the fixed title 反馈信息.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 反馈信息
 */
public class FeedBackActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "反馈信息";
    }
}
