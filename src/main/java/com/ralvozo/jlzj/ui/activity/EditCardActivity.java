package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑身份证
 */
public class EditCardActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "编辑身份证";
    }
}
