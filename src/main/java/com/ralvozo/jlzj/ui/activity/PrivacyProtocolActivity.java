package com.ralvozo.jlzj.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ralvozo.jlzj.R;

/**
 * 用户协议 (type 1) / 隐私政策 (type 2)
 */
public class PrivacyProtocolActivity extends BaseActivity2 {

    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, PrivacyProtocolActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
    }
}
