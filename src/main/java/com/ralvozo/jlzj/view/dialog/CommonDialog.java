/*
 * A reusable dialog builder that loads a shared frame with a title, a content container and
 * cancel/confirm buttons, then lets subclasses add their own content and read clicks. The
 * self-typed parameter B lets each setter return the concrete subclass, so calls can be chained.
 * MessageDialog and SafeDialog extend it. They add a layout through addContentLayout, handle the
 * two buttons in onClick by view id, and close the dialog through dismissIfAutoDismiss.
 */
package com.ralvozo.jlzj.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 统一样式的通用弹框
 */
public class CommonDialog<B extends CommonDialog<?>>
        extends BaseDialog.BaseDialogBuilder<B> {

    private final ViewGroup contentContainer; // 外部容器
    private final TextView titleView; // 标题
    private final TextView cancelView; // 取消
    private final View divider; // 分割线
    private final TextView confirmView; // 确定

    /**
     * Starts true and nothing in this class reassigns it, so dismissIfAutoDismiss dismisses on
     * every call.
     */
    private boolean autoDismiss = true;

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        setAnimStyle(R.style.IOSAnimStyle);
        setGravity(Gravity.CENTER);

        contentContainer = findViewById(R.id.ll_ui_container);
        titleView = findViewById(R.id.tv_ui_title);
        cancelView = findViewById(R.id.tv_ui_cancel);
        divider = findViewById(R.id.v_ui_line);
        confirmView = findViewById(R.id.tv_ui_confirm);
        // Both buttons are registered here, so the onClick overrides in subclasses receive them
        // and tell them apart by the ids tv_ui_cancel and tv_ui_confirm.
        setOnClickListener(cancelView, confirmView);
    }

    @SuppressWarnings("ALL")
    public B addContentLayout(int id) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the container only supplies layout params and addContentView
        // does the actual insertion.
        View content = inflater.inflate(id, contentContainer, false);
        addContentView(content);
        return (B) this;
    }

    @SuppressWarnings("ALL")
    public B addContentView(View view) {
        // Inserting at index 1 puts each new view right after the container's first child, ahead
        // of views added earlier. The container must already hold at least one child, or ViewGroup
        // throws IndexOutOfBoundsException.
        contentContainer.addView(view, 1);
        return (B) this;
    }

    @SuppressWarnings("ALL")
    public B setTitle(CharSequence text) {
        titleView.setText(text);
        return (B) this;
    }

    /**
     * Resolves the string resource and delegates, so an unknown id fails in Resources before any
     * view changes.
     */
    @SuppressWarnings("ALL")
    public B setTitleRes(int res) {
        CharSequence text = getContext().getString(res);
        return setTitle(text);
    }

    @SuppressWarnings("ALL")
    public B setCancelText(CharSequence id) {
        cancelView.setText(id);
        // The divider shows only when the cancel text is non-null and non-empty. For example,
        // passing "" clears the label and hides the divider, but the cancel view itself keeps its
        // visibility.
        boolean visible = id != null && !"".equals(id.toString());
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        return (B) this;
    }

    @SuppressWarnings("ALL")
    public B setCancelTextRes(int id) {
        CharSequence text = getContext().getString(id);
        return setCancelText(text);
    }

    @SuppressWarnings("ALL")
    public B setConfirmText(CharSequence id) {
        confirmView.setText(id);
        return (B) this;
    }

    @SuppressWarnings("ALL")
    public B setConfirmTextRes(int id) {
        CharSequence text = getContext().getString(id);
        return setConfirmText(text);
    }

    public void dismissIfAutoDismiss() {
        if (autoDismiss) {
            dismiss();
        }
    }

}
