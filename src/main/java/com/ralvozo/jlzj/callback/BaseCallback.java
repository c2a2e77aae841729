package com.ralvozo.jlzj.callback;

import android.app.Dialog;

import com.ralvozo.jlzj.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * xUtils 请求回调基类：onSuccess 交给 a(T)，onError 交给 a(Throwable, boolean)。
 * ApiClient 的匿名子类覆盖这两个方法并先调用 super。T 即 xUtils 解析返回内容的类型。
 */
public class BaseCallback<T> implements Callback.CommonCallback<T> {

    /**
     * 请求成功，result 为解析后的返回内容
     */
    public void a(T result) {
    }

    /**
     * 请求失败（网络错误、HTTP 错误码或解析失败），记录日志
     */
    public void a(Throwable ex, boolean isOnCallback) {
        LogUtil.e("request error: " + ex, ex);
    }

    @Override
    public void onSuccess(T result) {
        a(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        a(ex, isOnCallback);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    /**
     * 请求结束（成功或失败的回调之后），关闭 ApiClient 请求前弹出的加载框
     */
    @Override
    public void onFinished() {
        Dialog loading = ToastUtils.getLoadingDialog();
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
