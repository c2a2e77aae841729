/*
 * Plain screen showing the fixed title 通知中心.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 通知中心
 */
public class NoticeActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "通知中心";
    }
}
