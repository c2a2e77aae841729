/*
 * Shows the agreement dialog with its two bracketed titles turned into clickable spans and two
 * buttons, and sends all four clicks to one OnTagClickListener. The constructor does the whole
 * setup, so the Builder only carries the context and the listener into it. Clicks on the titles
 * leave the dialog open; the buttons dismiss it first and then report.
 */
package com.ralvozo.jlzj.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvozo.jlzj.R;

/**
 * 用户协议与隐私政策弹窗。点击文中的《用户协议》《隐私政策》或按钮时回调 onTagClick，
 * tag 为 "《用户协议》"、"《隐私政策》"、"确定按钮"、"取消按钮"；点按钮同时关闭弹窗。
 * 只能通过按钮关闭。
 */
public class ProtocolDialog extends Dialog {

    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";
    private static final String CONTENT = "感谢您使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读"
            + USER_AGREEMENT + "和" + PRIVACY_POLICY + "，点击“确定”即表示您已阅读并同意全部条款。";

    public interface OnTagClickListener {
        /**
         * @param from 被点击的控件 id
         */
        void onTagClick(int from, String tag);
    }

    private ProtocolDialog(Context context, final OnTagClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_protocol);
        setCancelable(false);

        SpannableString text = new SpannableString(CONTENT);
        for (final String tag : new String[]{USER_AGREEMENT, PRIVACY_POLICY}) {
            // Each tag appears once in CONTENT, so indexOf gives its only position, and the span
            // covers exactly the tag's characters, brackets included.
            int start = CONTENT.indexOf(tag);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // widget is the TextView that holds the text, so from is
                    // R.id.tv_protocol_content for both titles.
                    listener.onTagClick(widget.getId(), tag);
                }
            }, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView contentView = findViewById(R.id.tv_protocol_content);
        contentView.setText(text);
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        bindButton(R.id.tv_protocol_confirm, "确定按钮", listener);
        bindButton(R.id.tv_protocol_cancel, "取消按钮", listener);
    }

    private void bindButton(int id, final String tag, final OnTagClickListener listener) {
        findViewById(id).setOnClickListener(v -> {
            // The dismiss comes before the callback, so the dialog is already closing when the
            // listener runs.
            dismiss();
            listener.onTagClick(v.getId(), tag);
        });
    }

    public static class Builder {

        private final Context context;
        private OnTagClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Clicks call the listener without a null check, so it has to be set before build.
         */
        public void setOnTagClickListener(OnTagClickListener listener) {
            this.listener = listener;
        }

        public ProtocolDialog build() {
            return new ProtocolDialog(context, listener);
        }
    }
}
