package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 论坛
 */
public class ForumActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("论坛");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
