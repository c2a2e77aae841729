package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 发票管理
 */
public class InvoiceManageActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("发票管理");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
