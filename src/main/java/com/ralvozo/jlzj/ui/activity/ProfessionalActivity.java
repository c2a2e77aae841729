/*
 * Plain screen that only sets the title 专业技术.
 */
package com.ralvozo.jlzj.ui.activity;

/**
 * 专业技术
 */
public class ProfessionalActivity extends PlainActivity {

    @Override
    protected String screenTitle() {
        return "专业技术";
    }
}
