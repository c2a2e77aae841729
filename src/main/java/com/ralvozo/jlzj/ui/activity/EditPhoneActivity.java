package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑手机号
 */
public class EditPhoneActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "编辑手机号";
    }
}
