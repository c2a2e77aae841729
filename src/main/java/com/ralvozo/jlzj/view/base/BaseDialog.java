/*
 * Provides a dialog with no title and a transparent window whose size, gravity and animation come
 * from a fluent builder. The builder inflates a layout first and lets subclasses find views and
 * register clicks on it; create then builds the BaseDialog and copies the settings into the window
 * attributes. The self-typed parameter B lets subclass setters chain without casts.
 */
package com.ralvozo.jlzj.view.base;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * desc   : 对话框基类，由 {@link BaseDialogBuilder} 构建
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * desc   : 对话框构建器，子类在构造函数中设置布局并查找控件
     */
    @SuppressWarnings("unchecked")
    public static class BaseDialogBuilder<B extends BaseDialogBuilder<?>>
            implements View.OnClickListener {

        private final Context context;
        /**
         * Null until create runs; show and dismiss rely on it, and setCancelable forwards to it
         * once it exists.
         */
        private BaseDialog dialog;
        private View contentView;

        private int animStyle; // 动画样式，0 为系统默认
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public BaseDialogBuilder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * 设置布局，布局根节点的宽高作为对话框的宽高
         */
        public B setContentView(int layoutId) {
            // Inflating against a throwaway FrameLayout without attaching lets the root keep its
            // XML layout_width and layout_height as LayoutParams; with a null parent they would be
            // dropped and getLayoutParams would return null.
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            width = params.width;
            height = params.height;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            // Only valid after setContentView, because contentView is null before that.
            return contentView.findViewById(id);
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        /**
         * 已显示的对话框也立即生效
         */
        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            // Unlike setCancelable, this only takes effect at the next create.
            return (B) this;
        }

        /**
         * 点击这些控件时回调 {@link #onClick(View)}
         */
        public B setOnClickListener(View... views) {
            for (View view : views) {
                // Every view shares this builder as its listener, so subclasses override onClick
                // and tell the views apart by id.
                view.setOnClickListener(this);
            }
            return (B) this;
        }

        @Override
        public void onClick(View v) {
        }

        public BaseDialog create() {
            // Each call builds a new dialog and replaces the one held, so settings changed later
            // need another create; show only creates a dialog when none exists.
            dialog = new BaseDialog(context);
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            // 先设置点击外部，setCanceledOnTouchOutside(true) 会把 cancelable 改回 true
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            // 背景透明，由布局自己绘制
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width or height read from the layout root, such as MATCH_PARENT, WRAP_CONTENT or
            // a pixel size, goes straight into the window.
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            params.windowAnimations = animStyle;
            window.setAttributes(params);
            return dialog;
        }

        public void show() {
            if (dialog == null) {
                create();
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        /**
         * 在布局的消息队列中执行
         */
        public void post(Runnable runnable) {
            contentView.post(runnable);
        }
    }
}
