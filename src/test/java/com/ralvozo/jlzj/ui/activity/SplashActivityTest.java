/*
 * Tests SplashActivity's start paths. On a first run, a privacy dialog appears; its two protocol
 * links, its cancel button and its confirm button (which opens the guide) are each checked. For a
 * user past first launch, returning stores a card number and password in SpUtils. Splash then
 * either opens HomeActivity and saves the profile, or clears the session, the task and media
 * tables and the cached video and opens LogInActivity. It also opens login when there is no
 * network or no stored login. Tests that need replies from the server start StubServer first.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.ui.entity.MediarList;
import com.ralvozo.jlzj.ui.entity.TaskList;
import com.ralvozo.jlzj.utils.PrivacyUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;

/** The start: SplashActivity launched as the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsPrivacyDialogAndConfirmOpensGuide() throws Exception {
        // The launch intent comes from the package manager, so the test also proves that the
        // manifest's launcher is SplashActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing moves while the dialog waits.
        Thread.sleep(3200);
        // Idling the main looper runs any queued work, so a start scheduled by splash would be
        // recorded before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.tv_protocol_confirm).performClick();
        // Confirming clears the pending privacy flag before the guide is checked.
        assertTrue(!PrivacyUtils.isPrivacyPending(activity));
        assertEquals(GuiderActivity.class.getName(), Wait.nextStarted(activity, 5000).getComponent().getClassName());
    }

    @Test
    public void privacyLinksOpenProtocolPagesAndCancelStays() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_protocol_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The two clickable spans map to protocol types in order: span 0 must open type 1 and span
        // 1 type 2.
        assertEquals(2, links.length);
        for (int type = 1; type <= 2; type++) {
            links[type - 1].onClick(content);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the page its own link opened.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyProtocolActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(type, page.getIntExtra("type", 0));
        }

        dialog.findViewById(R.id.tv_protocol_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Nothing may start within 3500 ms after cancel, and the privacy choice stays pending for
        // the next launch.
        assertNull(Wait.nextStarted(activity, 3500));
        assertTrue(PrivacyUtils.isPrivacyPending(activity));
    }

    @Test
    public void storedLoginOfUsableAccountOpensHomeAndSavesProfile() throws Exception {
        StubServer.start();
        SpUtils sp = returning("220102199001011239", "abc123");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(HomeActivity.class.getName(), Wait.nextStarted(activity, 8000).getComponent().getClassName());
        // The uid and name are read back from SpUtils, where the successful login saved them.
        assertEquals("1001", sp.getString("uid", ""));
        assertEquals("张三", sp.getString("userName", ""));
        // The stored login string is the raw reply, so only a piece of text from the stub reply is
        // checked.
        assertTrue(sp.getString("loginStr", "").contains("jlrs-2022"));
    }

    @Test
    public void storedLoginOfOtherPlatformOrStateClearsSessionAndOpensLogin() throws Exception {
        StubServer.start();
        DbManager db = x.getDb(((MyApplication) RuntimeEnvironment.getApplication()).getDaoConfig());
        File video = new File(((MyApplication) RuntimeEnvironment.getApplication()).getStorageDir(), "v1.mp4");
        // 1004 belongs to another platform (101), 1003 is frozen (state 0)
        for (String[] login : new String[][]{{"11010519920808456X", "jl888888"}, {"220203197803203016", "pass2022"}}) {
            SpUtils sp = returning(login[0], login[1]);
            // A task row, a media row and the video file are created again on every pass, so the
            // clearing is proven for both accounts and not just the first.
            TaskList task = new TaskList();
            task.videoId = "v1";
            db.save(task);
            db.save(new MediarList());
            // The non-short-circuit | runs both calls. On the first pass both return true; on the
            // second the directory already exists, so mkdirs is false and the re-created file
            // makes the check pass.
            assertTrue(video.getParentFile().mkdirs() | video.createNewFile());
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

            assertEquals(LogInActivity.class.getName(), Wait.nextStarted(activity, 8000).getComponent().getClassName());
            // The default "x" would come back if the key were removed, so getting "" shows the
            // value was overwritten with an empty string.
            assertEquals("", sp.getString("userCard", "x"));
            assertEquals("", sp.getString("passWord", "x"));
            assertEquals(0, db.selector(TaskList.class).count());
            assertEquals(0, db.selector(MediarList.class).count());
            assertFalse(video.exists());
        }
    }

    @Test
    public void noNetworkOpensLogin() throws Exception {
        returning("220102199001011239", "abc123");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device report no connection, and no stub server is
        // started for this path.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LogInActivity.class.getName(), Wait.nextStarted(activity, 5000).getComponent().getClassName());
    }

    /** A returning user whose id number and password the app stored. */
    private static SpUtils returning(String userCard, String passWord) {
        // With privacy accepted and first launch done, splash shows no dialog or guide and goes
        // straight to the stored login.
        PrivacyUtils.acceptPrivacy(RuntimeEnvironment.getApplication());
        PrivacyUtils.setFirstLaunchDone(RuntimeEnvironment.getApplication());
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("userCard", userCard);
        sp.putString("passWord", passWord);
        return sp;
    }

    @Test
    public void laterRunWithoutStoredLoginOpensLogin() throws Exception {
        PrivacyUtils.acceptPrivacy(RuntimeEnvironment.getApplication());
        PrivacyUtils.setFirstLaunchDone(RuntimeEnvironment.getApplication());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // No dialog at all shows that the privacy dialog is skipped once it has been accepted.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LogInActivity.class.getName(), Wait.nextStarted(activity, 5000).getComponent().getClassName());
    }
}
