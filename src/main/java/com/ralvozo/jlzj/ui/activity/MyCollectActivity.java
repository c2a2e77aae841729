/*
 * Plain screen with the fixed title 我的收藏.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 我的收藏
 */
public class MyCollectActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "我的收藏";
    }
}
