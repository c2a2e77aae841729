package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.utils.PrivacyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: SplashActivity launched as the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsPrivacyDialogAndConfirmOpensGuide() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing moves while the dialog waits.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.tv_protocol_confirm).performClick();
        assertTrue(!PrivacyUtils.isPrivacyPending(activity));
        assertEquals(GuiderActivity.class.getName(), Wait.nextStarted(activity, 5000).getComponent().getClassName());
    }

    @Test
    public void laterRunWithoutStoredLoginOpensLogin() throws Exception {
        PrivacyUtils.acceptPrivacy(RuntimeEnvironment.getApplication());
        PrivacyUtils.setFirstLaunchDone(RuntimeEnvironment.getApplication());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LogInActivity.class.getName(), Wait.nextStarted(activity, 5000).getComponent().getClassName());
    }
}
