/*
 * Plain screen whose only behaviour is the title 考试.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 考试
 */
public class ClassofExamActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "考试";
    }
}
