/*
 * Phone edit screen where the save button only opens a SafeDialog for the typed number. The number
 * is saved only when the dialog confirms, and the phone the dialog passes back is what gets
 * posted.
 */
package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.view.base.BaseDialog;
import com.ralvozo.jlzj.view.dialog.SafeDialog;
import com.ralvozo.jlzj.view.dialog.SafeListener;

/**
 * 编辑手机号
 */
public class EditPhoneActivity extends EditInfoActivity {

    public EditPhoneActivity() {
        super("s_mobile", "phoneNumber");
    }

    @Override
    protected String screenTitle() {
        return "编辑手机号";
    }

    /** The new number is saved once the code sent to it is entered. */
    @Override
    protected void onSave(String value) {
        SafeDialog check = new SafeDialog(this);
        // Not cancellable, so back or an outside tap cannot dismiss it; it closes through its own
        // confirm or cancel.
        check.setCancelable(false);
        check.setPhone(value);
        check.setListener(new SafeListener() {
            @Override
            public void onConfirm(BaseDialog dialog, String phone, String code) {
                // Uses the phone handed back by the dialog, not the input's text.
                save(phone);
            }

            // Nothing is saved, and the edit screen stays open.
            @Override
            public void onCancel(BaseDialog dialog) {
            }
        });
        check.show();
    }
}
