package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("搜索");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
