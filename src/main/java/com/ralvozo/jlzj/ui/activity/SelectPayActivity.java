package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 选择支付方式
 */
public class SelectPayActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("选择支付方式");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
