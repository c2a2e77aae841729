/*
 * Wraps one Dialog built from a fixed layout and keeps references to its title, message, progress
 * area, button row and both buttons, all looked up once in the constructor. The setters only
 * change those views, so they can be called before or after the dialog is shown. Several methods
 * are aliases that forward to another setter. create, build and getDialog all return the same
 * Dialog instance, and the caller shows it.
 */
package com.ralvozo.jlzj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvozo.jlzj.R;

/**
 * 提示框：标题、内容、确定 / 取消按钮，以及下载更新时的进度条。
 * 取消按钮在设置了取消文字或监听后才显示，点击时先关闭对话框；确定按钮只执行监听，
 * 需要关闭时由监听调用 dismiss。
 */
public class AlertDialogBuilder {

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final View progressLayout;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final View buttonLayout;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public AlertDialogBuilder(Context context) {
        dialog = new Dialog(context);
        // Window features must be requested before setContentView, so the title bar is removed
        // first; the layout's own title view takes its place.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        titleView = dialog.findViewById(R.id.tv_dialog_title);
        messageView = dialog.findViewById(R.id.tv_dialog_message);
        progressLayout = dialog.findViewById(R.id.ll_dialog_progress);
        progressBar = dialog.findViewById(R.id.pb_dialog_progress);
        progressText = dialog.findViewById(R.id.tv_dialog_progress);
        buttonLayout = dialog.findViewById(R.id.ll_dialog_buttons);
        cancelButton = dialog.findViewById(R.id.tv_dialog_cancel);
        confirmButton = dialog.findViewById(R.id.tv_dialog_confirm);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContent(String message) { setMessage(message); }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setPositiveText(String text) { setConfirmText(text); }

    public void setCancelText(String text) {
        cancelButton.setText(text);
        // Setting the text also reveals the button, so a label alone is enough to make it appear.
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(String text) { setCancelText(text); }

    public void setNegativeTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Unlike the cancel setters, this does not touch visibility, so the confirm button shows
        // as the layout defines it.
        confirmButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) { setConfirmListener(listener); }

    public void setPositiveClickListener(View.OnClickListener listener) { setConfirmListener(listener); }

    public void setCancelListener(final View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        // The dialog is dismissed before the caller's listener runs, so the listener cannot rely
        // on the dialog still showing.
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
    }

    public void setNegativeListener(View.OnClickListener listener) { setCancelListener(listener); }

    public void setNegativeClickListener(View.OnClickListener listener) { setCancelListener(listener); }

    /**
     * 下载时显示进度条（0 到 100）和进度文字。
     */
    public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden progress area takes no space in the layout.
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 下载时替换标题。
     */
    public void setProgressTitle(String title) { setTitle(title); }

    public void setProgress(int progress) {
        // ProgressBar clamps values outside its range itself.
        progressBar.setProgress(progress);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    /**
     * View.VISIBLE / INVISIBLE / GONE，作用于整排按钮。
     */
    public void setButtonVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
    }

    public void setCancelable(boolean cancelable) {
        // With false, the back key can no longer close the dialog, so a button listener or dismiss
        // has to.
        dialog.setCancelable(cancelable);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog create() {
        // Returns the one Dialog made in the constructor; repeated calls give the same object, not
        // a fresh dialog.
        return dialog;
    }

    public Dialog build() { return create(); }

    public Dialog getDialog() { return create(); }
}
