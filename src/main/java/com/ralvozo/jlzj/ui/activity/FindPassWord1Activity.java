package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 找回密码
 */
public class FindPassWord1Activity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("找回密码");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
