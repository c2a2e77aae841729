/*
 * Plain screen with the fixed title 选择支付方式.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 选择支付方式
 */
public class SelectPayActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "选择支付方式";
    }
}
