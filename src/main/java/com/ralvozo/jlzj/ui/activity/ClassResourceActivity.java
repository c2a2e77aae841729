/*
 * Plain screen that only sets its title to 课程详情.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 课程详情
 */
public class ClassResourceActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "课程详情";
    }
}
