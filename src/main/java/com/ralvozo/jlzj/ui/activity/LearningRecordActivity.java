/*
 * Plain screen whose only behaviour is the title 学习记录.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 学习记录
 */
public class LearningRecordActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "学习记录";
    }
}
