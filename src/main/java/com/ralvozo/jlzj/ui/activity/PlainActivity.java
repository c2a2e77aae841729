package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * A screen whose content stays plain: the shared title-bar layout showing its title; back
 * finishes it.
 */
public abstract class PlainActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText(screenTitle());
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }

    /** The title: the "title" extra unless the screen has its own. */
    protected String screenTitle() {
        return getIntent().getStringExtra("title");
    }
}
