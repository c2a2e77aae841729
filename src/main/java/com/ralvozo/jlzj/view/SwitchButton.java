/*
 * Wraps SwitchCompat so that its check-change listener receives the SwitchButton itself instead of
 * a CompoundButton. The setter overloads the inherited one because its parameter is a different
 * interface; calling it installs an adapter that forwards each change.
 */
package com.ralvozo.jlzj.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * desc   : 开关按钮，状态变化时回调本控件
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }

    /**
     * 开关状态监听
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }
}
