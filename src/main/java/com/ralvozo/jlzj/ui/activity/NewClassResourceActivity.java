/*
 * Plain screen whose only behaviour is the title 课程资源.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 课程资源
 */
public class NewClassResourceActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "课程资源";
    }
}
