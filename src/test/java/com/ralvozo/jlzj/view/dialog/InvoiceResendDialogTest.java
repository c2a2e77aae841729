/*
 * Drives the invoice resend dialog on a live InvoiceManageActivity in two states read from the
 * stub's invoices table. Row 0 is not yet asked again: the dialog shows the form and submits a
 * reason through the stub server. Row 1 shows the review schedule instead. The first half also
 * checks the server side, because a successful submit must set the stored row's i_appliAgain to 1.
 */
package com.ralvozo.jlzj.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.activity.InvoiceManageActivity;
import com.ralvozo.jlzj.ui.entity.InvoiceDataBean;
import com.ralvozo.jlzj.view.base.BaseDialog;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invoice resend dialog, as the invoice screen would open it for one of its invoices. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceResendDialogTest {

    @Test
    public void stateZeroSubmitsTheMarkOtherStatesShowTheSchedule() throws Exception {
        SignedIn.as(1001);
        InvoiceManageActivity host = Robolectric.buildActivity(InvoiceManageActivity.class).setup().get();
        // A one-element array lets the anonymous listener hand the submitted mark back to the
        // test.
        String[] confirmed = new String[1];
        InvoiceDataBean invoice = invoice(0);
        InvoiceResendDialog dialog = new InvoiceResendDialog(host).bindInvoice(invoice)
                .setState(invoice.getI_appliAgain()).setListener(new InvoiceResendListener() {
                    @Override
                    public void onCancel(BaseDialog d) {
                    }

                    @Override
                    public void onConfirm(BaseDialog d, String applyMark) {
                        confirmed[0] = applyMark;
                    }
                });
        dialog.show();
        assertEquals("订单编号：JL202601050001", text(dialog, R.id.tv_invoice_resend_order_number));
        assertEquals("订单金额：120.00元", text(dialog, R.id.tv_invoice_resend_order_price));
        assertEquals("学员姓名：张三", text(dialog, R.id.tv_invoice_resend_stu_name));
        assertTrue(dialog.findViewById(R.id.tv_resend_type_company).isEnabled());
        assertFalse(dialog.findViewById(R.id.tv_resend_type_personal).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.cl_invoice_resend_schedule_root).getVisibility());

        // Committing before a reason is typed must be refused with a toast. The stub server sends
        // the same message for an empty mark, so this check alone does not show which side refused
        // it.
        click(dialog, R.id.tv_resend_commit);
        assertEquals("请填写申请理由", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.ev_invoice_resend_mark)).setText("抬头写错了");
        click(dialog, R.id.tv_resend_commit);
        // The submit reaches the stub server asynchronously, so the test waits up to 5 s for
        // onConfirm. The success toast text is the data carried in the server's reply.
        assertTrue(Wait.until(() -> confirmed[0] != null, 5000));
        assertEquals("抬头写错了", confirmed[0]);
        assertEquals("重开发票申请已提交", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.getDialog().isShowing());
        // The server updated this same stored row object, so reading row 0 again shows the new
        // state.
        assertEquals(1, StubServer.store().rows("invoices").get(0).get("i_appliAgain").getAsInt());

        InvoiceDataBean reissued = invoice(1);
        // No listener is set here, because in the schedule state the commit button is hidden and
        // nothing can be submitted.
        InvoiceResendDialog schedule = new InvoiceResendDialog(host).bindInvoice(reissued).setState(reissued.getI_appliAgain());
        schedule.show();
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.cl_invoice_resend_schedule_root).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.tv_resend_commit).getVisibility());
        assertEquals("2026-01-10", text(schedule, R.id.tv_resend_commit_time));
        assertEquals("2026-01-12", text(schedule, R.id.tv_resend_end_time));
        assertTrue(schedule.findViewById(R.id.tv_resend_state_end).isEnabled());
        assertEquals("抬头有误", text(schedule, R.id.ev_invoice_resend_mark));
    }

    private static InvoiceDataBean invoice(int row) {
        // Gson builds a new bean from the stored row, so later changes to the store do not reach
        // it.
        return new Gson().fromJson(StubServer.store().rows("invoices").get(row), InvoiceDataBean.class);
    }

    private static String text(InvoiceResendDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs what the click posted, such as the toast and the dismissal,
     * before the test asserts.
     */
    private static void click(InvoiceResendDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
