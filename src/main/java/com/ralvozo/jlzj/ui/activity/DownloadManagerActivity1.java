package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.R;

/**
 * 已下载
 */
public class DownloadManagerActivity1 extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText("已下载");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
