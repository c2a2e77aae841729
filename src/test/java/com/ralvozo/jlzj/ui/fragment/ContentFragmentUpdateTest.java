/*
 * Checks the in-app update flow started from the home screen, with the versions offered for the
 * customer number set up through LogInActivityTest's helpers before the screen is built. Each test
 * stores its own HomeActivity controller in the shared field, which tearDown pauses, stops and
 * destroys. The system property is cleared there too, since system properties are shared by every
 * test in the JVM.
 */
package com.ralvozo.jlzj.ui.fragment;

import static com.ralvozo.jlzj.ui.activity.LogInActivityTest.confirmUpdate;
import static com.ralvozo.jlzj.ui.activity.LogInActivityTest.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** App update from the home screen's ContentFragment, which asks for the versions of the customer number it sends. */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentUpdateTest {

    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        SignedIn.as(1001);
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void newerVersionDownloadsWithPercentUntil100AndOffersInstallFromHome() throws Exception {
        // Registers version "2" with 200000 as its last argument; the failing test passes 0 there
        // instead.
        version("YOUR_CUSTOMER_NO", "2", 200000);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The assertions below watch the views of the dialog that confirmUpdate returns.
        Dialog update = confirmUpdate();

        // A successful download closes the dialog by itself; its progress text keeps the final 100
        // % value, and the next started intent has the APK MIME type of an install request.
        assertTrue(Wait.until(() -> !update.isShowing(), 10000));
        assertEquals("正在更新 100 % ......", ((TextView) update.findViewById(R.id.tv_dialog_progress)).getText().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(home.get()).getNextStartedActivity().getType());
    }

    @Test
    public void missingUpdateFileReports404() throws Exception {
        version("YOUR_CUSTOMER_NO", "3", 0);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog update = confirmUpdate();

        // The failure shows twice: a toast, polled for up to 10 s, and a progress line naming the
        // HTTP status, while the dialog stays open with its buttons visible.
        assertTrue(Wait.until(() -> "更新地址有误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("更新异常-404", ((TextView) update.findViewById(R.id.tv_dialog_progress)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_dialog_buttons).getVisibility());
        assertTrue(update.isShowing());
    }
}
