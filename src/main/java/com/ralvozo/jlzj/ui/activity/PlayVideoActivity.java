package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 视频播放
 */
public class PlayVideoActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("视频播放");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
