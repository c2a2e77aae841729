package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 选项窗口监听器
 */
public interface MenuListener<T> {

    /**
     * 点击取消按钮回调
     *
     * @param dialog 对话框
     */
    void onCancel(BaseDialog dialog);

    /**
     * 点击菜单项回调
     *
     * @param dialog 对话框
     * @param index  菜单索引
     * @param data   数据
     */
    void onItemSelected(BaseDialog dialog, int index, T data);

    /**
     * 搜索按钮的回调
     *
     * @param dialog 对话框
     */
    void onSearch(BaseDialog dialog, int index, String key);

}
