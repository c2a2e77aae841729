package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 学习记录
 */
public class LearningRecordActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("学习记录");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
