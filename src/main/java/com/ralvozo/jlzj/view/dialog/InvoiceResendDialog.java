/*
 * A dialog for asking that an invoice be reissued: bindInvoice fills the views from an
 * InvoiceDataBean, and setState switches between an editable form and a read-only progress panel.
 * On commit, the reason typed by the user is validated and posted as JSON through ApiClient. The
 * reply is matched by endpoint key, shown as a toast, and reported to the InvoiceResendListener.
 * The close button dismisses the dialog and calls onCancel.
 */
package com.ralvozo.jlzj.view.dialog;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.ui.entity.BaseEntitys;
import com.ralvozo.jlzj.ui.entity.InvoiceDataBean;
import com.ralvozo.jlzj.utils.DateUtils;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.view.base.BaseDialog;

import org.xutils.http.RequestParams;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class InvoiceResendDialog
        extends BaseDialog.BaseDialogBuilder<InvoiceResendDialog> {

    private final TextView companyTypeView; // 发票类目：企业
    private final TextView personalTypeView; // 发票类目：个人

    private final ConstraintLayout scheduleRoot; // 审核进度面板
    private final TextView stateEndView; // 审核结果
    private final TextView commitTimeView; // 提交发票申请的时间
    private final TextView approvalTimeView; // 通过审核的时间
    private final TextView endTimeView; // 重新颁发发票的时间

    private final TextView orderNumberView;
    private final TextView orderPriceView;
    private final TextView stuNameView;
    private final EditText markEdit;
    private final TextView commitView;
    private final TextView closeView;

    /**
     * Set only by bindInvoice. onClick and submitResend both read it, so binding must happen
     * before the commit button can be pressed.
     */
    private InvoiceDataBean invoice;
    private InvoiceResendListener listener; // 回调接口

    private boolean autoDismiss = true; // 点击按钮后是否自动关闭窗口

    public InvoiceResendDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_invoice_resend);
        companyTypeView = findViewById(R.id.tv_resend_type_company);
        personalTypeView = findViewById(R.id.tv_resend_type_personal);
        scheduleRoot = findViewById(R.id.cl_invoice_resend_schedule_root);
        stateEndView = findViewById(R.id.tv_resend_state_end);
        commitTimeView = findViewById(R.id.tv_resend_commit_time);
        approvalTimeView = findViewById(R.id.tv_resend_approval_time);
        endTimeView = findViewById(R.id.tv_resend_end_time);
        orderNumberView = findViewById(R.id.tv_invoice_resend_order_number);
        orderPriceView = findViewById(R.id.tv_invoice_resend_order_price);
        stuNameView = findViewById(R.id.tv_invoice_resend_stu_name);
        markEdit = findViewById(R.id.ev_invoice_resend_mark);
        commitView = findViewById(R.id.tv_resend_commit);
        closeView = findViewById(R.id.tv_resend_close);
        setOnClickListener(commitView, closeView);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            // The dialog is dismissed before the listener runs, so a null listener still closes
            // it.
            dismissIfAutoDismiss();
            if (listener == null) return;
            listener.onCancel(getDialog());
        } else if (v == commitView) {
            // Any non-zero reissue flag blocks a second request before the reason is even checked.
            if (invoice.getI_appliAgain() != 0) {
                ToastUtils.showShort(getContext(), "不可进行重复申请");
                return;
            }
            String applyMark = markEdit.getText().toString();
            // Whitespace-only reasons are rejected, but the untrimmed text is what gets sent.
            if (applyMark.trim().isEmpty()) {
                ToastUtils.showShort(getContext(), "请填写申请理由");
                return;
            }
            submitResend(applyMark);
        }
    }

    private void dismissIfAutoDismiss() {
        if (autoDismiss) {
            dismiss();
        }
    }

    public InvoiceResendDialog setListener(InvoiceResendListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * State 0 shows the editable form with the commit button. Any other value shows the progress
     * panel and hides commit, and the end-state view is enabled only for 2. For example, state 1
     * shows the panel with that view disabled, and markEdit is left as it was.
     */
    public InvoiceResendDialog setState(int state) {
        if (state == 0) {
            scheduleRoot.setVisibility(View.GONE);
            commitView.setVisibility(View.VISIBLE);
            markEdit.setSingleLine(true);
            markEdit.setEnabled(true);
        } else {
            scheduleRoot.setVisibility(View.VISIBLE);
            commitView.setVisibility(View.GONE);
            stateEndView.setEnabled(state == 2);
        }
        return this;
    }

    private void submitResend(final String applyMark) {
        String insvoiceEndPoint = "https://newapi.edu.example/api/Invoice/AgainInvoice";
        RequestParams params = new RequestParams(insvoiceEndPoint);
        final Map<String, Object> map = new HashMap<>();
        // The stored uid falls back to an empty string when absent, and the request is still sent.
        String uid = SpUtils.getInstance(getContext()).getString("uid", "");
        map.put("uid", uid);
        map.put("id", invoice.getI_id());
        map.put("applyAgainMark", applyMark);
        params.setAsJsonContent(true);
        params.setBodyContent(JsonUtils.toJson(map));
        // The request is forced to bypass any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils.debug("重新发送发票：" + params + "\njson : " + JsonUtils.toJson(map));
        // The endpoint string doubles as the result key, and both callbacks compare against it to
        // ignore replies meant for other requests.
        new ApiClient(getContext()).submitEntities(new DataCallback() {
            @Override
            public void onDataError(String resultKey, Object resultData) {
                if (resultKey.equals(insvoiceEndPoint)) {
                    // A null error payload is replaced by a generic retry message. Otherwise the
                    // payload's toString is shown.
                    Object errorMsg = resultData == null ? "提交失败，请稍后重试！" : resultData;
                    ToastUtils.showShort(getContext(), errorMsg.toString());
                }
            }

            @Override
            public void onDataChanged(String resultKey, Object data) {
                if (resultKey.equals(insvoiceEndPoint)) {
                    String successMsg = null;
                    // The server's data string becomes the toast text only when the reply is a
                    // BaseEntitys. Any other type, or a null data field, falls back to the default
                    // message.
                    if (data instanceof BaseEntitys) {
                        final BaseEntitys response = (BaseEntitys) data;
                        successMsg = response.getData();
                    }
                    if (successMsg == null) successMsg = "申请已提交，请等待审核";
                    ToastUtils.showShort(getContext(), successMsg);
                    // The dialog closes and onConfirm receives the same reason that was submitted,
                    // but only after a successful reply.
                    dismissIfAutoDismiss();
                    if (listener == null) return;
                    listener.onConfirm(getDialog(), applyMark);
                }
            }
        }, insvoiceEndPoint, params);
    }

    /**
     * Also stores the bean for later submission. It returns this so it can be chained with
     * setState and setListener.
     */
    public InvoiceResendDialog bindInvoice(InvoiceDataBean invoice) {
        this.invoice = invoice;

        final String type = invoice.getS_payable();
        // Exactly one category view is enabled when the payable type matches one of the two
        // labels. Any other value, including null, leaves both disabled.
        companyTypeView.setEnabled("企业".equals(type));
        personalTypeView.setEnabled("个人".equals(type));

        final String orderNumber = invoice.getS_orderCode();
        orderNumberView.setText("订单编号：" + orderNumber);

        // The amount goes through InputValidator.formatPrice and gets the yuan suffix appended.
        final String targetPrice = InputValidator.formatPrice(invoice.getD_money()) + "元";
        orderPriceView.setText("订单金额：" + targetPrice);

        final String stuName = invoice.getS_stuName();
        stuNameView.setText("学员姓名：" + stuName);

        final String applyTime = formatDate(invoice.getS_appliAgainTime());
        commitTimeView.setText(applyTime);
        approvalTimeView.setText(applyTime);

        String endTime = formatDate(invoice.getS_auditAgainTime());
        endTimeView.setText(endTime);

        final String applyMark = invoice.getS_applyAgainMark();
        // Pre-fills any earlier reason, so a read-only view shows what was submitted.
        markEdit.setText(applyMark);

        return this;
    }

    /**
     * Reformats a server time string to the yyyy-MM-dd pattern through DateUtils and logs the
     * result before returning it.
     */
    private String formatDate(String dateTime) {
        dateTime = DateUtils.format(dateTime, "s", "yyyy-MM-dd");
        org.xutils.common.util.LogUtil.e("dateTime：" + dateTime);
        return dateTime;
    }
}
