/*
 * Edit screen for s_unitsName, sent back to settings as "unit".
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑所在单位
 */
public class EditUnityActivity extends EditInfoActivity {

    public EditUnityActivity() {
        super("s_unitsName", "unit");
    }

    @Override
    protected String screenTitle() {
        return "编辑所在单位";
    }
}
