/*
 * Any "type" other than "2", including a missing one, shows 关于我们.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 关于我们 ("type" "1") / 合作加盟 ("type" "2")
 */
public class AboutUsActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "2".equals(getIntent().getStringExtra("type")) ? "合作加盟" : "关于我们";
    }
}
