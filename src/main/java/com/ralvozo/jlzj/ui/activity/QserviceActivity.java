package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 企服在线
 */
public class QserviceActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("企服在线");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
