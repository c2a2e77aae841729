/*
 * Exercises the home screen's slide-out drawer with a signed-in user, reaching its views through
 * the fragment in the fragment_slide container. The first test checks the stored login's name and
 * unit, then clicks each entry and reads the next started intent, including the all-files
 * permission gate before downloads and the dial pad. The second sets a channel in package metadata
 * before building the screen. The third drives the avatar picker through two faked activity
 * results, checks the upload against the stub store and the preferences, then answers the settings
 * screen with isChange false and then true. Every click goes through click(), which sleeps first.
 */
package com.ralvozo.jlzj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.activity.DownloadManagerActivity1;
import com.ralvozo.jlzj.ui.activity.HomeActivity;
import com.ralvozo.jlzj.ui.activity.InvoiceManageActivity;
import com.ralvozo.jlzj.ui.activity.LearningRecordActivity;
import com.ralvozo.jlzj.ui.activity.MyClassActivity;
import com.ralvozo.jlzj.ui.activity.MyCollectActivity;
import com.ralvozo.jlzj.ui.activity.OrderActivity;
import com.ralvozo.jlzj.ui.activity.SettingActivity;
import com.ralvozo.jlzj.ui.activity.ShoppingCarActivity;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home screen's drawer: the stored login, its entries, the avatar upload and the settings result. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {

    @Test
    public void showsStoredLoginAndEachEntryOpensItsScreen() throws Exception {
        SignedIn.as(1001);
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View drawer = drawer(home);
        // One child in the container means the drawer fragment is attached once.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fragment_slide)).getChildCount());
        assertEquals("张三", ((TextView) drawer.findViewById(R.id.user_name)).getText().toString());
        assertEquals("长春市第一人民医院", ((TextView) drawer.findViewById(R.id.user_unity)).getText().toString());
        // With the login's picture empty, the avatar shows a bitmap made from the app icon
        // resource, which Robolectric's description names; it loads asynchronously, hence the 3 s
        // poll.
        assertTrue(Wait.until(() -> avatar(drawer).contains("app_icon"), 3000));

        Object[][] entries = {
                {R.id.shopping_layout, ShoppingCarActivity.class}, {R.id.myclass_layout, MyClassActivity.class},
                {R.id.myfavorte_layout, MyCollectActivity.class}, {R.id.ll_layout_invoice, InvoiceManageActivity.class},
                {R.id.order_layout, OrderActivity.class}, {R.id.ll_learn_record, LearningRecordActivity.class}};
        for (Object[] entry : entries) {
            click(drawer, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), Wait.nextStarted(home, 1000).getComponent().getClassName());
        }
        click(drawer, R.id.download_layout);
        // Without the all-files permission, the downloads entry opens the system settings page for
        // it instead of the download list.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Wait.nextStarted(home, 1000).getAction());
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        click(drawer, R.id.download_layout);
        assertEquals(DownloadManagerActivity1.class.getName(), Wait.nextStarted(home, 1000).getComponent().getClassName());

        // A phone with a dial pad
        ResolveInfo dialer = new ResolveInfo();
        // Registers a dial activity for exactly this intent, so Robolectric's package manager can
        // resolve it.
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")), dialer);
        click(drawer, R.id.call_telephone_lin);
        Intent dial = Wait.nextStarted(home, 1000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // One dial pad, not two
        assertNull(Wait.nextStarted(home, 300));
    }

    @Test
    public void qh360ChannelShowsItsNumberAndOpensNoDialPad() throws Exception {
        SignedIn.as(1001);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "qh360");
        // Built after the channel is set, so this drawer shows the channel's phone label, with the
        // number grouped by dashes.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View drawer = drawer(home);
        assertEquals("电话咨询 : 400-000-0000", ((TextView) drawer.findViewById(R.id.tv_drawer_phone)).getText().toString());
        click(drawer, R.id.call_telephone_lin);
        // No dial activity is registered in this test, and the click starts nothing within 300 ms.
        assertNull(Wait.nextStarted(home, 300));
    }

    @Test
    public void pickedPictureIsUploadedAndShownAndSettingsReloadOnlyOnIsChange() throws Exception {
        SignedIn.as(1001);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View drawer = drawer(home);
        ShadowActivity screen = shadowOf(home);
        // Tapping the avatar opens a popup whose album option starts the picker for a result.
        click(drawer, R.id.img_avatar);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_photo_album).performClick();
        // The picker's result is a content URI; the screen then starts a second activity for a
        // result, answered with a 300 by 300 bitmap in the "data" extra.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", picked));

        SpUtils prefs = SpUtils.getInstance(home);
        // The upload completes asynchronously, so the stored headpic is polled for up to 5 s; it
        // must equal the path in the stub server's first headpics row.
        assertTrue(Wait.until(() -> !prefs.get("headpic", "").isEmpty(), 5000));
        assertEquals(StubServer.store().rows("headpics").get(0).get("path").getAsString(), prefs.get("headpic", ""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Wait.until(() -> avatar(drawer).contains("300 x 300"), 5000));

        // The name is changed only in the stored login string, so it reaches the drawer only if
        // the drawer reloads.
        prefs.put("loginStr", prefs.get("loginStr", "").replace("张三", "张三丰"));
        click(drawer, R.id.settng_layout);
        Intent settings = screen.getNextStartedActivityForResult().intent;
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // With isChange false the drawer keeps what it shows, so the old name remains.
        screen.receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("isChange", false));
        assertEquals("张三", ((TextView) drawer.findViewById(R.id.user_name)).getText().toString());
        ((ImageView) drawer.findViewById(R.id.img_avatar)).setImageDrawable(null);
        click(drawer, R.id.settng_layout);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("isChange", true));
        assertEquals("张三丰", ((TextView) drawer.findViewById(R.id.user_name)).getText().toString());
        // Reloaded from the uploaded picture, not the login's empty one
        assertTrue(Wait.until(() -> avatar(drawer).contains("300 x 300"), 5000));
        assertFalse(avatar(drawer).contains("app_icon"));
    }

    /** xUtils drops a click that comes within 300 ms of the last one. */
    private static void click(View drawer, int id) throws InterruptedException {
        // 310 ms leaves a 10 ms margin over that window, at the cost of a sleep before every
        // click.
        Thread.sleep(310);
        drawer.findViewById(id).performClick();
    }

    private static View drawer(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_slide).getView();
    }

    /** What the avatar shows (Robolectric's account of how its bitmap was made), "" while none. */
    private static String avatar(View drawer) {
        ImageView view = drawer.findViewById(R.id.img_avatar);
        // A drawable that is not a BitmapDrawable would throw ClassCastException here.
        return view.getDrawable() == null ? "" : shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
    }
}
