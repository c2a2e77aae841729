/*
 * Edit screen for field s_idnumber; the saved value returns as "card".
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑身份证
 */
public class EditCardActivity extends EditInfoActivity {

    public EditCardActivity() {
        super("s_idnumber", "card");
    }

    @Override
    protected String screenTitle() {
        return "编辑身份证";
    }
}
