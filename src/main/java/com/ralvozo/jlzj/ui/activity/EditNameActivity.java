/*
 * Edit screen for s_realname; the saved value returns under "name".
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑姓名
 */
public class EditNameActivity extends EditInfoActivity {

    public EditNameActivity() {
        super("s_realname", "name");
    }

    @Override
    protected String screenTitle() {
        return "编辑姓名";
    }
}
