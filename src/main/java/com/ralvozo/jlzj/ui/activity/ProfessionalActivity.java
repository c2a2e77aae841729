package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 专业技术
 */
public class ProfessionalActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("专业技术");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
