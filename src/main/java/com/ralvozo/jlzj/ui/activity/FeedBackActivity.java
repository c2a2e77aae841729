package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 反馈信息
 */
public class FeedBackActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("反馈信息");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
