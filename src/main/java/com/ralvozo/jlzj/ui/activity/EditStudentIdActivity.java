package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 编辑专业
 */
public class EditStudentIdActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("编辑专业");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
