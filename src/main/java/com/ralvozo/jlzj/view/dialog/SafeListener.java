package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 输入添加安全校验数据监听器
 */
public interface SafeListener {

    /**
     * 点击确定按钮回调
     *
     * @param dialog 对话框
     * @param phone 手机号
     * @param code 验证码
     */
    void onConfirm(BaseDialog dialog, String phone, String code);

    /**
     * 点击取消按钮回调
     *
     * @param dialog 对话框
     */
    void onCancel(BaseDialog dialog);

}
