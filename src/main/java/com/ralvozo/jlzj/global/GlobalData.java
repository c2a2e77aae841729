package com.ralvozo.jlzj.global;

/**
 * Values shared across screens while the app runs.
 */
public class GlobalData {

    /**
     * 当前登录用户id
     */
    public static String uid = "";
}
