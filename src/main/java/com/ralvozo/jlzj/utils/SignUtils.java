package com.ralvozo.jlzj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 学习记录接口请求头 "Sign" 的值。
 */
public final class SignUtils {

    private SignUtils() {
    }

    /**
     * 当天日期 yyyyMMdd 的 MD5（同 PasswordEncoder），一天内不变。
     */
    public static String getSign() {
        return PasswordEncoder.encode(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
