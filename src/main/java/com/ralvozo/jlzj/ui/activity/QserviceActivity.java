/*
 * Plain screen whose only behaviour is its title, 企服在线.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 企服在线
 */
public class QserviceActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "企服在线";
    }
}
