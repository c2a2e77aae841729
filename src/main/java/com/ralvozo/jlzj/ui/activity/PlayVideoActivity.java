/*
 * Plain screen with the fixed title 视频播放.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 视频播放
 */
public class PlayVideoActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "视频播放";
    }
}
