/*
 * Plain screen that only sets the title 购物车.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 购物车
 */
public class ShoppingCarActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "购物车";
    }
}
