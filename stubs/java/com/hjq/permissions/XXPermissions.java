/*
 * Stand-in for com.hjq.permissions.XXPermissions (not served by the registries): the grant check
 * the app calls. Every permission, MANAGE_EXTERNAL_STORAGE too, is checked with
 * Context.checkSelfPermission.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class XXPermissions {

    private XXPermissions() {
    }

    /**
     * true when every given permission is granted
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
