package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 编辑所在单位
 */
public class EditUnityActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("编辑所在单位");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
