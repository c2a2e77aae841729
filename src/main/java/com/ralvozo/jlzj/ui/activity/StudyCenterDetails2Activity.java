package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 学习详情
 */
public class StudyCenterDetails2Activity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("学习详情");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
