package com.ralvozo.jlzj.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/**
 * 文字局部样式。
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * 把 text 中从 start 起的 length 个字设为 sizeSp 大小后显示在 view 上，
     * 如 setSizeSpan(tv, 1, 1, "共¥81.0", 12) 只缩小 "¥"。
     */
    public static void setSizeSpan(TextView view, int start, int length, String text, int sizeSp) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
