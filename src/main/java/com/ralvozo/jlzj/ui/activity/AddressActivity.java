package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 收货地址
 */
public class AddressActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("收货地址");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
