/*
 * Holds the decoded result of a request whose Data is a list of DataBean records, each carrying
 * customer details, region codes, settings flags, time strings and train_years and show_year text.
 * As with StudyCenterInfo, @HttpResponse hands decoding to JsonResponseParser, and callers then
 * read the values through plain getters. Unlike StudyCenterInfo, this class overrides toString at
 * both levels, so logging the outer object prints the status, the info text and every record in
 * one JSON-shaped string. No field is validated, and unset numbers read 0 while unset strings and
 * the list read null.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Names JsonResponseParser as the xUtils converter for this class, the same setup as the other
 * response types in this package.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudyCenterTrainYearsInfo {

    /**
     * Info and StatusCode carry no checks; callers interpret the code themselves.
     */
    private String Info;
    private int StatusCode;
    /**
     * Null until it is set, so code that reads getData must handle null as well as an empty list.
     */
    private List<DataBean> Data;

    /**
     * Returns the held list itself, not a copy, so edits through it change this object.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * Stores the given reference directly; later changes to the caller's list show through
     * getData.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    @Override
    public String toString() {
        // StatusCode prints bare, Info prints in quotes, and Data prints through the list's own
        // toString. For the standard java.util lists that gives [a, b], with each element shown by
        // DataBean.toString. A null Data prints as null, and a null Info as "null" in quotes. For
        // example, status 200 with info ok and an empty list gives {"StatusCode":200, "Info":
        // "ok", "Data":[]}.
        return "{" +
                "\"StatusCode\":" + StatusCode +
                ", \"Info\": \"" + Info + '\"' +
                ", \"Data\":" + Data +
                '}';
    }

    /**
     * One record of customer and settings data. Every field is independent of the others, and the
     * class keeps no invariants of its own.
     */
    public static class DataBean {

        /**
         * The int fields cover codes, ids, flags and counts alike. Each reads 0 when unset, which
         * cannot be told apart from an explicit 0.
         */
        private int i_ChangeMinutes;
        private int i_UpdateMajorgrade;
        /**
         * The region codes are stored as int, so any leading zeros in a code are not kept.
         */
        private int i_areaCode;
        private int i_cityCode;
        /**
         * i_createId, i_lastModifyUid and the other id-like ints are plain numbers, with no check
         * that they refer to anything.
         */
        private int i_createId;
        private int i_customerSource;
        private int i_id;
        private int i_isApp;
        private int i_isAutoPlay;
        private int i_isChangeHours;
        private int i_isEncrypt;
        private int i_lastModifyUid;
        private int i_mainLeader;
        private int i_paymethod;
        private int i_provinceCode;
        private int i_receiptType;
        private int i_runState;
        /**
         * i_salesman and i_salesmanId are separate ints, and nothing keeps them consistent with
         * each other.
         */
        private int i_salesman;
        private int i_salesmanId;
        private int i_secondLeader;
        private int i_state;
        private int i_subTable;
        /**
         * Typed Object, so it holds whatever value the parser produces for it, possibly null.
         * Callers must check its runtime type before casting.
         */
        private Object invoice_state;
        /**
         * Unlike invoice_state, invoice_type is a plain int.
         */
        private int invoice_type;
        private String s_address;
        private String s_appName;
        /**
         * Time values here are kept as unparsed text, and nothing checks their format.
         */
        private String s_contractTime;
        private String s_createTime;
        private String s_customerIntroduce;
        private String s_customerName;
        private String s_customerNo;
        private String s_lastModifyTime;
        private String s_remark;
        private String s_webSite;
        /**
         * show_year and train_years are both String, so year arithmetic first needs parsing.
         * Integer.parseInt throws NumberFormatException on empty or non-numeric text.
         */
        private String show_year;
        private String train_years;

        /**
         * The getters follow the field declaration order and return each value unchanged.
         */
        public int getI_ChangeMinutes() {
            return i_ChangeMinutes;
        }

        public int getI_UpdateMajorgrade() {
            return i_UpdateMajorgrade;
        }

        public int getI_areaCode() {
            return i_areaCode;
        }

        public int getI_cityCode() {
            return i_cityCode;
        }

        public int getI_createId() {
            return i_createId;
        }

        public int getI_customerSource() {
            return i_customerSource;
        }

        public int getI_id() {
            return i_id;
        }

        public int getI_isApp() {
            return i_isApp;
        }

        public int getI_isAutoPlay() {
            return i_isAutoPlay;
        }

        public int getI_isChangeHours() {
            return i_isChangeHours;
        }

        public int getI_isEncrypt() {
            return i_isEncrypt;
        }

        public int getI_lastModifyUid() {
            return i_lastModifyUid;
        }

        public int getI_mainLeader() {
            return i_mainLeader;
        }

        public int getI_paymethod() {
            return i_paymethod;
        }

        public int getI_provinceCode() {
            return i_provinceCode;
        }

        public int getI_receiptType() {
            return i_receiptType;
        }

        public int getI_runState() {
            return i_runState;
        }

        public int getI_salesman() {
            return i_salesman;
        }

        public int getI_salesmanId() {
            return i_salesmanId;
        }

        public int getI_secondLeader() {
            return i_secondLeader;
        }

        public int getI_state() {
            return i_state;
        }

        public int getI_subTable() {
            return i_subTable;
        }

        /**
         * Returns the stored Object as it is, so the caller gets no type guarantee.
         */
        public Object getInvoice_state() {
            return invoice_state;
        }

        public int getInvoice_type() {
            return invoice_type;
        }

        public String getS_address() {
            return s_address;
        }

        public String getS_appName() {
            return s_appName;
        }

        public String getS_contractTime() {
            return s_contractTime;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public String getS_customerIntroduce() {
            return s_customerIntroduce;
        }

        public String getS_customerName() {
            return s_customerName;
        }

        public String getS_customerNo() {
            return s_customerNo;
        }

        public String getS_lastModifyTime() {
            return s_lastModifyTime;
        }

        public String getS_remark() {
            return s_remark;
        }

        public String getS_webSite() {
            return s_webSite;
        }

        public String getShow_year() {
            return show_year;
        }

        public String getTrain_years() {
            return train_years;
        }

        /**
         * The setters store their argument with no range, format or null check.
         */
        public void setI_ChangeMinutes(int i_ChangeMinutes) {
            this.i_ChangeMinutes = i_ChangeMinutes;
        }

        public void setI_UpdateMajorgrade(int i_UpdateMajorgrade) {
            this.i_UpdateMajorgrade = i_UpdateMajorgrade;
        }

        public void setI_areaCode(int i_areaCode) {
            this.i_areaCode = i_areaCode;
        }

        public void setI_cityCode(int i_cityCode) {
            this.i_cityCode = i_cityCode;
        }

        public void setI_createId(int i_createId) {
            this.i_createId = i_createId;
        }

        public void setI_customerSource(int i_customerSource) {
            this.i_customerSource = i_customerSource;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public void setI_isApp(int i_isApp) {
            this.i_isApp = i_isApp;
        }

        public void setI_isAutoPlay(int i_isAutoPlay) {
            this.i_isAutoPlay = i_isAutoPlay;
        }

        public void setI_isChangeHours(int i_isChangeHours) {
            this.i_isChangeHours = i_isChangeHours;
        }

        public void setI_isEncrypt(int i_isEncrypt) {
            this.i_isEncrypt = i_isEncrypt;
        }

        public void setI_lastModifyUid(int i_lastModifyUid) {
            this.i_lastModifyUid = i_lastModifyUid;
        }

        public void setI_mainLeader(int i_mainLeader) {
            this.i_mainLeader = i_mainLeader;
        }

        public void setI_paymethod(int i_paymethod) {
            this.i_paymethod = i_paymethod;
        }

        public void setI_provinceCode(int i_provinceCode) {
            this.i_provinceCode = i_provinceCode;
        }

        public void setI_receiptType(int i_receiptType) {
            this.i_receiptType = i_receiptType;
        }

        public void setI_runState(int i_runState) {
            this.i_runState = i_runState;
        }

        public void setI_salesman(int i_salesman) {
            this.i_salesman = i_salesman;
        }

        public void setI_salesmanId(int i_salesmanId) {
            this.i_salesmanId = i_salesmanId;
        }

        public void setI_secondLeader(int i_secondLeader) {
            this.i_secondLeader = i_secondLeader;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public void setI_subTable(int i_subTable) {
            this.i_subTable = i_subTable;
        }

        /**
         * Accepts any object, including null, and keeps the reference.
         */
        public void setInvoice_state(Object invoice_state) {
            this.invoice_state = invoice_state;
        }

        public void setInvoice_type(int invoice_type) {
            this.invoice_type = invoice_type;
        }

        public void setS_address(String s_address) {
            this.s_address = s_address;
        }

        public void setS_appName(String s_appName) {
            this.s_appName = s_appName;
        }

        public void setS_contractTime(String s_contractTime) {
            this.s_contractTime = s_contractTime;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setS_customerIntroduce(String s_customerIntroduce) {
            this.s_customerIntroduce = s_customerIntroduce;
        }

        public void setS_customerName(String s_customerName) {
            this.s_customerName = s_customerName;
        }

        public void setS_customerNo(String s_customerNo) {
            this.s_customerNo = s_customerNo;
        }

        public void setS_lastModifyTime(String s_lastModifyTime) {
            this.s_lastModifyTime = s_lastModifyTime;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public void setS_webSite(String s_webSite) {
            this.s_webSite = s_webSite;
        }

        public void setShow_year(String show_year) {
            this.show_year = show_year;
        }

        public void setTrain_years(String train_years) {
            this.train_years = train_years;
        }

        @Override
        public String toString() {
            // Fields print in an order of their own, with i_id and customer details first and
            // invoice_state last, not in declaration order. String fields are quoted without
            // escaping. invoice_state is printed through its own toString without quotes, so a
            // String value such as pending appears bare as "invoice_state":pending.
            return "{" +
                    "\"i_id\":" + i_id +
                    ", \"s_customerNo\": \"" + s_customerNo + '\"' +
                    ", \"s_customerName\": \"" + s_customerName + '\"' +
                    ", \"i_provinceCode\":" + i_provinceCode +
                    ", \"i_cityCode\":" + i_cityCode +
                    ", \"i_areaCode\":" + i_areaCode +
                    ", \"i_mainLeader\":" + i_mainLeader +
                    ", \"i_secondLeader\":" + i_secondLeader +
                    ", \"i_salesmanId\":" + i_salesmanId +
                    ", \"i_state\":" + i_state +
                    ", \"i_customerSource\":" + i_customerSource +
                    ", \"s_customerIntroduce\": \"" + s_customerIntroduce + '\"' +
                    ", \"s_address\": \"" + s_address + '\"' +
                    ", \"s_contractTime\": \"" + s_contractTime + '\"' +
                    ", \"i_salesman\":" + i_salesman +
                    ", \"s_webSite\": \"" + s_webSite + '\"' +
                    ", \"i_paymethod\":" + i_paymethod +
                    ", \"i_createId\":" + i_createId +
                    ", \"s_createTime\": \"" + s_createTime + '\"' +
                    ", \"i_lastModifyUid\":" + i_lastModifyUid +
                    ", \"s_lastModifyTime\": \"" + s_lastModifyTime + '\"' +
                    ", \"s_remark\": \"" + s_remark + '\"' +
                    ", \"i_receiptType\":" + i_receiptType +
                    ", \"s_appName\": \"" + s_appName + '\"' +
                    ", \"i_isApp\":" + i_isApp +
                    ", \"i_isChangeHours\":" + i_isChangeHours +
                    ", \"i_ChangeMinutes\":" + i_ChangeMinutes +
                    ", \"i_UpdateMajorgrade\":" + i_UpdateMajorgrade +
                    ", \"i_subTable\":" + i_subTable +
                    ", \"i_isAutoPlay\":" + i_isAutoPlay +
                    ", \"i_runState\":" + i_runState +
                    ", \"i_isEncrypt\":" + i_isEncrypt +
                    ", \"train_years\": \"" + train_years + '\"' +
                    ", \"show_year\": \"" + show_year + '\"' +
                    ", \"invoice_type\":" + invoice_type +
                    ", \"invoice_state\":" + invoice_state +
                    '}';
        }
    }
}
