/*
 * Tests the app update started from the settings screen against stubbed version data, with user
 * 1001 signed in before each test. tapUpdate seeds a server version with a code and a file size,
 * builds SettingActivity, and waits until the row's second version label is visible. It then
 * clicks the update row and returns the dialog that confirmUpdate hands back. One test expects the
 * progress to end at 100 percent and an APK install intent to start. The other, seeded with code
 * "3" and size 0, expects the error toast and the dialog closed.
 */
package com.ralvozo.jlzj.ui.activity;

import static com.ralvozo.jlzj.ui.activity.LogInActivityTest.confirmUpdate;
import static com.ralvozo.jlzj.ui.activity.LogInActivityTest.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** App update from the settings screen, which asks for the versions of the customer number it sends. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityUpdateTest {

    @Before
    public void setUp() throws Exception {
        SignedIn.as(1001);
    }

    @After
    public void tearDown() {
        // The property is cleared after every test so a value set during one run does not reach
        // the next test in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void newerVersionDownloadsWithPercentUntil100AndOffersInstall() throws Exception {
        Dialog update = tapUpdate("2", 200000);
        // The progress dialog closes by itself when the download ends, so its text is read
        // afterwards and holds the last value shown.
        assertTrue(Wait.until(() -> !update.isShowing(), 10000));
        assertEquals("正在更新 100 % ......", ((TextView) update.findViewById(R.id.tv_dialog_progress)).getText().toString());
        // getNextStartedActivity takes the first activity started on the application, and its MIME
        // type must be the Android package type, which marks it as an install request.
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void missingUpdateFileReports404() throws Exception {
        Dialog update = tapUpdate("3", 0);
        assertTrue(Wait.until(() -> "更新地址有误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(update.isShowing());
    }

    /** Opens settings while the server has the newer version, taps its row and confirms the update. */
    private static Dialog tapUpdate(String code, int fileSize) throws Exception {
        version("YOUR_CUSTOMER_NO", code, fileSize);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The row is tapped only once this label shows, so the click is not made before the newer
        // version has been reported.
        assertTrue(Wait.until(() -> activity.findViewById(R.id.update_version_tv2).getVisibility() == View.VISIBLE, 8000));
        activity.findViewById(R.id.setting_update_layout).performClick();
        return confirmUpdate();
    }
}
