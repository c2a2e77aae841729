package com.ralvozo.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.ralvozo.stub.Store.text;

/**
 * Invoices asked for again. Table "invoices": rows as InvoiceDataBean names them (i_id,
 * s_orderCode, d_money, s_payable, s_stuName, i_appliAgain: 0 not asked again, 1 under review,
 * 2 reissued; s_applyAgainMark, s_appliAgainTime, s_auditAgainTime in the "s" date format) and
 * i_uid. AgainInvoice takes {uid, id, applyAgainMark}: the user's invoice, asked again once.
 */
final class Invoices {

    private Invoices() {
    }

    static void register() {
        StubServer.route("/api/Invoice/AgainInvoice", Invoices::again);
    }

    private static StubServer.Reply again(StubServer.Request request) {
        String uid = request.param("uid");
        String id = request.param("id");
        JsonObject invoice = StubServer.store().first("invoices", i -> text(i, "i_uid").equals(uid) && text(i, "i_id").equals(id));
        if (invoice == null) {
            return StubServer.Reply.result(1, "发票不存在", "发票不存在");
        }
        if (invoice.get("i_appliAgain").getAsInt() != 0) {
            return StubServer.Reply.result(1, "不可进行重复申请", "不可进行重复申请");
        }
        String mark = request.param("applyAgainMark");
        if (mark == null || mark.trim().isEmpty()) {
            return StubServer.Reply.result(1, "请填写申请理由", "请填写申请理由");
        }
        invoice.addProperty("i_appliAgain", 1);
        invoice.addProperty("s_applyAgainMark", mark);
        invoice.addProperty("s_appliAgainTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        return StubServer.Reply.result(0, "申请成功", "重开发票申请已提交");
    }
}
