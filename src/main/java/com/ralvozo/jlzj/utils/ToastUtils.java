/*
 * Groups short-lived UI feedback: Toasts in two durations behind several alias names, a single
 * shared loading dialog kept in a static field, and a bottom popup that hands photo selection to
 * the PhotoPicker singleton. The loading dialog is held across calls until it is replaced or
 * closed elsewhere, so its context stays referenced for as long as the field holds it.
 */
package com.ralvozo.jlzj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralvozo.jlzj.R;

/**
 * 提示工具：Toast、请求时的加载框，以及选择头像的弹窗。
 */
public final class ToastUtils {

    /** 最近一次 showLoading 弹出的加载框，请求结束后由回调关闭 */
    private static Dialog loadingDialog;

    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) { show(context, msg); }

    public static void showShort(Context context, String msg) { show(context, msg); }

    public static void showTip(Context context, String msg) { show(context, msg); }

    public static void showWarning(Context context, String msg) { show(context, msg); }

    public static void showMessage(Context context, String msg) { show(context, msg); }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, String msg) { showLong(context, msg); }

    /**
     * 弹出带文字的加载框（如 "请稍后"）。同一时间只留一个：还在显示的上一个先关闭。
     */
    public static void showLoading(Context context, String msg) {
        // Only a dialog that is still showing gets dismissed; one that was already closed is
        // simply replaced by the new reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // ProgressDialog.show creates the dialog and displays it at once, with no title; context
        // has to be one that can host a window, such as an Activity.
        loadingDialog = ProgressDialog.show(context, null, msg);
    }

    /**
     * 尚未弹出过加载框时为 null。
     */
    public static Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public static Dialog getDialog() { return getLoadingDialog(); }

    /**
     * 在 parent 底部弹出 "拍照 / 从相册选择 / 取消"。从 Fragment 打开时传 fragment，
     * 结果回到它的 onActivityResult；否则传 null，回到 context 这个 Activity。
     */
    public static void showPhotoPicker(View parent, Context context, Fragment fragment,
                                       PhotoPicker.PhotoCallback callback, PopupWindow.OnDismissListener onDismiss) {
        // The cast requires context to be an Activity; any other Context fails here with
        // ClassCastException.
        final Activity activity = (Activity) context;
        final PhotoPicker picker = PhotoPicker.getInstance();
        // The callback is set on the shared picker, so each call replaces the callback set by the
        // previous popup.
        picker.setCallback(callback);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_photo, null);
        // The last argument makes the popup focusable; its width fills the parent while its height
        // follows the inflated content.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(onDismiss);
        view.findViewById(R.id.tv_photo_camera).setOnClickListener(v -> {
            // Dismissing first runs onDismiss before the picker opens the camera or the album.
            popup.dismiss();
            picker.takePhoto(activity, fragment);
        });
        view.findViewById(R.id.tv_photo_album).setOnClickListener(v -> {
            popup.dismiss();
            picker.pickFromAlbum(activity, fragment);
        });
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public static void showPhotoDialog(View parent, Context context, Fragment fragment,
                                       PhotoPicker.PhotoCallback callback, PopupWindow.OnDismissListener onDismiss) {
        showPhotoPicker(parent, context, fragment, callback, onDismiss);
    }
}
