package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 考试
 */
public class ClassofExamActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("考试");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
