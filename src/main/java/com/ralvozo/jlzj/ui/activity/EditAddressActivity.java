package com.ralvozo.jlzj.ui.activity;

/**
 * 编辑所在地址
 */
public class EditAddressActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "编辑所在地址";
    }
}
