/*
 * Drives the login screen against the stub server, which setUp restarts from its seed data before
 * each test. login() fills both fields, ticks the agreement box, and clicks only once the
 * one-second fast-click window since the previous login has passed. Answers arrive asynchronously,
 * so results are polled with Wait. The public statics support update-dialog checks: version() adds
 * a release row and prepares storage and service binding, confirmUpdate() accepts the update
 * dialog, and dialogText() reads the newest showing dialog. tearDown clears the service-binding
 * property that version() sets.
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
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The login screen against the stub server (users of stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    /** InputValidator.isFastClick ignores a second click within 1 s */
    private static long lastClick;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the seed store; logins add guid rows and version() adds releases.
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void usableAccountLogsInSavesItAndOpensHome() throws Exception {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login(activity, "220102199001011239", "abc123");

        // Home opens only after the login request answers, hence the wait of up to 8 s.
        assertEquals(HomeActivity.class.getName(), Wait.nextStarted(activity, 8000).getComponent().getClassName());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        SpUtils sp = SpUtils.getInstance(activity);
        assertEquals("1001", sp.getString("uid", ""));
        assertEquals("张三", sp.getString("userName", ""));
        assertEquals("220102199001011239", sp.getString("userCard", ""));
        assertEquals("abc123", sp.getString("passWord", ""));
        // The password is kept exactly as typed, and loginStr holds JSON containing the user's
        // i_id.
        assertTrue(sp.getString("loginStr", "").contains("\"i_id\":1001"));
        // The login guid the server made for this login, which HomeActivity checks
        assertEquals(StubServer.store().first("guids", g -> g.get("userid").getAsString().equals("1001")).get("guid").getAsString(),
                sp.getString("dlGuid", ""));
    }

    @Test
    public void checksRunInOrderEachWithItsToast() throws Exception {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // The active network is saved and then restored, so the later checks run online.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Being offline is reported before the empty fields are.
        login(activity, "", "");
        assertEquals("请连接网络！", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        login(activity, "", "");
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        login(activity, "12345", "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        ((CheckBox) activity.findViewById(R.id.protocol_check_login)).setChecked(false);
        // Clicked directly because login() would tick the box. It comes straight after login()'s
        // click and still toasts, so these checks run before the fast-click guard.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请先勾选同意《用户协议》、《隐私政策》", ShadowToast.getTextOfLatestToast());
        // Waits out the guard; five digits is neither a phone number nor an ID number.
        login(activity, "12345", "abc123");
        assertEquals("请输入正确的手机号或者身份证号码", ShadowToast.getTextOfLatestToast());

        // A second click within a second sends nothing: one answer, one toast
        int shown = ShadowToast.shownToastCount();
        login(activity, "13800000001", "wrong1");
        // Lands within the second after login()'s click, so only one request goes out.
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(Wait.until(() -> ShadowToast.shownToastCount() == shown + 1, 8000));
        assertEquals("您输入的密码有误！", ShadowToast.getTextOfLatestToast());
        // Watching 1.5 s longer shows no second answer arriving.
        assertFalse(Wait.until(() -> ShadowToast.shownToastCount() > shown + 1, 1500));
    }

    @Test
    public void wrongPasswordShowsToastAndErrorLine() throws Exception {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login(activity, "220102199001011239", "abc124");

        assertTrue(Wait.until(() -> "您输入的密码有误！".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // Beyond the toast, the error line under the password shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login_pwd_error).getVisibility());
        // The request's "请稍后" is gone, so the password can be typed again
        assertFalse(ToastUtils.getLoadingDialog().isShowing());
        // A failed login stores nothing and starts no screen.
        assertEquals("", SpUtils.getInstance(activity).getString("userCard", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherStatesAndPlatformsShowWhatTheCodeShows() throws Exception {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // state 2: complete the profile on the web
        login(activity, "220102198506152024", "Qwe12345");
        // dialogText returns "" until a dialog shows, so each poll keeps running instead of
        // throwing.
        assertTrue(Wait.until(() -> dialogText(R.id.tv_message_message).startsWith("请前往电脑端完善信息"), 8000));
        // state 0: frozen
        login(activity, "220203197803203016", "pass2022");
        // The frozen toast ends with the state value itself.
        assertTrue(Wait.until(() -> "登录失败,此账号已被冻结！0".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // another platform (101)
        login(activity, "11010519920808456X", "jl888888");
        assertTrue(Wait.until(() -> dialogText(R.id.tv_dialog_message).startsWith("登录错误:当前账户不属于该平台"), 8000));
        // not registered
        login(activity, "13900000009", "abc123");
        assertTrue(Wait.until(() -> dialogText(R.id.tv_message_message).startsWith("此账号未注册"), 8000));
        // None of the four outcomes opens home.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutTipShowsItsDialogAndStoredLoginFillsFieldsAndLogsIn() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // Stored credentials of the kind a successful login leaves behind.
        sp.putString("userCard", "13800000001");
        sp.putString("passWord", "abc123");
        Intent tip = new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class).putExtra("loginOutTip", true);
        // The flag makes the screen show the tip dialog and leaves the fields empty, so no
        // automatic login happens.
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class, tip).setup().get();
        assertEquals("您的账户已在其他设备登录，请您核实！", dialogText(R.id.tv_dialog_message));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());

        // A plain launch fills both fields from storage and logs in by itself.
        activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("abc123", ((EditText) activity.findViewById(R.id.et_password)).getText().toString());
        assertEquals(HomeActivity.class.getName(), Wait.nextStarted(activity, 8000).getComponent().getClassName());
    }

    @Test
    public void buttonsOpenTheirScreensAndBackTwiceExits() throws Exception {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // Register, forgot-password and customer service each start their own screen.
        activity.findViewById(R.id.btn_activate).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forget_layout).performClick();
        assertEquals(FindPassWord1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.contact_serviceq_tv).performClick();
        assertEquals(QserviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        // The first back press only toasts; the second finishes the screen.
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Other channels register on the web
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        // A new screen, built after the channel meta-data changes, shows the web dialog from its
        // register button and starts nothing.
        activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        activity.findViewById(R.id.btn_activate).performClick();
        assertTrue(dialogText(R.id.tv_message_message).startsWith("请前往电脑端进行注册"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newerVersionOffersUpdateWhichDownloadsWithPercentUntil100AndOffersInstall() throws Exception {
        // Release 2 with a 300000-byte file, newer than the app's own version 1.
        version("jlrs-2022", "2", 300000);
        Robolectric.buildActivity(LogInActivity.class).setup();
        Dialog update = confirmUpdate();

        // The dialog closes when the download ends, its progress text left at 100 %.
        assertTrue(Wait.until(() -> !update.isShowing(), 10000));
        assertEquals("正在更新 100 % ......", ((TextView) update.findViewById(R.id.tv_dialog_progress)).getText().toString());
        // The install is started from the application context as a view of the apk MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void missingUpdateFileReports404EqualVersionShowsNothingAndOfflineOnlyCloses() throws Exception {
        Robolectric.buildActivity(LogInActivity.class).setup();
        // The newest version (1) is the app's own
        assertFalse(Wait.until(() -> dialogText(R.id.tv_dialog_title).equals("发 现 更 新"), 2000));

        // Release 3 with no FileSize, so the stub has no file to serve and the download gets 404.
        version("jlrs-2022", "3", 0);
        Robolectric.buildActivity(LogInActivity.class).setup();
        Dialog update = confirmUpdate();
        assertTrue(Wait.until(() -> "更新地址有误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("更新异常-404", ((TextView) update.findViewById(R.id.tv_dialog_progress)).getText().toString());
        // The dialog stays open with its buttons showing.
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_dialog_buttons).getVisibility());

        // Offline, the dialog only offers to close
        update.dismiss();
        // Dismissing the 404 dialog first matters: until the new dialog shows, the old one is the
        // latest and its title would satisfy confirmUpdate's wait.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LogInActivity.class).setup();
        Dialog closing = confirmUpdate();
        // Offline, confirming shows the no-network message and the dialog closes.
        assertEquals("当前为无网络状态，如需更新，请连接网络继续操作。", ((TextView) closing.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertFalse(closing.isShowing());
    }

    /**
     * Adds a version of the customer number to the stub (with a file of the size, none for 0) and
     * lets the app store and bind its UpdateApkService.
     */
    public static void version(String customerNo, String code, int fileSize) throws ReflectiveOperationException {
        JsonObject row = new JsonObject();
        row.addProperty("CustomerNo", customerNo);
        row.addProperty("VersionCode", code);
        row.addProperty("VersionName", code + ".0");
        row.addProperty("DownloadUrl", "https://media.example/apk/jlzj-" + code + ".0.apk");
        // A size of 0 leaves FileSize out, and the 404 case depends on that.
        if (fileSize > 0) {
            row.addProperty("FileSize", fileSize);
        }
        StubServer.store().rows("versions").add(row);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        System.setProperty("robolectric.bindRealServices", "true");
        // FileProvider keeps the storage root of the test that used it first; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map, so clearing it makes the next FileProvider use build its roots
        // again.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Waits for the update dialog and confirms it. */
    public static Dialog confirmUpdate() throws InterruptedException {
        // Polls up to 8 s for the version check's dialog, then confirms on the latest dialog, the
        // one whose title matched.
        assertTrue(Wait.until(() -> dialogText(R.id.tv_dialog_title).equals("发 现 更 新"), 8000));
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_dialog_confirm).performClick();
        return update;
    }

    /** The text of the view in the dialog that shows last, "" when none shows. */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest, so isShowing is checked too.
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void login(LogInActivity activity, String account, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.protocol_check_login)).setChecked(true);
        // 1100 ms leaves 100 ms of margin over the one-second guard. lastClick is static, so a
        // test's first login is also spaced from the previous test's last.
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // Set before the click; direct clicks in the tests do not update it.
        lastClick = System.currentTimeMillis();
        activity.findViewById(R.id.btn_login).performClick();
    }
}
