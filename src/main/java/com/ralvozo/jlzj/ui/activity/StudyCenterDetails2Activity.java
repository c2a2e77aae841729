/*
 * Plain screen whose only behaviour is the title 学习详情.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 学习详情
 */
public class StudyCenterDetails2Activity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "学习详情";
    }
}
