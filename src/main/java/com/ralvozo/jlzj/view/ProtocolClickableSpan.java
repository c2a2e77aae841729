/*
 * A ClickableSpan that paints its text with a colour resource and an optional underline, and
 * reports its title to a listener when tapped. The style is read at draw time, so setColor and
 * setUnderline take effect on the next redraw.
 */
package com.ralvozo.jlzj.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * desc   : 协议文字（如《用户协议》《隐私政策》）的点击样式，点击时回调协议标题
 */
public class ProtocolClickableSpan extends ClickableSpan {

    private final Context context;
    private final OnAgreementClickListener listener;
    private final String title;

    private int colorRes;
    private boolean underline;

    public ProtocolClickableSpan(Context context, OnAgreementClickListener listener, String title) {
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    /**
     * @param colorRes 文字颜色资源
     */
    public void setColor(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // colorRes is resolved as a resource id on every draw, so setColor must have been given a
        // real colour resource before the span is shown.
        ds.setColor(ContextCompat.getColor(context, colorRes));
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(View widget) {
        listener.onAgreementClick(title);
    }

    /**
     * 协议点击监听
     */
    public interface OnAgreementClickListener {
        void onAgreementClick(String title);
    }
}
