package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 购物车
 */
public class ShoppingCarActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("购物车");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
