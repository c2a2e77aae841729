package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("消息中心");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
