package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑姓名
 */
public class EditNameActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "编辑姓名";
    }
}
