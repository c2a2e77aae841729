/*
 * Plain screen started through start, which passes an int "type" and the "title" that
 * PlainActivity shows.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 用户协议 (type 1) / 隐私政策 (type 2)
 */
public class PrivacyProtocolActivity extends PlainActivity {

    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, PrivacyProtocolActivity.class);
        // Stored as an int, so readers must use getIntExtra.
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
