/*
 * Plain screen showing the fixed title 查看证书.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 查看证书
 */
public class CertificateActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "查看证书";
    }
}
