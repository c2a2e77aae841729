/*
 * Keeps two launch flags in the default preferences through SpUtils: whether the privacy policy
 * was accepted and whether the first launch is still under way. Each call opens a new SpUtils
 * wrapper, so no state is held in this class.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;

/**
 * 隐私政策是否已同意、是否首次启动，记在 SpUtils 里。
 */
public final class PrivacyUtils {

    private static final String KEY_PRIVACY_AGREED = "privacyAgreed";
    /** 引导页看完后（setFirstLaunchDone）记为 false */
    private static final String KEY_FIRST_LAUNCH = "isFirstLaunch";

    private PrivacyUtils() {
    }

    /**
     * 尚未同意隐私政策时为 true（需弹出隐私政策弹窗）。
     */
    public static boolean isPrivacyPending(Context context) {
        // The default of false makes a fresh install pending, so the dialog is asked for until
        // acceptPrivacy stores true.
        return !SpUtils.getInstance(context).get(KEY_PRIVACY_AGREED, false);
    }

    public static boolean shouldShowPrivacy(Context context) { return isPrivacyPending(context); }

    public static boolean shouldShowPrivacyDialog(Context context) { return isPrivacyPending(context); }

    public static void acceptPrivacy(Context context) {
        SpUtils.getInstance(context).put(KEY_PRIVACY_AGREED, true);
    }

    public static void setPrivacyAgreed(Context context) { acceptPrivacy(context); }

    public static boolean isFirstLaunch(Context context) {
        return SpUtils.getInstance(context).get(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunchDone(Context context) {
        SpUtils.getInstance(context).put(KEY_FIRST_LAUNCH, false);
    }
}
