package com.ralvozo.jlzj.ui.activity;

/**
 * 收货地址
 */
public class AddressActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "收货地址";
    }
}
