package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 消息提示监听器
 */
public interface MessageListener {

    /**
     * 点击取消按钮回调
     *
     * @param dialog 对话框
     */
    default void onCancel(BaseDialog dialog) {}

    /**
     * 点击确定按钮回调
     *
     * @param dialog 对话框
     */
    void onConfirm(BaseDialog dialog);

}
