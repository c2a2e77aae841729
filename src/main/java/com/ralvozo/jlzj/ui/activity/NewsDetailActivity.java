package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("新闻详情");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
