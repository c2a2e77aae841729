package com.ralvozo.jlzj.callback;

/**
 * 接口请求结果回调：成功走 onDataChanged，失败走 onDataError，tag 原样带回。
 * ApiClient 以 b / a 调用这两个方法。
 */
public interface DataCallback {

    void onDataChanged(String tag, Object data);

    void onDataError(String tag, Object data);

    default void b(String tag, Object data) {
        onDataChanged(tag, data);
    }

    default void a(String tag, Object data) {
        onDataError(tag, data);
    }
}
