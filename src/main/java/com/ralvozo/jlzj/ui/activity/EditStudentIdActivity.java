package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑专业
 */
public class EditStudentIdActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "编辑专业";
    }
}
