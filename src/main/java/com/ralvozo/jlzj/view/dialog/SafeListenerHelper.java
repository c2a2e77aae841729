/*
 * Declares a static attach taking a SafeListener and a BaseDialog. Its body is empty.
 */
package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 安全弹窗辅助类
 */
public final class SafeListenerHelper {

    public static void attach(final SafeListener listener, final BaseDialog dialog) {
    }

}
