/*
 * Declares a static attach taking an InvoiceResendListener and a BaseDialog. Its body is empty.
 */
package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 重开发票辅助类
 */
public final class InvoiceResendHelper {

    public static void attach(final InvoiceResendListener listener,
                              final BaseDialog dialog) {
    }

}
