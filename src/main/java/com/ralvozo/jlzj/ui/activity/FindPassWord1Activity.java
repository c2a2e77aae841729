/*
 * Plain screen whose only behaviour is its title, 找回密码.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 找回密码
 */
public class FindPassWord1Activity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "找回密码";
    }
}
