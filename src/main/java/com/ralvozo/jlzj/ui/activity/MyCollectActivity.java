package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("我的收藏");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
