/*
 * Two-way result callback for requests, with the caller's tag passed back.
 */
package com.ralvozo.jlzj.callback;

/**
 * 接口请求结果回调：成功走 onDataChanged，失败走 onDataError，tag 原样带回。
 */
public interface DataCallback {

    void onDataChanged(String tag, Object data);

    void onDataError(String tag, Object data);
}
