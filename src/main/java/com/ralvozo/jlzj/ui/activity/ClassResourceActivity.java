package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 课程详情
 */
public class ClassResourceActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("课程详情");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
