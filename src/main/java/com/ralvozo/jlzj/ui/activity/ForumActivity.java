/*
 * Plain screen that only sets the fixed title 论坛.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 论坛
 */
public class ForumActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "论坛";
    }
}
