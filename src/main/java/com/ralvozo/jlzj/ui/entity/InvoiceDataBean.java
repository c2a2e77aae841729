/*
 * Holds one invoice record: amount, order code, payer type, student name and the re-application
 * fields. Every field is read-only through getters. The class has no parser annotation of its own.
 */
package com.ralvozo.jlzj.ui.entity;

/**
 * One invoice, as InvoiceResendDialog shows it.
 */
public class InvoiceDataBean {

    /**
     * The amount is held as a double, so format it to a fixed number of decimals before showing
     * it.
     */
    private double d_money;
    /**
     * Not 0 once a new invoice has been asked for.
     */
    private int i_appliAgain;
    private int i_id;
    /**
     * The three time stamps are kept as text exactly as received, and nothing here parses them.
     */
    private String s_appliAgainTime;
    private String s_applyAgainMark;
    private String s_auditAgainTime;
    private String s_orderCode;
    /**
     * "企业" or "个人".
     */
    private String s_payable;
    private String s_stuName;

    public double getD_money() {
        return d_money;
    }

    public int getI_appliAgain() {
        return i_appliAgain;
    }

    public int getI_id() {
        return i_id;
    }

    public String getS_appliAgainTime() {
        return s_appliAgainTime;
    }

    public String getS_applyAgainMark() {
        return s_applyAgainMark;
    }

    public String getS_auditAgainTime() {
        return s_auditAgainTime;
    }

    public String getS_orderCode() {
        return s_orderCode;
    }

    public String getS_payable() {
        return s_payable;
    }

    public String getS_stuName() {
        return s_stuName;
    }
}
