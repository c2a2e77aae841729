/*
 * Plain screen showing the fixed title 消息中心.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 消息中心
 */
public class MessageActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "消息中心";
    }
}
