/*
 * Tests StudyCenterActivity against the stub server. It checks the class list for one year or for
 * all years, the year chooser, and the login refresh that signs out other users. It also covers
 * list and year errors, what a row or its exam and certificate buttons open, and the rules that
 * block a class with a toast or message dialog. open stores the card number and passes the year
 * extra. clickRow and click space their clicks by the static lastClick, which is shared by every
 * test in the class. rows, ids and items read the adapters back. check adds 2020 classes copied
 * from class 511 and asserts each case's toast or started screen.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The study centre (the home screen's 学习中心 or its year grid) with user 1001 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StudyCenterActivityTest {

    /** xUtils drops an @Event click within 300 ms of the last one */
    private static long lastClick;
    /**
     * This is the app's SpUtils instance: tests write userCard and uid into it, and read back what
     * the screen saves.
     */
    private final SpUtils prefs = SpUtils.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void loginIsRefreshedAndTheClassesOfTheYearListedNewestYearFirstInTheChooser() throws Exception {
        SignedIn.as(1001);
        // "0": every year, titled 全部
        StudyCenterActivity all = open("0", "220102199001011239");
        ListView allList = all.findViewById(R.id.my_listview);
        // containsAll, not equals, because the all-years list may hold other classes as well as
        // these four.
        assertTrue(Wait.until(() -> ids(allList).containsAll(List.of(510, 511, 512, 513)), 5000));
        assertTrue(Wait.until(() -> "全部".equals(text(all, R.id.tv_title)), 5000));
        // The stored name is checked because the login refresh writes the profile back into prefs.
        assertTrue(Wait.until(() -> "张三".equals(prefs.getString("userName", "")), 5000));

        // As the home screen's year grid opens it; no login refresh, so one list request only
        StudyCenterActivity screen = open("2026", "");
        ListView list = screen.findViewById(R.id.my_listview);
        assertTrue(Wait.until(() -> ids(list).containsAll(List.of(510, 511, 512)), 5000));
        assertTrue(rows(list).stream().allMatch(c -> c.getI_trainYears() == 2026));
        assertEquals("2026培训", text(screen, R.id.tv_title));

        click(screen.findViewById(R.id.tv_layout));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists years newest first, so item 1 is 2025 and item 2 is 2024. 2024 has no
        // classes, so choosing it shows the hint over an empty list.
        assertEquals(List.of("2026", "2025", "2024"), items(chooser));
        shadowOf(chooser).clickOnItem(1);
        assertEquals("2025培训", text(screen, R.id.tv_title));
        // equals, so 2025 must list exactly class 513 and none of the 2026 classes.
        assertTrue(Wait.until(() -> ids(list).equals(List.of(513)), 5000));
        click(screen.findViewById(R.id.tv_layout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TextView hint = screen.findViewById(R.id.tsMsg);
        assertTrue(Wait.until(() -> hint.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, list.getCount());
    }

    /** As the home's 学习中心 tile opens it, with no year: the reply's show_year is shown and listed. */
    @Test
    public void withNoYearTheYearTheReplyNamesIsShownAndListed() throws Exception {
        SignedIn.as(1001);
        // With an empty card and no intent, the activity gets neither a card for the refresh nor a
        // year extra.
        prefs.put("userCard", "");
        StudyCenterActivity screen = Robolectric.buildActivity(StudyCenterActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.my_listview);
        assertTrue(Wait.until(() -> list.getCount() > 0, 5000));
        assertEquals("2026培训", text(screen, R.id.tv_title));
        assertTrue(rows(list).stream().allMatch(c -> c.getI_trainYears() == 2026));
    }

    @Test
    public void loginRefreshLogsOutAnotherStateOrPlatform() throws Exception {
        for (int uid : new int[] {1002, 1004}) {
            SignedIn.as(uid);
            // The card is taken from the stub users table so the refresh logs in as that same
            // user.
            String card = StubServer.store().first("users", u -> u.get("i_id").getAsInt() == uid).get("s_idnumber").getAsString();
            StudyCenterActivity screen = open("2026", card);
            Intent next = Wait.nextStarted(screen, 5000);
            assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(screen.isFinishing());
            // The uid is overwritten with an empty string, not removed, when the screen signs the
            // user out.
            assertEquals("", prefs.getString("uid", ""));
        }
    }

    @Test
    public void aListErrorShowsTheHintAndAYearErrorADialogThatClosesTheScreen() throws Exception {
        SignedIn.as(1001);
        // 9999 is a uid the stub store has no row for, so the list request fails and the hint
        // shows.
        prefs.put("uid", "9999");
        StudyCenterActivity screen = open("2026", "");
        TextView hint = screen.findViewById(R.id.tsMsg);
        assertTrue(Wait.until(() -> hint.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, ((ListView) screen.findViewById(R.id.my_listview)).getCount());

        // Emptying the trainyears rows makes the year lookup fail, which brings up the message
        // dialog.
        StubServer.store().rows("trainyears").clear();
        StudyCenterActivity noYears = open("2026", "220102199001011239");
        assertTrue(Wait.until(() -> message() != null, 5000));
        assertEquals("未找到该客户的培训年份", ((TextView) message().findViewById(R.id.tv_message_message)).getText().toString());
        message().findViewById(R.id.tv_ui_confirm).performClick();
        // Confirming the message dialog finishes the screen rather than leaving an empty list.
        assertTrue(noYears.isFinishing());
    }

    @Test
    public void aClassOpensItsDetailsOrTheCameraWhoseFaceIsKept() throws Exception {
        SignedIn.as(1001);
        StudyCenterActivity screen = open("2026", "220102199001011239");
        ListView list = screen.findViewById(R.id.my_listview);
        assertTrue(Wait.until(() -> ids(list).containsAll(List.of(510, 511, 512)), 5000));

        Intent details1 = clickRow(screen, list, 510);
        assertEquals(StudyCenterDetails1Activity.class.getName(), details1.getComponent().getClassName());
        assertEquals("510", details1.getStringExtra("tid"));
        // The class goes along as JSON, so its id is found in the serialized text.
        assertTrue(details1.getStringExtra("StudyCenterDataBean").contains("\"i_id\":510"));

        Intent details2 = clickRow(screen, list, 511);
        assertEquals(StudyCenterDetails2Activity.class.getName(), details2.getComponent().getClassName());
        // The hanging and cheat settings arrive as string extras, not ints.
        assertEquals("1", details2.getStringExtra("selIsHanging"));
        assertEquals("30", details2.getStringExtra("setHangningTime"));
        assertEquals("1", details2.getStringExtra("selIsCheat"));
        assertTrue(details2.getStringExtra("StudyCenterDataBean").contains("\"i_id\":511"));

        // 512 needs a face and the user has none bound
        Intent camera = clickRow(screen, list, 512);
        // Robolectric keeps started-for-result records in a separate queue, so this one is still
        // there after clickRow took the plain intent.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, forResult.requestCode);
        // The camera's answer is fed back under request code 1 with a faceId. The next tap on 512
        // then goes straight to Details2 with the verification and capture-time extras.
        shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("faceId", "F512"));
        Intent study = clickRow(screen, list, 512);
        assertEquals(StudyCenterDetails2Activity.class.getName(), study.getComponent().getClassName());
        assertEquals(1, study.getIntExtra("learnVerification", 0));
        assertEquals(15, study.getIntExtra("learningCaptureTime", 0));
    }

    @Test
    public void examAndCertificateButtonsOpenTheirScreens() throws Exception {
        SignedIn.as(1001);
        StudyCenterActivity screen = open("2026", "220102199001011239");
        ListView list = screen.findViewById(R.id.my_listview);
        assertTrue(Wait.until(() -> ids(list).contains(511), 5000));
        // clickButton clicks the button inside a freshly inflated row view. Unlike clickRow, it
        // does not wait for lastClick or update it.
        Intent exam = clickButton(screen, list, 511, R.id.btn_testCenter);
        assertEquals(ClassofExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("511", exam.getStringExtra("id"));
        Intent certificate = clickButton(screen, list, 511, R.id.btn_watchCertificate);
        assertEquals(CertificateActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals("511", certificate.getStringExtra("id"));
    }

    /** Each row rule in order: the first that a class breaks gives its message. */
    @Test
    public void rowRulesInOrderEachWithItsMessage() throws Exception {
        // Button 0 makes check click whole rows, and each case's fields override a copy of class
        // 511.
        check(0, new String[][] {
                {"s_stime=4102444800,s_etime=0", "培训还未开始 !"},
                {"s_etime=0,i_state=5", "培训已结束！"},
                {"i_examSettings=2,i_selClassNum=0,s_signupETime=0", "您不需要学习，可直接考试"},
                {"i_selClassNum=0,s_signupETime=0", "报名已结束"},
                {"i_state=5,i_isLearnVerification=1", "退款申请中，不可进行学习"},
        });

        // The desktop-only customer, as the stored login has it while the refresh fails
        JsonObject user = StubServer.store().rows("users").get(0).deepCopy();
        // The stored login gets this customer number, and a matching trainyears row is added so
        // year 2020 resolves for it.
        user.addProperty("s_customerno", "yc20201021");
        prefs.put("loginStr", user.toString());
        JsonObject years = StubServer.store().rows("trainyears").get(0).deepCopy();
        years.addProperty("s_customerNo", "yc20201021");
        StubServer.store().rows("trainyears").add(years);
        StudyCenterActivity screen = open("2020", "");
        ListView list = screen.findViewById(R.id.my_listview);
        // The five rows are the 2020 classes check added above, ids 530 to 534, so 533 is the
        // fourth case's row.
        assertTrue(Wait.until(() -> list.getCount() == 5, 5000));
        assertNull(clickRow(screen, list, 533));
        assertNull(clickButton(screen, list, 533, R.id.btn_testCenter));
        // The two message dialogs are counted over all dialogs shown: one from the row tap and one
        // from the exam button.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_message_message) != null).count());
        assertEquals("请前往电脑端选课学习", ((TextView) message().findViewById(R.id.tv_message_message)).getText().toString());
    }

    /** The exam (0) and certificate (1) buttons' rules, from a bought, passed, finished class. */
    @Test
    public void buttonRulesGiveTheirMessageOrOpenTheScreen() throws Exception {
        // Expected text ending in "Activity" names the screen that must start; any other text is
        // the toast that must show instead.
        check(R.id.btn_testCenter, new String[][] {
                {"s_stime=4102444800", "培训还未开始 !"},
                {"s_etime=0", "考试已结束!"},
                {"i_selClassNum=0", "你未购买此课程"},
                {"f_Learning_Progress=99", "未学完课程不允许考试哦"},
                {"i_examSettings=2,f_Learning_Progress=0", "ClassofExamActivity"},
                {"i_isExamingVerification=1", "CameraActivity"},
        });
        check(R.id.btn_watchCertificate, new String[][] {
                {"i_selClassNum=0", "你未购买此课程"},
                {"i_isPrintCert=0", "不需要打印证书"},
                {"s_etime=0,i_isqualified=0", "培训已结束，您未通过此课程"},
                {"f_Learning_Progress=99", "请先学习完全部课程"},
                {"i_isqualified=0", "请先通过考试"},
                {"i_examSettings=2,s_etime=0,i_isqualified=0", "培训已结束，您未通过此课程"},
                {"i_examSettings=2,i_isqualified=0", "请先通过考试"},
                {"i_examSettings=2,f_Learning_Progress=0", "CertificateActivity"},
                {"i_examSettings=3,f_Learning_Progress=99", "请先学习完全部课程"},
                {"i_examSettings=3,s_etime=0,i_isqualified=0", "CertificateActivity"},
        });
    }

    /**
     * Adds one class of 2020 per case (class 511 with the case's fields, ids from 530), opens the
     * year and clicks each row (button 0) or the button: the case's toast or screen follows.
     */
    private void check(int button, String[][] cases) throws Exception {
        SignedIn.as(1001);
        // deepCopy keeps the stored class 511 unchanged while each case edits its own row.
        JsonObject base = StubServer.store().first("trainclasses", c -> c.get("i_id").getAsInt() == 511);
        for (int i = 0; i < cases.length; i++) {
            JsonObject row = base.deepCopy();
            row.addProperty("i_id", 530 + i);
            row.addProperty("i_trainYears", 2020);
            for (String field : cases[i][0].split(",")) {
                // Each "key=value" pair is added as a string property, so "i_state=5" sets i_state
                // to the text "5".
                row.addProperty(field.split("=")[0], field.split("=")[1]);
            }
            StubServer.store().rows("trainclasses").add(row);
        }
        StudyCenterActivity screen = open("2020", "220102199001011239");
        ListView list = screen.findViewById(R.id.my_listview);
        assertTrue(Wait.until(() -> list.getCount() == cases.length, 5000));
        for (int i = 0; i < cases.length; i++) {
            // Resetting the toasts makes a case that shows none fail, instead of matching the
            // previous case's toast.
            ShadowToast.reset();
            Intent next = button == 0 ? clickRow(screen, list, 530 + i) : clickButton(screen, list, 530 + i, button);
            String expected = cases[i][1];
            if (expected.endsWith("Activity")) {
                assertNotNull(cases[i][0], next);
                // The greedy regex strips everything up to the last dot, so
                // ".ui.activity.CameraActivity" becomes "CameraActivity". The case's field string
                // is the assertion message, so a failure names its case.
                assertEquals(cases[i][0], expected, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            } else {
                assertNull(cases[i][0], next);
                assertEquals(cases[i][0], expected, ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private StudyCenterActivity open(String year, String card) {
        prefs.put("userCard", card);
        // The year goes as a String extra; "0" stands for every year, and "" is passed when the
        // year is left to the reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyCenterActivity.class).putExtra("year", year);
        return Robolectric.buildActivity(StudyCenterActivity.class, intent).setup().get();
    }

    /** Clicks the class's row; returns the screen it starts, or null. */
    private static Intent clickRow(Activity screen, ListView list, int id) throws InterruptedException {
        // Waits until 310 ms have passed since the last click, which is just over the 300 ms
        // xUtils drops. For example, if the last click was 100 ms ago, this sleeps 210 ms; if it
        // was more than 310 ms ago, it does not sleep.
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        int position = ids(list).indexOf(id);
        // performItemClick is given a row view inflated from the adapter; the position is also
        // passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, for example when a rule showed a toast
        // instead.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent clickButton(Activity screen, ListView list, int id, int button) {
        list.getAdapter().getView(ids(list).indexOf(id), null, list).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void click(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        view.performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<StudyCenterInfo.DataBean> rows(ListView list) {
        List<StudyCenterInfo.DataBean> rows = new ArrayList<>();
        // The adapter is null until the first reply arrives, and the list is then empty.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            rows.add((StudyCenterInfo.DataBean) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        rows(list).forEach(c -> ids.add(c.getI_id()));
        return ids;
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Each chooser item is turned into a string so the years can be compared as text.
            items.add(String.valueOf(dialog.getListView().getAdapter().getItem(i)));
        }
        return items;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message dialog that shows last, or null. */
    private static Dialog message() {
        // reduce keeps the last dialog that is still showing and has a message view, which is the
        // most recent one. It is null when none is open.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_message_message) != null)
                .reduce((a, b) -> b).orElse(null);
    }
}
