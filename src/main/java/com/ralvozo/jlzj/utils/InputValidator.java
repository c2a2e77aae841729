/*
 * Collects small checks used by input forms. It covers ID numbers, mobile numbers, passwords,
 * Chinese names, unit names, gender from an ID number and price formatting. It also has a
 * double-click guard and storage-permission helpers. Two checks have side effects: isFastClick
 * keeps one static timestamp shared by all callers, and isInvalidPassword also shows a warning.
 * The rest only compute a result. Many public methods just forward to another under a different
 * name.
 */
package com.ralvozo.jlzj.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.hjq.permissions.XXPermissions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 输入校验，以及按钮防连点、存储权限等小工具。
 */
public final class InputValidator {

    /** 18 位身份证号：6 位地区码、出生日期 yyyyMMdd、3 位顺序码、校验位（数字或 X） */
    private static final Pattern ID_NUMBER = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 密码：6 到 16 位，须同时有字母和数字，不含其他字符 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$");
    private static final String PASSWORD_RULE = "密码须为6-16位字母和数字的组合";
    private static final String STORAGE_PERMISSION = "android.permission.MANAGE_EXTERNAL_STORAGE";
    /** 两次点击间隔小于此值算连点 */
    private static final long FAST_CLICK_INTERVAL = 1000;

    /**
     * Shared by every caller, so a tap on one button within a second of a tap on another also
     * counts as fast.
     */
    private static long lastClickTime;

    private InputValidator() {
    }

    public static boolean isValidIdNumber(String idNumber) {
        // The pattern checks layout and digit ranges only, not the check digit, and allows day 31
        // in any month.
        return ID_NUMBER.matcher(idNumber).matches();
    }

    public static boolean isIdCardNumber(String idNumber) { return isValidIdNumber(idNumber); }

    public static boolean isValidPhone(String phone) {
        return PHONE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) { return isValidPhone(phone); }

    public static boolean isMobile(String phone) { return isValidPhone(phone); }

    /**
     * 不符合规则时提示规则并返回 true。
     */
    public static boolean isInvalidPassword(Context context, String password) {
        // matches needs the whole string to fit, so a space or symbol anywhere fails. "abc123"
        // passes, while "123456" fails for lacking a letter.
        if (PASSWORD.matcher(password).matches()) {
            return false;
        }
        ToastUtils.showWarning(context, PASSWORD_RULE);
        return true;
    }

    /**
     * 全部为中文，1 到 maxLength 个字。
     */
    public static boolean isValidName(String name, int maxLength) {
        return name.matches("^[\\u4e00-\\u9fa5]{1," + maxLength + "}$");
    }

    /**
     * 至少 4 个中文，字母和数字合计不超过 5 个。
     */
    public static boolean isValidUnitName(String unitName) {
        int chinese = 0;
        int letterOrDigit = 0;
        for (char c : unitName.toCharArray()) {
            if (c >= '\u4e00' && c <= '\u9fa5') {
                chinese++;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                letterOrDigit++;
            }
        }
        return chinese >= 4 && letterOrDigit <= 5;
    }

    /**
     * 18 位身份证号第 17 位奇数为 "男"，偶数为 "女"；其他长度（含 null）返回 ""。
     */
    public static String getGenderFromId(String idNumber) {
        if (idNumber == null || idNumber.length() != 18) {
            return "";
        }
        // charAt(16) is the 17th character; '3' gives 3 % 2 = 1 and so "男", while '4' gives 0 and
        // so "女".
        return (idNumber.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    public static String getGenderFromIdCard(String idNumber) { return getGenderFromId(idNumber); }

    /**
     * 距上次调用不到 1 秒返回 true。
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call always returns false.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * 保留两位小数，如 12.5 得到 "12.50"。
     */
    public static String formatPrice(double price) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 becomes
        // "2.68" with HALF_UP instead of being pulled down by its binary value.
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean hasPermission(Context context) {
        return XXPermissions.isGranted(context, STORAGE_PERMISSION);
    }

    public static boolean hasStoragePermission(Context context) { return hasPermission(context); }

    /**
     * Android 11 起打开本应用的 "所有文件访问权限" 设置页，之前的版本申请读写存储权限。
     */
    public static void requestStoragePermission(Context context) {
        if (FileUtils.isScopedStorage()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } else {
            // context is cast to Activity, so on versions before Android 11 the caller must pass
            // an Activity. The request code 0 comes back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // resolveActivity is null when no installed app handles the intent, so this lets callers
        // check before startActivity.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
