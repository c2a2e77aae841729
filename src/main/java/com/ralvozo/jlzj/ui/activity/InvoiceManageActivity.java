/*
 * Plain screen that only shows the title 发票管理.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 发票管理
 */
public class InvoiceManageActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "发票管理";
    }
}
