/*
 * Plain screen that only sets its title, 我的课程.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 我的课程
 */
public class MyClassActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "我的课程";
    }
}
