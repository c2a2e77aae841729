package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 查看证书
 */
public class CertificateActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("查看证书");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
