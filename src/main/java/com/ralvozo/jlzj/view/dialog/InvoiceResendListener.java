package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 重开发票监听器
 */
public interface InvoiceResendListener {

    /**
     * 点击取消按钮回调
     *
     * @param dialog 对话框
     */
    void onCancel(BaseDialog dialog);

    /**
     * 申请提交成功回调
     *
     * @param dialog  对话框
     * @param applyMark 申请备注
     */
    void onConfirm(BaseDialog dialog, String applyMark);

}
