package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 课程资源
 */
public class NewClassResourceActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("课程资源");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
