package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 编辑手机号
 */
public class EditPhoneActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("编辑手机号");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
