/*
 * Exercises SettingActivity under Robolectric as user 1001 against the reset stub server. setUp
 * copies the stub's first users row into user, and tests change that copy before open() writes it
 * to the loginStr preference and builds the activity; open returns only once the avatar has a
 * drawable. Helpers space clicks by 350 ms, confirm the latest dialog, read the avatar's size from
 * the shadow bitmap's description, and seed stub tables (headpics, versions) or local files before
 * a screen opens. signOut seeds database rows, a video file and GlobalData.uid, then checks that
 * logout or account cancellation removes all of them.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.global.GlobalData;
import com.ralvozo.jlzj.ui.entity.MediarList;
import com.ralvozo.jlzj.ui.entity.TaskList;
import com.ralvozo.jlzj.utils.PropertiesStore;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.view.SwitchButton;
import com.ralvozo.stub.Store;
import com.ralvozo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;

import javax.imageio.ImageIO;

/** Settings (the drawer's 设置 row) with user 1001 (张三) logged in; the stub server answers. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private SpUtils prefs;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        prefs = SpUtils.getInstance(app);
        // deepCopy means a test's edits to user never change the stub's own row.
        user = StubServer.store().rows("users").get(0).deepCopy();
        prefs.put("uid", "1001");
    }

    private SettingActivity open() throws InterruptedException {
        // The login string is written on each open, so edits made to user between calls reach the
        // next activity.
        prefs.put("loginStr", user.toString());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView avatar = activity.findViewById(R.id.img_pic);
        // The avatar loads asynchronously; waiting for it keeps later avatar and toast assertions
        // from racing that load.
        assertTrue(Wait.until(() -> avatar.getDrawable() != null, 5000));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** xUtils drops an @Event click that comes within 300 ms of the last one. */
    private static void click(Activity activity, int id) throws InterruptedException {
        // A fixed 350 ms sleep before each click, with no record of the previous click time.
        Thread.sleep(350);
        activity.findViewById(id).performClick();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    /** The size of the picture the avatar shows (legacy graphics keep it in the bitmap's description). */
    private static String avatarSource(Activity activity) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_pic)).getDrawable()).getBitmap();
        String description = shadowOf(shown).getDescription();
        // Cuts the text from "width" up to " using", giving for example "width 48 and height 48".
        return description.substring(description.indexOf("width"), description.indexOf(" using"));
    }

    /** A head picture the media host serves at the path. */
    private static void serveHeadPic(String path, int width, int height) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A black JPEG of the requested size, stored as Base64 in the row's facestream field.
        ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        JsonObject row = new JsonObject();
        row.addProperty("uid", "1001");
        row.addProperty("path", path);
        row.addProperty("facestream", Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        StubServer.store().rows("headpics").add(row);
    }

    private static void version(String code) {
        JsonObject row = new JsonObject();
        row.addProperty("CustomerNo", "YOUR_CUSTOMER_NO");
        row.addProperty("VersionCode", code);
        // The version name is the code plus ".0", so code "2" becomes "2.0".
        row.addProperty("VersionName", code + ".0");
        row.addProperty("DownloadUrl", "https://media.example/apk/jlzj-" + code + ".apk");
        StubServer.store().rows("versions").add(row);
    }

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        // Writes a file of zero bytes with the given length, creating its parent directories
        // first.
        Files.write(file.toPath(), new byte[bytes]);
    }

    @Test
    public void profileShowsLoginData() throws Exception {
        SettingActivity activity = open();

        // Each field has its own label prefix; the id keeps its first two and last four digits,
        // and the mobile keeps its first three and last four.
        assertEquals("姓    名：张三", text(activity, R.id.tv_name));
        assertEquals("身份证：22************1239", text(activity, R.id.tv_id));
        assertEquals("性    别：男", text(activity, R.id.tv_gender));
        assertEquals("所在地：吉林省长春市南关区", text(activity, R.id.tv_address));
        assertEquals("单    位：长春市第一人民医院", text(activity, R.id.tv_unity));
        assertEquals("手机号：138****0001", text(activity, R.id.tv_phone));
        assertEquals("专    业：临床医学", text(activity, R.id.tv_studentid));
    }

    @Test
    public void genderAndMaskingBranches() throws Exception {
        // The id number decides the gender over the stored code (an odd 17th digit is 男).
        user.addProperty("i_gender", 1);
        assertEquals("性    别：男", text(open(), R.id.tv_gender));

        // Without an id number: the stored code, and no mobile reads 暂无信息.
        user.addProperty("s_idnumber", "");
        user.addProperty("s_mobile", "");
        SettingActivity activity = open();
        assertEquals("身份证：暂无信息", text(activity, R.id.tv_id));
        assertEquals("性    别：女", text(activity, R.id.tv_gender));
        assertEquals("手机号：暂无信息", text(activity, R.id.tv_phone));

        // Neither, the id number field left out: the row is hidden.
        user.remove("s_idnumber");
        user.addProperty("i_gender", 2);
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_gender).getVisibility());
        assertEquals("身份证：暂无信息", text(activity, R.id.tv_id));
    }

    @Test
    public void editScreensResultsAndIsChange() throws Exception {
        SettingActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // Each row holds the button, the screen it opens, the result extra's key and value, the
        // field to check and that field's expected text. The empty unit leaves the old unit on
        // screen.
        Object[][] edits = {
                {R.id.btn_edit_card, EditCardActivity.class, "card", "220102198506152024", R.id.tv_id, "身份证：22************2024"},
                {R.id.btn_edit_address, EditAddressActivity.class, "address", "吉林省吉林市船营区", R.id.tv_address, "所在地：吉林省吉林市船营区"},
                {R.id.btn_add_studentId, EditStudentIdActivity.class, "studentId", "护理学", R.id.tv_studentid, "专    业：护理学"},
                {R.id.btn_edit_unity, EditUnityActivity.class, "unit", "", R.id.tv_unity, "单    位：长春市第一人民医院"},
        };
        for (Object[] edit : edits) {
            click(activity, (Integer) edit[0]);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(((Class<?>) edit[1]).getName(), started.intent.getComponent().getClassName());
            shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra((String) edit[2], (String) edit[3]));
            assertEquals(edit[5], text(activity, (Integer) edit[4]));
        }
        // The gender result goes straight to onActivityResult with request code 10016, without a
        // button click.
        activity.onActivityResult(10016, Activity.RESULT_OK, new Intent().putExtra("gender", "1"));
        assertEquals("性    别：女", text(activity, R.id.tv_gender));
        // None of these (nor an empty unit) tells the drawer to reload.
        assertNull(shadow.getResultIntent());

        click(activity, R.id.btn_edit_name);
        ShadowActivity.IntentForResult name = shadow.getNextStartedActivityForResult();
        assertEquals(EditNameActivity.class.getName(), name.intent.getComponent().getClassName());
        shadow.receiveResult(name.intent, Activity.RESULT_OK, new Intent().putExtra("name", "张小三"));
        assertEquals("姓    名：张小三", text(activity, R.id.tv_name));
        // Of all the edits, only the name change sets isChange in the screen's result.
        assertTrue(shadow.getResultIntent().getBooleanExtra("isChange", false));
    }

    @Test
    public void avatarFromStoredHeadpicElseLoginPictureElseIcon() throws Exception {
        // With no head picture in either place, the avatar is a 48×48 icon.
        assertEquals("width 48 and height 48", avatarSource(open()));

        serveHeadPic("upload/headpic/1001_1.jpg", 120, 90);
        user.addProperty("s_headpic", "upload/headpic/1001_1.jpg");
        assertEquals("width 120 and height 90", avatarSource(open()));

        serveHeadPic("upload/headpic/1001_2.jpg", 64, 32);
        // The headpic preference wins over the login's s_headpic.
        prefs.put("headpic", "upload/headpic/1001_2.jpg");
        assertEquals("width 64 and height 32", avatarSource(open()));
    }

    @Test
    public void pickedAvatarIsUploadedAndShown() throws Exception {
        SettingActivity activity = open();
        click(activity, R.id.btn_editPic);
        // The picture popup's album row starts a pick; its result starts a crop, and the crop's
        // "data" bitmap becomes the new avatar.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_photo_album).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Bitmap picked = Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));

        // The avatar changes only after the upload, so the test waits for it.
        assertTrue(Wait.until(() -> avatarSource(activity).equals("width 150 and height 100"), 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = StubServer.store().first("headpics", row -> "1001".equals(Store.text(row, "uid")));
        // The path the stub recorded for the upload is the one kept in preferences.
        assertEquals(Store.text(sent, "path"), prefs.get("headpic", ""));
        assertTrue(shadow.getResultIntent().getBooleanExtra("isChange", false));
    }

    @Test
    public void changePhoneChecksTheSmsCodeThenOpensEditPhone() throws Exception {
        SettingActivity activity = open();
        click(activity, R.id.btn_edit_phone);
        Dialog safe = ShadowDialog.getLatestDialog();
        assertEquals("138****0001", ((TextView) safe.findViewById(R.id.tv_safe_phone)).getText().toString());

        TextView countdown = safe.findViewById(R.id.cv_safe_countdown);
        countdown.performClick();
        // The countdown starts only after the send goes through, so the test waits for it to
        // disable.
        assertTrue(Wait.until(() -> !countdown.isEnabled(), 5000));
        assertEquals("60 S", countdown.getText().toString());
        String code = Store.text(StubServer.store().first("smscodes", row -> "13800000001".equals(Store.text(row, "mobile"))), "code");

        ((TextView) safe.findViewById(R.id.et_safe_code)).setText("x" + code);
        safe.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("输入的验证码有误", ShadowToast.getTextOfLatestToast());
        assertTrue(safe.isShowing());

        // The code sent for a check that was closed does not pass the next one.
        safe.findViewById(R.id.tv_ui_cancel).performClick();
        click(activity, R.id.btn_edit_phone);
        safe = ShadowDialog.getLatestDialog();
        ((TextView) safe.findViewById(R.id.et_safe_code)).setText(code);
        // Cleared because the expected toast matches the earlier one.
        ShadowToast.reset();
        safe.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("输入的验证码有误", ShadowToast.getTextOfLatestToast());
        TextView resend = safe.findViewById(R.id.cv_safe_countdown);
        resend.performClick();
        assertTrue(Wait.until(() -> !resend.isEnabled(), 5000));
        code = Store.text(StubServer.store().first("smscodes", row -> "13800000001".equals(Store.text(row, "mobile"))), "code");

        ((TextView) safe.findViewById(R.id.et_safe_code)).setText(code);
        safe.findViewById(R.id.tv_ui_confirm).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        // The phone editor opens for a result with request code 10011.
        assertEquals(10011, next.requestCode);
        // A passed check empties the stored phone code.
        assertEquals("", prefs.get("phoneCode", "?"));
    }

    /** Writes PropertiesStore's file, confirms 清除缓存 and waits for its toast. */
    private String clearCache(String config, String sizeBefore) throws Exception {
        // Properties.load from a stream reads ISO-8859-1, so the file is written in that charset.
        Files.write(new File(app.getDir("config", Context.MODE_PRIVATE), "config").toPath(), config.getBytes(StandardCharsets.ISO_8859_1));
        SettingActivity activity = open();
        assertEquals(sizeBefore, text(activity, R.id.tv_cache));
        click(activity, R.id.tv_cleancache);
        confirm();
        // String.valueOf turns a missing toast into "null", so startsWith can't throw while the
        // wait polls.
        assertTrue(Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("清除"), 5000));
        return ShadowToast.getTextOfLatestToast() + " " + text(activity, R.id.tv_cache);
    }

    @Test
    public void clearCacheEmptiesAppDataAndShowsTheNewSize() throws Exception {
        write(new File(app.getFilesDir(), "a/1.bin"), 1024);
        write(new File(app.getCacheDir(), "2.bin"), 1024);
        write(new File(app.getExternalCacheDir(), "3.bin"), 1024);
        File database = app.getDatabasePath("old.db");
        write(database, 10);

        // The three 1024-byte files make 3.00KB; clearing keeps the server key and drops the temp_
        // key.
        assertEquals("清除成功 0KB", clearCache("temp_course=1\nserver=2\n", "3.00KB"));
        assertFalse(database.exists());
        assertEquals(0, new File(app.getApplicationInfo().dataDir, "shared_prefs").list().length);
        Properties left = PropertiesStore.getInstance(app).getAll();
        assertEquals("2", left.getProperty("server"));
        assertNull(left.getProperty("temp_course"));
    }

    @Test
    public void clearCacheFailureSaysSo() throws Exception {
        write(new File(app.getCacheDir(), "2.bin"), 2048);
        // A config file that cannot be read makes the clearing fail.
        assertEquals("清除失败 2.00KB", clearCache("temp_x=\\u00zz\n", "2.00KB"));
    }

    @Test
    public void recommendationsSwitchIsOnByDefaultAndStored() throws Exception {
        SwitchButton recommend = open().findViewById(R.id.sb_setting_switch);
        assertTrue(recommend.isChecked());

        recommend.performClick();
        // The preference defaults to true, so only a stored false reads as off.
        assertFalse(prefs.get("personalized_recommendations", true));
        assertFalse(((SwitchButton) open().findViewById(R.id.sb_setting_switch)).isChecked());
    }

    @Test
    public void versionLabelsAndTap() throws Exception {
        // The installed app is version 1 (1.0), the shipped data's newest.
        SettingActivity latest = open();
        TextView upToDate = latest.findViewById(R.id.update_version_tv);
        assertTrue(Wait.until(() -> upToDate.getText().toString().contains("1.0"), 5000));
        // Reading the text right after the wait proves the full label.
        assertEquals("已是最新版本 （ 1.0 ） ", upToDate.getText().toString());
        assertEquals(View.GONE, latest.findViewById(R.id.update_version_tv2).getVisibility());
        click(latest, R.id.setting_update_layout);
        assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());

        // Adds a version newer than the installed one.
        version("2");
        SettingActivity older = open();
        View newer = older.findViewById(R.id.update_version_tv2);
        assertTrue(Wait.until(() -> newer.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, older.findViewById(R.id.update_version_tv).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        click(older, R.id.setting_update_layout);
        // When a newer version exists, a tap shows no toast and opens a new dialog.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * With downloaded video v42 (its TaskList row, a MediarList row) and the uid in memory,
     * confirms the row's dialog and checks that all of it is gone and the screen closes.
     */
    private SettingActivity signOut(int row) throws Exception {
        MyApplication application = (MyApplication) app;
        // Uses the app's own database config, so the rows saved here are the ones sign-out must
        // delete.
        DbManager db = x.getDb(application.getDaoConfig());
        TaskList task = new TaskList();
        task.videoId = "v42";
        db.save(task);
        db.save(new MediarList());
        // A downloaded-video file, named after the saved task's videoId, in the app's storage
        // directory.
        File video = new File(application.getStorageDir(), "v42.mp4");
        write(video, 100);
        GlobalData.uid = "1001";
        SettingActivity activity = open();
        click(activity, row);
        confirm();

        assertTrue(activity.isFinishing());
        assertFalse(video.exists());
        assertEquals(0, db.selector(TaskList.class).count());
        assertEquals(0, db.selector(MediarList.class).count());
        assertEquals("", prefs.get("loginStr", ""));
        assertEquals("", GlobalData.uid);
        return activity;
    }

    @Test
    public void logoutDeletesDownloadsAndOpensLogin() throws Exception {
        Intent next = Wait.nextStarted(signOut(R.id.tv_logout), 2000);
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelAccountDeletesDownloadsAndClosesTheApp() throws Exception {
        // Cancelling the account starts no screen within 500 ms.
        assertNull(Wait.nextStarted(signOut(R.id.tv_setting_cancellation), 500));
    }

    @Test
    public void otherRowsOpenTheirScreens() throws Exception {
        SettingActivity activity = open();
        // Each row holds the view, the screen it opens and an optional extra key with its value; 1
        // and "1" differ, so assertEquals also checks the extra's type.
        Object[][] rows = {
                {R.id.tv_setting_user_agreement, PrivacyProtocolActivity.class, "type", 1},
                {R.id.setting_protocol_view, PrivacyProtocolActivity.class, "type", 2},
                {R.id.tv_aboutus, AboutUsActivity.class, "type", "1"},
                {R.id.tv_cooperation, AboutUsActivity.class, "type", "2"},
                {R.id.tv_help, Help2Activity.class, null, null},
                {R.id.tv_feedback, FeedBackActivity.class, null, null},
                {R.id.tv_setting_icp, BrowserActivity.class, "url", "https://beian.miit.gov.cn"},
        };
        for (Object[] row : rows) {
            click(activity, (Integer) row[0]);
            Intent next = Wait.nextStarted(activity, 2000);
            assertNotNull(next);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[2] != null) {
                assertEquals(row[3], next.getExtras().get((String) row[2]));
            }
        }
        click(activity, R.id.tv_questionnaire);
        // The questionnaire row and the change-password row show toasts and open no screen.
        assertEquals("请期待", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_change_psw);
        assertEquals("请前往信息服务平台进行修改", ShadowToast.getTextOfLatestToast());
    }
}
