/*
 * Maps the login reply: an integer status code, an Info message and a nested profile. The outer
 * reply has getters only. The profile also has setters for its address, unit, major, name, mobile
 * and ID-number fields, so a profile can be filled by hand as well as parsed. The integer codes
 * for province, city, area, unit and major can be set but have no getter in this class.
 */
package com.ralvozo.jlzj.ui.entity;

import com.ralvozo.jlzj.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 登录 reply (ApiClient.login).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginInfo {

    /**
     * The user's profile; the screens keep it as JSON under "loginStr".
     */
    private DataBean Data;
    /**
     * This is the server's message text, kept apart from the numeric status code.
     */
    private String Info;
    /**
     * 0 on success; 101 means the account does not belong to this platform.
     */
    private int StatusCode;

    public DataBean getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * The user's profile. RegisterActivity also fills one itself after registering.
     */
    public static class DataBean {

        /**
         * This is the numeric user id, distinct from s_customerno, which is text.
         */
        private int i_id;
        /**
         * The ID number is kept as text rather than a number, so leading zeros and letters are
         * preserved.
         */
        private String s_idnumber;
        /**
         * Encoded the way PasswordEncoder encodes the typed password.
         */
        private String s_loginpwd;
        private String s_realname;
        /**
         * 0 男, 1 女.
         */
        private int i_gender;
        /**
         * The mobile number is text rather than a number, so leading zeros and a plus sign
         * survive.
         */
        private String s_mobile;
        private String s_customerno;
        /**
         * 1 normal, 2 profile to be completed on the web, others frozen.
         */
        private int i_state;
        /**
         * Each place level comes as an integer code plus its display name. Nothing here links the
         * two, so setting one without the other leaves them out of step.
         */
        private int i_provinceCode;
        private String s_provinceName;
        private int i_cityCode;
        private String s_cityName;
        private int i_areaCode;
        private String s_areaName;
        /**
         * The unit's code and name follow the same pairing as the place fields above.
         */
        private int i_unitsid;
        private String s_unitsName;
        /**
         * The major's id and name are paired in the same way as the place and unit fields.
         */
        private int i_majorId;
        private String s_majorName;
        /**
         * 职称等级: 1 初级, 2 中级, 3 高级.
         */
        private int i_majorgrade;
        /**
         * Path of the avatar, relative to the media host.
         */
        private String s_headpic;
        /**
         * The two face fields have no setters, so they come only from a parsed reply. A profile
         * built by hand leaves both null.
         */
        private String s_face_aligned_b64;
        private String s_face_attribute_id;

        /**
         * The gender is returned as the raw number, and turning it into a label is left to the
         * caller.
         */
        public int getI_gender() {
            return i_gender;
        }

        public int getI_id() {
            return i_id;
        }

        /**
         * This is 1, 2 or 3 when the server follows the grade scheme. It is 0 if the key was
         * absent, since an unset int field stays 0.
         */
        public int getI_majorgrade() {
            return i_majorgrade;
        }

        /**
         * The state is returned raw. For example, 3 is neither 1 nor 2, so it falls in the frozen
         * case.
         */
        public int getI_state() {
            return i_state;
        }

        public String getS_areaName() {
            return s_areaName;
        }

        public String getS_cityName() {
            return s_cityName;
        }

        public String getS_customerno() {
            return s_customerno;
        }

        public String getS_face_aligned_b64() {
            return s_face_aligned_b64;
        }

        public String getS_face_attribute_id() {
            return s_face_attribute_id;
        }

        /**
         * Prepend the media host's base address to this value before loading it as an image.
         */
        public String getS_headpic() {
            return s_headpic;
        }

        public String getS_idnumber() {
            return s_idnumber;
        }

        /**
         * This returns the encoded form, so compare it with PasswordEncoder's output for the typed
         * text, not with the plain password.
         */
        public String getS_loginpwd() {
            return s_loginpwd;
        }

        public String getS_majorName() {
            return s_majorName;
        }

        public String getS_mobile() {
            return s_mobile;
        }

        public String getS_provinceName() {
            return s_provinceName;
        }

        public String getS_realname() {
            return s_realname;
        }

        public String getS_unitsName() {
            return s_unitsName;
        }

        /**
         * The setters from here down let a caller fill a profile by hand. The integer codes set
         * here have no matching getter in this class.
         */
        public void setI_areaCode(int i_areaCode) {
            this.i_areaCode = i_areaCode;
        }

        public void setI_cityCode(int i_cityCode) {
            this.i_cityCode = i_cityCode;
        }

        public void setI_majorId(int i_majorId) {
            this.i_majorId = i_majorId;
        }

        public void setI_provinceCode(int i_provinceCode) {
            this.i_provinceCode = i_provinceCode;
        }

        public void setI_unitsid(int i_unitsid) {
            this.i_unitsid = i_unitsid;
        }

        public void setS_areaName(String s_areaName) {
            this.s_areaName = s_areaName;
        }

        public void setS_cityName(String s_cityName) {
            this.s_cityName = s_cityName;
        }

        public void setS_idnumber(String s_idnumber) {
            this.s_idnumber = s_idnumber;
        }

        public void setS_majorName(String s_majorName) {
            this.s_majorName = s_majorName;
        }

        public void setS_mobile(String s_mobile) {
            this.s_mobile = s_mobile;
        }

        public void setS_provinceName(String s_provinceName) {
            this.s_provinceName = s_provinceName;
        }

        public void setS_realname(String s_realname) {
            this.s_realname = s_realname;
        }

        public void setS_unitsName(String s_unitsName) {
            this.s_unitsName = s_unitsName;
        }
    }
}
