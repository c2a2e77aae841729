package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 关于我们 ("type" "1") / 合作加盟 ("type" "2")
 */
public class AboutUsActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("2".equals(getIntent().getStringExtra("type")) ? "合作加盟" : "关于我们");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
