/*
 * Tests StudyCenterDetails1Activity, opened for class 501 the way StudyCenterActivity opens it. It
 * covers ticking professional, public and elective courses, paging and search in the professional
 * list, the chosen-course dialog, and the hour limits checked on submit. It also covers make-up
 * lessons paid from the balance and pricing by job grade. open edits the stub row, builds the
 * intent and waits for the first page of 20 professional courses. tick, click, submitSays and text
 * then act on the screen field that open sets. click spaces ordinary clicks by lastClick and
 * submit clicks also by lastSubmit. cids turns an order's courses into a list of ids for
 * comparison.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.entity.CheckClassListInfo;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.jlzj.view.MyScrollView;
import com.ralvozo.stub.Store;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * Choosing the courses of class 501 (stub data: professional 6 to 10 hours, public exactly 4,
 * elective exactly 2, 5.00 an hour), opened as StudyCenterActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCenterDetails1ActivityTest {

    /** xUtils drops a click within 300 ms of the last, the submit button one within 1 s of its last */
    private static long lastClick, lastSubmit;
    /**
     * This field is set by open and read by every helper, so each test has to call open first.
     */
    private StudyCenterDetails1Activity screen;

    @Test
    public void chooseCoursesOfEachKindThenTheOrderGoesToPayment() throws Exception {
        ListView list = open(c -> { });
        assertEquals("专业课：已选0学时 (至少6个学时 , 最多10个学时)", text(R.id.select_tv));
        // Scrolled to the end: the next page
        MyScrollView scroll = screen.findViewById(R.id.my_scorllView);
        // Scrolling far past the end loads the next page, taking 20 rows to 23; a second scroll
        // finds no more rows.
        scroll.scrollTo(0, 100000);
        assertTrue(Wait.until(() -> list.getCount() == 23, 5000));
        scroll.scrollTo(0, 200000);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        tick(list, 0, 1, 2, 3);
        // Four ticked courses make 6 hours, and at 5.00 an hour that is 6 × 5 = 30.00.
        assertEquals("专业课：已选6学时 (至少6个学时 , 最多10个学时)", text(R.id.select_tv));
        assertEquals("合计：30.00元", text(R.id.tv_count_price));
        // Search: the chosen stay chosen
        ((TextView) screen.findViewById(R.id.et_select_pro_search)).setText("23");
        click(R.id.btn_select_pro_search);
        assertTrue(Wait.until(() -> list.getCount() == 1, 5000));
        tick(list, 0);
        // The submit count goes from 6 to 8, so the one search result adds 2 hours.
        assertEquals("提交（8）", text(R.id.tv_select_ks_number));
        click(R.id.select_publicClass_tv);
        assertTrue(Wait.until(() -> list.getCount() == 4, 5000));
        click(R.id.studydetails1_allcheck_lin);
        click(R.id.select_xuanClass_tv);
        assertTrue(Wait.until(() -> list.getCount() == 3, 5000));
        tick(list, 0, 2);
        // The total is 8 professional + 4 public + 2 elective = 14 hours, and 14 × 5.00 = 70.00.
        assertEquals("合计：70.00元", text(R.id.tv_count_price));
        click(R.id.tv_select_ks_number);
        Intent pay = Wait.nextStarted(screen, 5000);
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("70.00", pay.getStringExtra("total"));
        // The order is looked up in the stub store by the code passed in the "order" extra.
        JsonObject order = StubServer.store().first("orders", o -> o.get("s_orderCode").getAsString().equals(pay.getStringExtra("order")));
        assertEquals(70, order.get("d_money").getAsInt());
        assertEquals(1, order.get("i_state").getAsInt());
        // The course ids are compared as one string, so their order in the stored order counts as
        // well as their set.
        assertEquals("[201,202,203,204,301,303,101,102,103,104,123]", cids(order));
    }

    @Test
    public void submitChecksTheHoursOfEachKindAgainstItsLimits() throws Exception {
        ListView list = open(c -> { });
        submitSays("您的专业课至少要选择6学时!");
        // Seven courses go over the 10-hour maximum. Ticking position 6 again unticks it and
        // brings the hours back within range.
        tick(list, 0, 1, 2, 3, 4, 5, 6);
        submitSays("您的专业课最多只能选择10学时!");
        tick(list, 6);
        click(R.id.select_publicClass_tv);
        assertTrue(Wait.until(() -> list.getCount() == 4, 5000));
        tick(list, 0, 1, 2);
        // Three public courses fall short of the required 4; ticking the fourth satisfies the
        // rule.
        submitSays("您的公需课需选够4学时!");
        tick(list, 3);
        click(R.id.select_xuanClass_tv);
        assertTrue(Wait.until(() -> list.getCount() == 3, 5000));
        tick(list, 0);
        submitSays("您的选修课需选够2学时!");
        tick(list, 1, 2);
        // All three electives go over the 2 hours allowed.
        submitSays("您的选修课最多只能选择2学时!");
    }

    @Test
    public void selectAllAndDeletingFromTheChosenListKeepHoursAndPriceInStep() throws Exception {
        ListView list = open(c -> { });
        click(R.id.studydetails1_allcheck_lin);
        // 20 courses of 2 and 1 hours
        assertEquals("提交（30）", text(R.id.tv_select_ks_number));
        assertEquals("合计：150.00元", text(R.id.tv_count_price));
        ((MyScrollView) screen.findViewById(R.id.my_scorllView)).scrollTo(0, 100000);
        assertTrue(Wait.until(() -> list.getCount() == 23, 5000));
        click(R.id.btn_select_pro_show);
        RecyclerView chosen = ShadowDialog.getLatestDialog().findViewById(R.id.rv_class_select_list);
        // The RecyclerView needs a measure and a layout to create view holders; without them
        // findViewHolderForAdapterPosition would return null.
        chosen.measure(0, 0);
        chosen.layout(0, 0, 480, 4000);
        assertEquals(20, chosen.getAdapter().getItemCount());
        chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_class_select_delete).performClick();
        assertEquals("提交（28）", text(R.id.tv_select_ks_number));
        // Deleting the first chosen course removes 2 hours and 10.00, and also unticks that course
        // in the main list.
        assertEquals("合计：140.00元", text(R.id.tv_count_price));
        assertFalse(((CheckClassListInfo.DataBean) list.getAdapter().getItem(0)).isCheck());
        ShadowDialog.getLatestDialog().dismiss();
        // All 23, then none
        click(R.id.studydetails1_allcheck_lin);
        // Select-all now covers all 23 loaded courses, 35 hours, and a second click clears them
        // all.
        assertEquals("专业课：已选35学时 (至少6个学时 , 最多10个学时)", text(R.id.select_tv));
        click(R.id.studydetails1_allcheck_lin);
        assertEquals("合计：0.00元", text(R.id.tv_count_price));
        click(R.id.btn_select_pro_show);
        // With nothing chosen, the chosen-course dialog is refused with a toast.
        assertEquals("请先选择课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeUpLessonsArePaidFromTheBalanceAtNoPriceAndRefusedWhenItIsShort() throws Exception {
        ListView list = open(c -> c.addProperty("i_payMethod", 0), "makeUpMissedLesson");
        // The elective tab is hidden in make-up mode.
        assertEquals(View.GONE, screen.findViewById(R.id.select_xuanClass_tv).getVisibility());
        // Make-up: any professional hours will do (not the 6 at least), at no price (not the class's 150)
        tick(list, 0);
        assertEquals("专业课：已选2学时", text(R.id.select_tv));
        click(R.id.select_publicClass_tv);
        assertTrue(Wait.until(() -> list.getCount() == 4, 5000));
        click(R.id.studydetails1_allcheck_lin);
        assertEquals("合计：0.00元", text(R.id.tv_count_price));
        JsonObject user = StubServer.store().first("users", u -> Store.text(u, "i_id").equals("1001"));
        // A balance of -1 is short even of a 0.00 order, while 0 is enough.
        user.addProperty("d_balance", -1);
        click(R.id.tv_select_ks_number);
        assertTrue(Wait.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
        user.addProperty("d_balance", 0);
        click(R.id.tv_select_ks_number);
        assertTrue(Wait.until(() -> "补课成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(screen.isFinishing());
        // The make-up order is the paid one (state 2) that carries a tid, and it has type 7.
        JsonObject order = StubServer.store().first("orders", o -> Store.text(o, "i_state").equals("2") && o.has("tid"));
        assertEquals(7, order.get("i_type").getAsInt());
        assertEquals("[201,202,203,204,101]", cids(order));
        assertEquals(5, StubServer.store().first("trainclasses", c -> Store.text(c, "i_id").equals("501")).get("i_selClassNum").getAsInt());
    }

    @Test
    public void pricedByJobGradeAJobGradeOutsideOneToThreeMeansLoggingInAgain() throws Exception {
        // Pay method 4 prices by job grade. The hour limits are set to 1, 0 and 0 so that a single
        // professional course passes submit.
        ListView list = open(c -> {
            c.addProperty("i_payMethod", 4);
            c.addProperty("i_proClassesCountSlimit", 1);
            c.addProperty("i_publicClassesCount", 0);
            c.addProperty("i_selectiveClassesCount", 0);
        });
        tick(list, 0);
        // User 1001's grade 2: the middle price
        assertEquals("合计：120.00元", text(R.id.tv_count_price));
        SpUtils prefs = SpUtils.getInstance(screen);
        // The grade is changed by replacing text in the raw stored JSON, so this depends on
        // loginStr containing exactly that key and value.
        prefs.put("loginStr", prefs.getString("loginStr", "").replace("\"i_majorgrade\":2", "\"i_majorgrade\":0"));
        click(R.id.tv_select_ks_number);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("职称信息校验失败,需重新登录！", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(LogInActivity.class.getName(), Wait.nextStarted(screen, 1000).getComponent().getClassName());
        // Confirming the dialog signs the user out, which leaves the uid as an empty string.
        assertEquals("", prefs.getString("uid", ""));
    }

    /** Opens the screen for class 501 as StudyCenterActivity does, the row changed first. */
    private ListView open(Consumer<JsonObject> change, String... flag) throws Exception {
        SignedIn.as(1001);
        JsonObject row = StubServer.store().first("trainclasses", c -> Store.text(c, "i_id").equals("501"));
        change.accept(row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyCenterDetails1Activity.class)
                .putExtra("tid", "501")
                .putExtra("StudyCenterDataBean", JsonUtils.toJson(JsonUtils.fromJson(row.toString(), StudyCenterInfo.DataBean.class)));
        // Only the first flag is used; leaving it out opens the normal selection mode.
        if (flag.length > 0) {
            intent.putExtra("flag", flag[0]);
        }
        screen = Robolectric.buildActivity(StudyCenterDetails1Activity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.select_professionalstudy_list);
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getCount() == 20, 5000));
        return list;
    }

    private void tick(ListView list, int... positions) {
        for (int position : positions) {
            // performItemClick gets no view, and the position doubles as the id; a second tick on
            // the same position toggles it back.
            list.performItemClick(null, position, position);
        }
    }

    private void click(int id) throws InterruptedException {
        boolean submit = id == R.id.tv_select_ks_number;
        // The sleep lasts until both gaps have passed. For example, with the last click 100 ms ago
        // and the last submit 500 ms ago, a submit waits max(210, 510) = 510 ms. Other clicks use
        // 0 for the second term, so only the 310 ms gap applies.
        Thread.sleep(Math.max(0, Math.max(lastClick + 310, submit ? lastSubmit + 1010 : 0) - System.currentTimeMillis()));
        screen.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
        // lastSubmit only moves forward on submit clicks.
        lastSubmit = submit ? lastClick : lastSubmit;
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitSays(String message) throws InterruptedException {
        click(R.id.tv_select_ks_number);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String cids(JsonObject order) {
        StringBuilder out = new StringBuilder();
        // Puts "[" before the first id and "," before each later one; each cid is written as its
        // JSON text.
        order.getAsJsonArray("courseJson").forEach(c -> out.append(out.length() == 0 ? "[" : ",").append(c.getAsJsonObject().get("cid")));
        return out.append("]").toString();
    }
}
