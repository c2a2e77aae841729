/*
 * Declares a static attach taking a MenuListener and a BaseDialog. Its body is empty.
 */
package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 选项窗口辅助类
 */
public final class MenuListenerHelper {

    public static void attach(
            final MenuListener listener, final BaseDialog dialog) {
    }

}
