/*
 * A message dialog built on CommonDialog that adds a text body. Both buttons dismiss the dialog
 * and then call MessageListener's onConfirm or onCancel. create refuses to build the dialog while
 * the message is empty.
 */
package com.ralvozo.jlzj.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.view.base.BaseDialog;

/**
 * desc   : 消息提示窗口
 */
public final class MessageDialog
        extends CommonDialog<MessageDialog> {

    private final TextView messageView; // 消息
    private MessageListener listener; // 回调接口

    public MessageDialog(Context context) {
        super(context);
        // The content layout must be inflated before the lookup below, since the message view
        // lives inside it.
        addContentLayout(R.layout.dialog_message);
        messageView = findViewById(R.id.tv_message_message);
    }

    @Override
    public void onClick(View v) {
        // The buttons belong to the CommonDialog frame, so they are matched by their frame ids.
        int id = v.getId();
        if (id == R.id.tv_ui_confirm) {
            dismissIfAutoDismiss();
            if (listener == null) return;
            listener.onConfirm(getDialog());
        } else if (id == R.id.tv_ui_cancel) {
            dismissIfAutoDismiss();
            if (listener == null) return;
            listener.onCancel(getDialog());
        }
    }

    public MessageDialog setListener(MessageListener listener) {
        this.listener = listener;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setMessageSelectable(boolean selectable) {
        messageView.setTextIsSelectable(selectable);
        return this;
    }

    @Override
    public BaseDialog create() {
        CharSequence oldText = messageView.getText();
        // setMessage must run before create. For example, building without any message, or after
        // setMessage(""), throws IllegalArgumentException.
        if ("".equals(oldText.toString())) {
            throw new IllegalArgumentException("Dialog " +
                    "message not null");
        }
        return super.create();
    }
}
