/*
 * An identity-check dialog on CommonDialog. It shows a masked phone number, requests an SMS code
 * for it, and checks the typed code. After a successful send, the code returned by the server is
 * stored in SpUtils under phoneCode. The countdown then starts and the dialog becomes
 * non-cancelable. Confirm compares the input with that stored value before calling
 * SafeListener.onConfirm with the phone and code. Cancel dismisses the dialog and calls onCancel.
 */
package com.ralvozo.jlzj.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.entity.CodeEntity;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.view.CountdownView;

import org.xutils.http.RequestParams;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 身份验证窗口
 */
public final class SafeDialog extends CommonDialog<SafeDialog> {
    /**
     * A shared preference store that holds the last received code between the send and confirm
     * clicks.
     */
    SpUtils sessionStore;
    private final TextView phoneView; // 提交的手机号
    private final EditText codeEdit; // 验证码
    private final CountdownView countdownView; // 获取验证码按钮

    /**
     * Unmasked number, used both in the SMS request and in the onConfirm callback, so setPhone
     * must come before the countdown is pressed.
     */
    private String phone; // 手机号

    private SafeListener listener; // 回调接口

    public SafeDialog(Context context) {
        super(context);
        sessionStore = SpUtils.getInstance(getContext());
        // A code sent for an earlier check does not pass this one.
        sessionStore.putString("phoneCode", "");
        setTitle("身份校验");
        addContentLayout(R.layout.dialog_safe);

        phoneView = findViewById(R.id.tv_safe_phone);
        codeEdit = findViewById(R.id.et_safe_code);
        countdownView = findViewById(R.id.cv_safe_countdown);

        // Only the countdown is registered here, because CommonDialog already registered the
        // confirm and cancel buttons.
        setOnClickListener(countdownView);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cv_safe_countdown) {
            String smsEndPoint = "https://newapi.edu.example/api/SendMobile/SendMobileCode";
            RequestParams params = new RequestParams(smsEndPoint);
            final Map<String, Object> map = new HashMap<>();
            // The request body carries the raw phone field, not the masked text shown in the view.
            map.put("mobile", phone);
            map.put("s_type", "validatemobile");
            map.put("SignName", "");
            params.setAsJsonContent(true);
            params.setBodyContent(JsonUtils.toJson(map));
            params.setProxy(Proxy.NO_PROXY);
            LogUtils.debug("****发送验证码params = " + params + ",json : " + JsonUtils.toJson(map));
            new ApiClient(getContext()).requestSmsCode(ApiClient.postMethod, new DataCallback() {
                @Override
                public void onDataError(String resultKey, Object resultData) {
                    // Both callbacks act only for the send_code key passed with this request.
                    if (resultKey.equals("send_code")) {
                        LogUtils.debug("resultData:" + resultData.toString());
                        ToastUtils.showLong(getContext(), "发送失败：" + resultData.toString());
                    }
                }

                @Override
                public void onDataChanged(String resultKey, Object data) {
                    if (resultKey.equals("send_code")) {

                        CodeEntity response = (CodeEntity) data;
                        // The code is stored as text through string concatenation, so the confirm
                        // check compares strings.
                        sessionStore.putString("phoneCode", "" + response.getData());
                        ToastUtils.showLong(getContext(),"发送成功");
                        countdownView.start();
                        // The countdown starts and the dialog stops being cancelable only after
                        // the server reports success.
                        setCancelable(false);
                    }
                }
            }, "send_code", params);


        } else if (i == R.id.tv_ui_confirm) {
            // 检查验证码是否正确
            String code = codeEdit.getText().toString().trim();
            // An empty entry stops here, before any comparison with the stored value.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort(getContext(), "请输入验证码");
                return;
            }
            // The typed code must equal the last stored value exactly, after trimming.
            if (!sessionStore.getString("phoneCode", "").equals(code)) {
                ToastUtils.showShort(getContext(), "输入的验证码有误");
                return;
            }
            // Dismisses only after both checks pass. A wrong code leaves the dialog open for
            // another try.
            dismissIfAutoDismiss();
            if (listener == null) return;
            listener.onConfirm(getDialog(), phone, code);
        } else if (i == R.id.tv_ui_cancel) {
            dismissIfAutoDismiss();
            if (listener == null) return;
            listener.onCancel(getDialog());
        }
    }

    public SafeDialog setListener(SafeListener listener) {
        this.listener = listener;
        return this;
    }

    public SafeDialog setPhone(String phone) {
        this.phone = phone;
        // A valid mobile number keeps its first three and last four characters with four stars
        // between. For example, "13800001111" becomes "138****1111". Anything else is shown
        // unchanged.
        if (InputValidator.isMobile(phone)) {
            String newText = String.format("%s****%s", phone.substring(0, 3),
                    phone.substring(phone.length() - 4));
            phoneView.setText(newText);
        } else {
            phoneView.setText(phone);
        }
        return this;
    }
}
