/*
 * Exercises HomeActivity with user 1001: the privacy dialog, the drawer and the back key, exit
 * cancelling a running update download, and the upload of learning records kept in the xUtils
 * database. Robolectric draws no frames, so drawer motion is stepped by frames(), which advances
 * looper time and computes the scroll. The upload test fills the database before building the
 * activity, then polls pending() until one unsent row is left.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.entity.MediarList;
import com.ralvozo.jlzj.utils.PasswordEncoder;
import com.ralvozo.jlzj.utils.PrivacyUtils;
import com.ralvozo.jlzj.utils.ProtocolDialog;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.time.Duration;
import java.util.List;

/** The home screen: its fragments, the privacy dialog, the drawer, back, and learning-record upload. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsBothPagesMenuOpensDrawerBackClosesItThenTwiceExitsStoppingDownload() throws Exception {
        SignedIn.as(1001);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Not due here, so none of the dialogs shown is a ProtocolDialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProtocolDialog));
        TextView name = home.getSupportFragmentManager().findFragmentById(R.id.fragment_slide).getView().findViewById(R.id.user_name);
        assertEquals("张三", name.getText().toString());
        DrawerLayout drawer = home.findViewById(R.id.drawerlayout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The drawer opens with a slide, which frames() plays out before the check.
        home.findViewById(R.id.img_showdrawer).performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer.
        home.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        // An update download runs (bound as ContentFragment binds it); its callbacks wait for the looper.
        UpdateApkService service = Robolectric.buildService(UpdateApkService.class).create().get();
        service.onBind(new Intent().putExtra("url", "https://media.example/apk/jlzj-1.0.apk"));
        // Taken before the exit so that its state can still be checked after the activity
        // finishes.
        Callback.Cancelable download = service.cancelable;
        // With the drawer closed, one back press only toasts; the second, straight after it,
        // finishes the screen and cancels the download.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(download.isCancelled());
    }

    @Test
    public void privacyDialogShowsOnlyWhileDueAndConfirmRecordsIt() throws Exception {
        SignedIn.as(1001);
        // Removing the stored agreement makes the dialog due again.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).remove("privacyAgreed");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProtocolDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        // Confirming stores the agreement, so PrivacyUtils no longer reports it pending.
        dialog.findViewById(R.id.tv_protocol_confirm).performClick();
        assertFalse(PrivacyUtils.isPrivacyPending(home));
    }

    @Test
    public void resumeSendsThisUsersPendingRecordsOneAfterAnotherAndMarksThem() throws Exception {
        SignedIn.as(1001);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        DbManager db = x.getDb(app.getDaoConfig());
        // Each row gives user, isupdate flag and class id, with idTag holding the user id encoded
        // by PasswordEncoder. Worked outcome: k1 and k4 (user 1001, flag 2) are sent; k3 has flag
        // 1 and is not; k2 belongs to user 1002 and stays as the one pending row.
        String[][] rows = {{"1001", "2", "k1"}, {"1002", "2", "k2"}, {"1001", "1", "k3"}, {"1001", "2", "k4"}};
        for (String[] row : rows) {
            MediarList record = new MediarList();
            record.idTag = PasswordEncoder.encode(row[0]);
            record.isUpdate = Integer.parseInt(row[1]);
            record.classesid = row[2];
            record.lasttime = 30;
            db.save(record);
        }
        Robolectric.buildActivity(HomeActivity.class).setup();

        List<JsonObject> sent = StubServer.store().rows("learningrecords");
        assertTrue(Wait.until(() -> pending(db) == 1, 5000));
        assertEquals(2, sent.size());
        assertEquals("k1", sent.get(0).get("classid").getAsString());
        // Sent one after another in database order, k1 before k4, each with this user's uid.
        assertEquals("k4", sent.get(1).get("classid").getAsString());
        assertEquals("1001", sent.get(1).get("uid").getAsString());
        assertEquals("k2", db.selector(MediarList.class).where("isupdate", "=", 2).findFirst().classesid);
    }

    /** A second of frames: Robolectric draws none, so the drawer's slide is moved as a frame would. */
    private static void frames(DrawerLayout drawer) {
        // Ten steps of 100 ms of looper time, with computeScroll moving the drawer's settle on
        // after each step.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    private static long pending(DbManager db) {
        // The DbException becomes an AssertionError so that the count can be taken inside a
        // lambda.
        try {
            return db.selector(MediarList.class).where("isupdate", "=", 2).count();
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }
}
