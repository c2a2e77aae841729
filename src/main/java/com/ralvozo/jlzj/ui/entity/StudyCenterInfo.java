/*
 * Holds the decoded result of a study-center request: a status code, an info message, a page count
 * and a list of DataBean records taken from Data. The @HttpResponse annotation hands decoding to
 * JsonResponseParser, and callers then read the values through the getters. DataBean is a flat
 * record of prices, counters, flags and time strings, with one getter and one setter per field and
 * a toString that prints every field as JSON-shaped text. No field is checked or derived from
 * another, so each value stays exactly as set. Unset numbers read 0, and unset strings and the
 * list read null.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation to choose JsonResponseParser as the converter from the response
 * into this class, so any change to fields or setters here has to stay in step with that parser.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudyCenterInfo {

    /**
     * Message text that comes with the status; null until it is set.
     */
    private String Info;
    /**
     * The class gives no meaning to any status value, so callers decide which codes count as
     * success; it reads 0 if never set.
     */
    private int StatusCode;
    /**
     * Null, not an empty list, until it is set, so code that loops over getData must check for
     * null first.
     */
    private List<DataBean> Data;
    /** 总页数（分页请求时） */
    private int pagecount;

    /**
     * Returns the list object held in the field, not a copy, so changes made through it alter this
     * instance.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * There is no setter for pagecount, so this returns 0 unless something writes the field
     * directly.
     */
    public int getPagecount() {
        return pagecount;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * Replaces the whole list reference with no merge into the earlier list; passing null clears
     * it.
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

    /**
     * One study-center record. The field prefix matches the type: d_ fields are double, i_ and f_
     * fields are int, and s_ fields are String. Every time value is therefore kept as text, and
     * any conversion to a date is left to the caller.
     */
    public static class DataBean {

        /**
         * Binary doubles cannot hold most decimal fractions exactly, so 0.1 + 0.2 gives
         * 0.30000000000000004, and sums of these prices should be rounded before display.
         */
        private double d_singlePrice;
        private double d_totalPrice;
        /**
         * Both are int, so they hold whole numbers only and cannot store a fractional value.
         */
        private int f_Learning_Progress;
        private int f_exam_score;
        private int i_LearningClassNum;
        private int i_examSettings;
        /**
         * Nothing here makes i_id unique across the Data list, so duplicate ids are kept as given.
         */
        private int i_id;
        private int i_isPrintCert;
        private int i_isProSection;
        private int i_isScore;
        private int i_isSelectiveSection;
        private int i_isqualified;
        private int i_payMethod;
        private int i_proClassesCount;
        /**
         * Paired limit fields for i_proClassesCount. Nothing in this class checks them against
         * each other or against the count, so any order between them is up to the code that reads
         * them.
         */
        private int i_proClassesCountMlimit;
        private int i_proClassesCountSlimit;
        private int i_publicClassesCount;
        private int i_selClassNum;
        private int i_selIsCheat;
        private int i_selIsHanging;
        private int i_selectiveClassesCount;
        /**
         * Same pairing for i_selectiveClassesCount, again with no check between the limits or
         * against the count.
         */
        private int i_selectiveClassesCountMlimit;
        private int i_selectiveClassesCountSlimit;
        /**
         * The getter, the setter and the toString key all use this exact spelling, so they have to
         * change together if the field is renamed.
         */
        private int i_setHangningTime;
        private int i_state;
        private int i_trainContent;
        private int i_trainYears;
        /**
         * These strings are stored unparsed, and nothing here compares s_stime, s_etime or
         * s_signupETime with one another.
         */
        private String s_etime;
        private String s_majorName;
        private String s_name;
        private String s_signupETime;
        private String s_stime;
        private String s_welcome;
        /**
         * Three more double totals declared after the strings; toString prints them in this same
         * position.
         */
        private double d_juniorTotalPrice;
        private double d_midTotalPrice;
        private double d_highTotalPrice;
        /**
         * Each of these flags and i_verificationTime accepts any int; their meaning lies with the
         * code that reads them.
         */
        private int i_isLearnVerification;
        private int i_isLearningVerification;
        private int i_verificationTime;
        private int i_isExamVerification;
        private int i_isExamingVerification;
        private int i_isAutoPlay;

        /**
         * The getters list the fields alphabetically rather than in declaration order, and each
         * returns its field unchanged.
         */
        public double getD_highTotalPrice() {
            return d_highTotalPrice;
        }

        public double getD_juniorTotalPrice() {
            return d_juniorTotalPrice;
        }

        public double getD_midTotalPrice() {
            return d_midTotalPrice;
        }

        public double getD_singlePrice() {
            return d_singlePrice;
        }

        public double getD_totalPrice() {
            return d_totalPrice;
        }

        public int getF_Learning_Progress() {
            return f_Learning_Progress;
        }

        public int getF_exam_score() {
            return f_exam_score;
        }

        public int getI_LearningClassNum() {
            return i_LearningClassNum;
        }

        public int getI_examSettings() {
            return i_examSettings;
        }

        public int getI_id() {
            return i_id;
        }

        public int getI_isAutoPlay() {
            return i_isAutoPlay;
        }

        public int getI_isExamVerification() {
            return i_isExamVerification;
        }

        public int getI_isExamingVerification() {
            return i_isExamingVerification;
        }

        public int getI_isLearnVerification() {
            return i_isLearnVerification;
        }

        public int getI_isLearningVerification() {
            return i_isLearningVerification;
        }

        public int getI_isPrintCert() {
            return i_isPrintCert;
        }

        public int getI_isProSection() {
            return i_isProSection;
        }

        public int getI_isScore() {
            return i_isScore;
        }

        public int getI_isSelectiveSection() {
            return i_isSelectiveSection;
        }

        public int getI_isqualified() {
            return i_isqualified;
        }

        public int getI_payMethod() {
            return i_payMethod;
        }

        public int getI_proClassesCount() {
            return i_proClassesCount;
        }

        public int getI_proClassesCountMlimit() {
            return i_proClassesCountMlimit;
        }

        public int getI_proClassesCountSlimit() {
            return i_proClassesCountSlimit;
        }

        public int getI_publicClassesCount() {
            return i_publicClassesCount;
        }

        public int getI_selClassNum() {
            return i_selClassNum;
        }

        public int getI_selIsCheat() {
            return i_selIsCheat;
        }

        public int getI_selIsHanging() {
            return i_selIsHanging;
        }

        public int getI_selectiveClassesCount() {
            return i_selectiveClassesCount;
        }

        public int getI_selectiveClassesCountMlimit() {
            return i_selectiveClassesCountMlimit;
        }

        public int getI_selectiveClassesCountSlimit() {
            return i_selectiveClassesCountSlimit;
        }

        public int getI_setHangningTime() {
            return i_setHangningTime;
        }

        public int getI_state() {
            return i_state;
        }

        public int getI_trainContent() {
            return i_trainContent;
        }

        public int getI_trainYears() {
            return i_trainYears;
        }

        public int getI_verificationTime() {
            return i_verificationTime;
        }

        public String getS_etime() {
            return s_etime;
        }

        public String getS_majorName() {
            return s_majorName;
        }

        public String getS_name() {
            return s_name;
        }

        public String getS_signupETime() {
            return s_signupETime;
        }

        public String getS_stime() {
            return s_stime;
        }

        public String getS_welcome() {
            return s_welcome;
        }

        /**
         * The setters follow the getters one for one, in the same order, and store their argument
         * with no range or null check.
         */
        public void setD_highTotalPrice(double d_highTotalPrice) {
            this.d_highTotalPrice = d_highTotalPrice;
        }

        public void setD_juniorTotalPrice(double d_juniorTotalPrice) {
            this.d_juniorTotalPrice = d_juniorTotalPrice;
        }

        public void setD_midTotalPrice(double d_midTotalPrice) {
            this.d_midTotalPrice = d_midTotalPrice;
        }

        public void setD_singlePrice(double d_singlePrice) {
            this.d_singlePrice = d_singlePrice;
        }

        public void setD_totalPrice(double d_totalPrice) {
            this.d_totalPrice = d_totalPrice;
        }

        public void setF_Learning_Progress(int f_Learning_Progress) {
            this.f_Learning_Progress = f_Learning_Progress;
        }

        public void setF_exam_score(int f_exam_score) {
            this.f_exam_score = f_exam_score;
        }

        public void setI_LearningClassNum(int i_LearningClassNum) {
            this.i_LearningClassNum = i_LearningClassNum;
        }

        public void setI_examSettings(int i_examSettings) {
            this.i_examSettings = i_examSettings;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public void setI_isAutoPlay(int i_isAutoPlay) {
            this.i_isAutoPlay = i_isAutoPlay;
        }

        public void setI_isExamVerification(int i_isExamVerification) {
            this.i_isExamVerification = i_isExamVerification;
        }

        public void setI_isExamingVerification(int i_isExamingVerification) {
            this.i_isExamingVerification = i_isExamingVerification;
        }

        public void setI_isLearnVerification(int i_isLearnVerification) {
            this.i_isLearnVerification = i_isLearnVerification;
        }

        public void setI_isLearningVerification(int i_isLearningVerification) {
            this.i_isLearningVerification = i_isLearningVerification;
        }

        public void setI_isPrintCert(int i_isPrintCert) {
            this.i_isPrintCert = i_isPrintCert;
        }

        public void setI_isProSection(int i_isProSection) {
            this.i_isProSection = i_isProSection;
        }

        public void setI_isScore(int i_isScore) {
            this.i_isScore = i_isScore;
        }

        public void setI_isSelectiveSection(int i_isSelectiveSection) {
            this.i_isSelectiveSection = i_isSelectiveSection;
        }

        public void setI_isqualified(int i_isqualified) {
            this.i_isqualified = i_isqualified;
        }

        public void setI_payMethod(int i_payMethod) {
            this.i_payMethod = i_payMethod;
        }

        public void setI_proClassesCount(int i_proClassesCount) {
            this.i_proClassesCount = i_proClassesCount;
        }

        public void setI_proClassesCountMlimit(int i_proClassesCountMlimit) {
            this.i_proClassesCountMlimit = i_proClassesCountMlimit;
        }

        public void setI_proClassesCountSlimit(int i_proClassesCountSlimit) {
            this.i_proClassesCountSlimit = i_proClassesCountSlimit;
        }

        public void setI_publicClassesCount(int i_publicClassesCount) {
            this.i_publicClassesCount = i_publicClassesCount;
        }

        public void setI_selClassNum(int i_selClassNum) {
            this.i_selClassNum = i_selClassNum;
        }

        public void setI_selIsCheat(int i_selIsCheat) {
            this.i_selIsCheat = i_selIsCheat;
        }

        public void setI_selIsHanging(int i_selIsHanging) {
            this.i_selIsHanging = i_selIsHanging;
        }

        public void setI_selectiveClassesCount(int i_selectiveClassesCount) {
            this.i_selectiveClassesCount = i_selectiveClassesCount;
        }

        public void setI_selectiveClassesCountMlimit(int i_selectiveClassesCountMlimit) {
            this.i_selectiveClassesCountMlimit = i_selectiveClassesCountMlimit;
        }

        public void setI_selectiveClassesCountSlimit(int i_selectiveClassesCountSlimit) {
            this.i_selectiveClassesCountSlimit = i_selectiveClassesCountSlimit;
        }

        public void setI_setHangningTime(int i_setHangningTime) {
            this.i_setHangningTime = i_setHangningTime;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public void setI_trainContent(int i_trainContent) {
            this.i_trainContent = i_trainContent;
        }

        public void setI_trainYears(int i_trainYears) {
            this.i_trainYears = i_trainYears;
        }

        public void setI_verificationTime(int i_verificationTime) {
            this.i_verificationTime = i_verificationTime;
        }

        public void setS_etime(String s_etime) {
            this.s_etime = s_etime;
        }

        public void setS_majorName(String s_majorName) {
            this.s_majorName = s_majorName;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public void setS_signupETime(String s_signupETime) {
            this.s_signupETime = s_signupETime;
        }

        public void setS_stime(String s_stime) {
            this.s_stime = s_stime;
        }

        public void setS_welcome(String s_welcome) {
            this.s_welcome = s_welcome;
        }

        /**
         * Renders the record as JSON-shaped text, in declaration order, with each key named after
         * its field except for one key noted below.
         */
        @Override
        public String toString() {
            // Values are joined as they are: numbers stay unquoted, and doubles use Java's own
            // text form, so 12.5 prints as 12.5 and ten million as 1.0E7. Strings are wrapped in
            // quotes without escaping, so a null s_name prints as "null" in quotes, and a value
            // that contains a quote makes the output unparseable as JSON. The value of
            // i_verificationTime appears under the key i_learningVerificationTime, so searches of
            // this output must use that key.
            return "{" +
                    "\"d_singlePrice\":" + d_singlePrice +
                    ", \"d_totalPrice\":" + d_totalPrice +
                    ", \"f_Learning_Progress\":" + f_Learning_Progress +
                    ", \"f_exam_score\":" + f_exam_score +
                    ", \"i_LearningClassNum\":" + i_LearningClassNum +
                    ", \"i_examSettings\":" + i_examSettings +
                    ", \"i_id\":" + i_id +
                    ", \"i_isPrintCert\":" + i_isPrintCert +
                    ", \"i_isProSection\":" + i_isProSection +
                    ", \"i_isScore\":" + i_isScore +
                    ", \"i_isSelectiveSection\":" + i_isSelectiveSection +
                    ", \"i_isqualified\":" + i_isqualified +
                    ", \"i_payMethod\":" + i_payMethod +
                    ", \"i_proClassesCount\":" + i_proClassesCount +
                    ", \"i_proClassesCountMlimit\":" + i_proClassesCountMlimit +
                    ", \"i_proClassesCountSlimit\":" + i_proClassesCountSlimit +
                    ", \"i_publicClassesCount\":" + i_publicClassesCount +
                    ", \"i_selClassNum\":" + i_selClassNum +
                    ", \"i_selIsCheat\":" + i_selIsCheat +
                    ", \"i_selIsHanging\":" + i_selIsHanging +
                    ", \"i_selectiveClassesCount\":" + i_selectiveClassesCount +
                    ", \"i_selectiveClassesCountMlimit\":" + i_selectiveClassesCountMlimit +
                    ", \"i_selectiveClassesCountSlimit\":" + i_selectiveClassesCountSlimit +
                    ", \"i_setHangningTime\":" + i_setHangningTime +
                    ", \"i_state\":" + i_state +
                    ", \"i_trainContent\":" + i_trainContent +
                    ", \"i_trainYears\":" + i_trainYears +
                    ", \"s_etime\": \"" + s_etime + '\"' +
                    ", \"s_majorName\": \"" + s_majorName + '\"' +
                    ", \"s_name\": \"" + s_name + '\"' +
                    ", \"s_signupETime\": \"" + s_signupETime + '\"' +
                    ", \"s_stime\": \"" + s_stime + '\"' +
                    ", \"s_welcome\": \"" + s_welcome + '\"' +
                    ", \"d_juniorTotalPrice\":" + d_juniorTotalPrice +
                    ", \"d_midTotalPrice\":" + d_midTotalPrice +
                    ", \"d_highTotalPrice\":" + d_highTotalPrice +
                    ", \"i_isLearnVerification\":" + i_isLearnVerification +
                    ", \"i_isLearningVerification\":" + i_isLearningVerification +
                    ", \"i_learningVerificationTime\":" + i_verificationTime +
                    ", \"i_isExamVerification\":" + i_isExamVerification +
                    ", \"i_isExamingVerification\":" + i_isExamingVerification +
                    ", \"i_isAutoPlay\":" + i_isAutoPlay +
                    '}';
        }
    }
}
