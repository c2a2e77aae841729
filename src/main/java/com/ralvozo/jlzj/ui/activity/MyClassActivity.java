package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 我的课程
 */
public class MyClassActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("我的课程");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
