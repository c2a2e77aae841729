package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 已选课程窗口监听器
 */
public interface ClassSelectListener<T> {

    /**
     * 删除已选课程回调
     *
     * @param dialog   对话框
     * @param position 删除的位置
     * @param object   删除的课程
     */
    void onItemDelete(BaseDialog dialog, int position, T object);

}
