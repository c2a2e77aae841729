package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 通知中心
 */
public class NoticeActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("通知中心");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
