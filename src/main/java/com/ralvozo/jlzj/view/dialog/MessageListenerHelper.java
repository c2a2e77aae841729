/*
 * Declares a static attach taking a MessageListener and a BaseDialog. Its body is empty.
 */
package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 消息提示窗口辅助类
 */
public final class MessageListenerHelper {

    public static void attach(final MessageListener listener, final BaseDialog dialog) {
    }

}
