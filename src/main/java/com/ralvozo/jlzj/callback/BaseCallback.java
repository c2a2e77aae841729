package com.ralvozo.jlzj.callback;

import android.app.Dialog;

import com.ralvozo.jlzj.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * xUtils 请求回调基类：onError 记录日志，onFinished 关闭加载框。
 * ApiClient 的匿名子类覆盖 onSuccess / onError 并先调用 super。T 即 xUtils 解析返回内容的类型。
 */
public class BaseCallback<T> implements Callback.CommonCallback<T> {

    /**
     * 请求成功，result 为解析后的返回内容
     */
    @Override
    public void onSuccess(T result) {
    }

    /**
     * 请求失败（网络错误、HTTP 错误码或解析失败），记录日志
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.e("request error: " + ex, ex);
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
