package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 帮助中心
 */
public class Help2Activity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("帮助中心");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
