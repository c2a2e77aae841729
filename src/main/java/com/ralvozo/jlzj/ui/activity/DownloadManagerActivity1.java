/*
 * Plain screen that only sets the title 已下载.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 已下载
 */
public class DownloadManagerActivity1 extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "已下载";
    }
}
