package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 编辑姓名
 */
public class EditNameActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("编辑姓名");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
