/*
 * Exercises RegisterActivity under Robolectric against the stub server, which each test starts,
 * resets to its shipped data and then follows with a freshly built activity. Tests reach the form
 * through helpers that share state: click spaces clicks using the static lastClick and then idles
 * the main looper; nextList records the newest popup in lastPopup; openUnits waits for the dialog
 * holding the unit list; sendCode reads the sent code back from the stub's smscodes table.
 * pickPlace, pickUnit and pickMajor chain these in the order the form needs, place before unit,
 * because a new place clears the unit. fillForm combines them into one valid registration, which
 * the submit tests then alter.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.utils.PasswordEncoder;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.Store;
import com.ralvozo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Registration against the stub server: RegisterActivity as login's activate button opens it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** A free id number (its 17th digit is even: a woman) and mobile */
    private static final String ID = "220102199503152426";
    private static final String MOBILE = "13900000009";

    /**
     * Set only by nextList; later asserts and pickPlace read it as the popup currently on screen.
     */
    private RegisterActivity activity;
    private PopupWindow lastPopup;
    /**
     * Static, so the click spacing also holds across test methods, each of which runs on a new
     * instance.
     */
    private static long lastClick;

    @Before
    public void setUp() throws Exception {
        // start comes before reset so that every test begins from the same stub data;
        // submitChecksTheFormInOrder relies on this when it counts 4 users.
        StubServer.start();
        StubServer.reset();
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers exist before any test touches them.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void pickPlaceShowsProvinceCityAreaInTheField() throws Exception {
        ListView provinces = openList(R.id.et_province);
        assertEquals(List.of("吉林省", "辽宁省"), items(provinces));
        // Shown over the screen: the popup's window hangs on the activity's window
        assertSame(activity.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) lastPopup.getContentView().getRootView().getLayoutParams()).token);
        // The arguments are (view, position, id); row 0 is 吉林省, and its click asks for the city
        // list, which opens as a new popup.
        provinces.performItemClick(null, 0, 0);
        ListView cities = nextList();
        // Row 0 of the city list stands for province-level units, so 长春市 sits at row 1.
        assertEquals(List.of("省属单位点击此项", "长春市", "吉林市"), items(cities));
        cities.performItemClick(null, 1, 1);
        ListView areas = nextList();
        assertEquals(List.of("市直属单位选择此项", "南关区", "朝阳区"), items(areas));
        areas.performItemClick(null, 1, 1);
        // The area pick closes the popup and writes the three names joined with no separator.
        assertFalse(lastPopup.isShowing());
        assertEquals("吉林省长春市南关区", text(R.id.et_province));
        // Each list's request closed its loading dialog when it finished
        assertFalse(ToastUtils.getLoadingDialog().isShowing());

        // The first rows keep the province alone, then the city alone
        openList(R.id.et_province).performItemClick(null, 1, 1);
        // Picking a province writes its name into the field at once, before any city is chosen.
        assertEquals("辽宁省", text(R.id.et_province));
        // Row 1 of 辽宁省's cities opens an area list that holds only the city-unit row; picking that
        // row stops at the city.
        nextList().performItemClick(null, 1, 1);
        ListView shenyang = nextList();
        assertEquals(List.of("市直属单位选择此项"), items(shenyang));
        shenyang.performItemClick(null, 0, 0);
        assertFalse(lastPopup.isShowing());
        assertEquals("辽宁省沈阳市", text(R.id.et_province));
        openList(R.id.et_province).performItemClick(null, 0, 0);
        // City row 0 closes the popup without opening an area list, which leaves the province by
        // itself.
        nextList().performItemClick(null, 0, 0);
        assertFalse(lastPopup.isShowing());
        assertEquals("吉林省", text(R.id.et_province));
    }

    @Test
    public void pickUnitListsThePlacesUnitsWithSearchAndChecksOwnUnit() throws Exception {
        click(R.id.et_unity);
        // With no place chosen, the unit field shows a toast and opens no dialog.
        assertEquals("请先选择省市县", ShadowToast.getTextOfLatestToast());

        pickPlace(0, 1, 1); // 吉林省长春市南关区
        Dialog dialog = openUnits();
        RecyclerView list = dialog.findViewById(R.id.rv_menu_list);
        assertEquals(List.of("长春市第一人民医院", "南关区妇幼保健院", "南关区卫生服务中心"), units(list));
        TextView search = dialog.findViewById(R.id.et_menu_unit);
        // The search box filters as the text changes, so only the rows containing 南关区 remain, and
        // the row indexes shift.
        search.setText("南关区");
        assertEquals(List.of("南关区妇幼保健院", "南关区卫生服务中心"), units(list));
        list.getChildAt(1).performClick();
        assertEquals("南关区卫生服务中心", text(R.id.et_unity));

        // Own unit names the search button refuses; each row pairs the input with its toast, and a
        // refusal leaves both the dialog and the earlier unit unchanged.
        String[][] refused = {
                {"", "请选择或者输入单位"},
                {"医".repeat(61), "输入的单位名称长度过长(不可大于60个字符)"},
                {"ABC南关123医院", "请输入最少4个中文且字母或数字不能超过5个"},
        };
        for (String[] own : refused) {
            search.setText(own[0]);
            dialog.findViewById(R.id.btn_menu_search).performClick();
            // Passing own[0] as the assertion message means a failure names the input that broke.
            assertEquals(own[0], own[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertEquals("南关区卫生服务中心", text(R.id.et_unity));
        }
        // Passes: nine Chinese characters and two letters or digits, within the 4-character
        // minimum and the 5-character cap.
        search.setText("南关区第二人民医院A1");
        dialog.findViewById(R.id.btn_menu_search).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("南关区第二人民医院A1", text(R.id.et_unity));

        // Province units (first city row); none for 辽宁省's
        pickPlace(0, 0, -1);
        // pickPlace(0, 0, -1) means 吉林省, city row 0, and no area list; changing the place empties
        // the unit field.
        assertEquals("", text(R.id.et_unity));
        assertEquals(List.of("吉林省人民医院", "吉林省疾病预防控制中心"), units(openUnits().findViewById(R.id.rv_menu_list)));
        pickPlace(1, 0, -1);
        click(R.id.et_unity);
        // This toast comes from a server reply, so the test waits for it instead of reading it
        // right after the click.
        assertTrue(Wait.until(() -> "所选城市没有单位".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list));
    }

    @Test
    public void pickMajorConfirmsOrReopensTheList() throws Exception {
        ListView majors = openList(R.id.et_profession);
        assertEquals(List.of("临床医学", "护理学", "药学"), items(majors)); // 中医学 has no show name
        majors.performItemClick(null, 1, 1);
        assertEquals("护理学", text(R.id.et_profession));
        // Choosing a major writes it into the field and then asks for confirmation in a dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_dialog_cancel).performClick(); // 重新选择
        assertFalse(confirm.isShowing());
        // Choosing again closes only the confirm dialog; the major list stays open for another
        // pick.
        assertTrue(lastPopup.isShowing());
        majors.performItemClick(null, 2, 2);
        assertEquals("药学", text(R.id.et_profession));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.tv_dialog_confirm)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(confirm.isShowing());
        // Confirming closes the confirm dialog and the list together.
        assertFalse(lastPopup.isShowing());
        assertEquals("药学", text(R.id.et_profession));
    }

    @Test
    public void smsCodeGoesToAFreeMobileAndTheButtonCountsDown() throws Exception {
        // Ten digits fail the local check, so no request goes out.
        type(R.id.et_phone, "1380000000");
        click(R.id.btn_sendCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "13800000001"); // user 1001's
        click(R.id.btn_sendCode);
        assertTrue(Wait.until(() -> "手机号已经被绑定".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // No code was kept because the server refused the mobile.
        assertEquals("", prefs().get("phoneCode", ""));

        type(R.id.et_phone, MOBILE);
        String first = sendCode();
        Button button = activity.findViewById(R.id.btn_sendCode);
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString(), button.getText().toString().matches("\\d+秒后重新获取"));
        // Advances the looper's clock by 61 seconds, enough for the countdown to end and the
        // button to come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("发送验证码", button.getText().toString());
        // sendCode waits for the stored code to change, so a repeat send has to yield a different
        // code.
        assertNotEquals(first, sendCode());
    }

    @Test
    public void validFormRegistersAndTheNewUserLogsIn() throws Exception {
        fillForm();
        click(R.id.btn_male); // the id number's gender counts
        click(R.id.btn_commit);
        Intent next = Wait.nextStarted(activity, 15000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        // Prefs keep the plain password, while the server row holds PasswordEncoder's encoding of
        // it, as checked below.
        assertEquals("abc12345", prefs().get("passWord", ""));
        assertTrue(prefs().get("loginStr", "").contains("\"s_idnumber\":\"" + ID + "\""));
        JsonObject user = StubServer.store().first("users", u -> ID.equals(Store.text(u, "s_idnumber")));
        assertEquals(PasswordEncoder.encode("abc12345"), Store.text(user, "s_loginpwd"));
        // The stored gender code follows the id number rather than the male button clicked above.
        assertEquals("1", Store.text(user, "i_gender"));
        assertEquals("南关区妇幼保健院", Store.text(user, "s_unitsName"));
        assertEquals("12", Store.text(user, "i_majorId"));
        assertEquals("护理学", Store.text(user, "s_majorName"));

        // Builds the login screen from the very intent that registration started, so extras it
        // carries reach login.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(ID);
        ((TextView) login.findViewById(R.id.et_password)).setText("abc12345");
        ((CheckBox) login.findViewById(R.id.protocol_check_login)).setChecked(true);
        Thread.sleep(1000); // login's double-click guard shares the register button's clock
        login.findViewById(R.id.btn_login).performClick();
        Intent home = Wait.nextStarted(login, 15000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void submitChecksTheFormInOrder() throws Exception {
        // Each row types one value, submits and expects one toast; the rows follow the activity's
        // check order, and each row clears the error raised by the row before it. The first id has
        // 17 digits.
        Object[][] steps = {
                {R.id.et_account, "22010219950315242", "请输入正确的18位身份证号"},
                {R.id.et_account, ID, "请填写密码"},
                {R.id.et_pwd, "152426", "不可使用账号后六位作为密码"},
                {R.id.et_pwd, "abcdefgh", "密码须为6-16位字母和数字的组合"},
                {R.id.et_pwd, "abc12345", "请填写姓名"},
                {R.id.et_name, "Lily", "姓名请输入中文且不得超过15个字！"},
                {R.id.et_name, "李丽", "请选择省份"},
        };
        for (Object[] step : steps) {
            type((Integer) step[0], (String) step[1]);
            click(R.id.btn_commit);
            assertEquals((String) step[1], step[2], ShadowToast.getTextOfLatestToast());
        }
        pickPlace(0, 1, 1);
        click(R.id.btn_commit);
        assertEquals("请选择单位", ShadowToast.getTextOfLatestToast());
        pickUnit(0);
        // Row 0 of the city list ends pickPlace with no area, and it empties the unit picked just
        // before.
        pickPlace(0, 0, -1); // a new province clears the unit
        click(R.id.btn_commit);
        assertEquals("请选择单位", ShadowToast.getTextOfLatestToast());
        Dialog units = openUnits(); // an own unit that is refused, then the dialog closed
        ((TextView) units.findViewById(R.id.et_menu_unit)).setText("ABC南关123医院");
        units.findViewById(R.id.btn_menu_search).performClick();
        units.dismiss();
        click(R.id.btn_commit);
        assertEquals("请选择单位", ShadowToast.getTextOfLatestToast());
        pickUnit(0);
        click(R.id.btn_commit);
        assertEquals("请选择专业", ShadowToast.getTextOfLatestToast());
        pickMajor(0);
        click(R.id.btn_commit);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, MOBILE);
        click(R.id.btn_commit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = sendCode();
        // Types a code that is surely not the one sent, whichever of the two values that happens
        // to be.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_commit);
        assertEquals("输入的验证码有误！", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "13900000008"); // not the mobile the code was sent to
        type(R.id.et_code, code);
        // Clears the toast record, because the expected toast is the same text as the last one and
        // would otherwise match even if nothing were shown.
        ShadowToast.reset();
        click(R.id.btn_commit);
        assertEquals("输入的验证码有误！", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, MOBILE);
        click(R.id.btn_commit);
        // Everything is valid except the unchecked agreement box.
        assertEquals("请仔细阅读用户协议并同意后继续操作", ShadowToast.getTextOfLatestToast());
        // No submission got through, so the stub still holds only its shipped users.
        assertEquals(4, StubServer.store().rows("users").size());
    }

    @Test
    public void serverRefusalIsShownAndNothingOpens() throws Exception {
        fillForm();
        type(R.id.et_account, "220102199001011239"); // user 1001's
        click(R.id.btn_commit);
        // The refusal arrives in the server's reply, so the test waits for its toast.
        assertTrue(Wait.until(() -> "该身份证号已注册".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefs().get("loginStr", ""));
    }

    /** Everything valid: 吉林省长春市南关区, 南关区妇幼保健院, 护理学, a code sent to MOBILE, agreed. */
    private void fillForm() throws Exception {
        // The order matters: the unit list depends on the place, and the code has to go to the
        // mobile already typed.
        type(R.id.et_account, ID);
        type(R.id.et_pwd, "abc12345");
        type(R.id.et_name, "李丽");
        pickPlace(0, 1, 1);
        pickUnit(1);
        pickMajor(1);
        type(R.id.et_phone, MOBILE);
        type(R.id.et_code, sendCode());
        ((CheckBox) activity.findViewById(R.id.protocol_check)).setChecked(true);
    }

    /** Picks the rows of the province, city and area lists; a negative row stops there. */
    private void pickPlace(int province, int city, int area) throws Exception {
        // Trace for pickPlace(0, 1, 1): 吉林省, then 长春市, then 南关区 at area row 1.
        openList(R.id.et_province).performItemClick(null, province, province);
        nextList().performItemClick(null, city, city);
        // City row 0 closes the popup without an area list, so the helper waits for one only when
        // city > 0.
        if (city > 0) {
            ListView areas = nextList();
            if (area >= 0) {
                areas.performItemClick(null, area, area);
            } else {
                // A negative area row leaves the area list open, so it is dismissed by hand.
                lastPopup.dismiss();
            }
        }
    }

    private void pickUnit(int row) throws Exception {
        Dialog dialog = openUnits();
        // Called for its looper idle, which lays out the RecyclerView's rows so that getChildAt
        // finds them.
        units(dialog.findViewById(R.id.rv_menu_list));
        ((RecyclerView) dialog.findViewById(R.id.rv_menu_list)).getChildAt(row).performClick();
        dialog.dismiss();
    }

    private void pickMajor(int row) throws Exception {
        openList(R.id.et_profession).performItemClick(null, row, row);
        // Accepts the confirm dialog that every major pick opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    /** Sends the code to the mobile in the field; returns the code the stub sent, which the app kept. */
    private String sendCode() throws Exception {
        // Captures the stored code first, because the wait below ends only once that value
        // changes.
        String before = prefs().get("phoneCode", "");
        click(R.id.btn_sendCode);
        assertTrue(Wait.until(() -> !before.equals(prefs().get("phoneCode", "")), 15000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        String phone = text(R.id.et_phone);
        // Reads the code the stub recorded for this mobile, so the test never has to know how
        // codes are made.
        String code = Store.text(StubServer.store().first("smscodes", c -> phone.equals(Store.text(c, "mobile"))), "code");
        assertEquals(code, prefs().get("phoneCode", ""));
        return code;
    }

    private ListView openList(int field) throws Exception {
        click(field);
        return nextList();
    }

    /** The list of the next popup that shows. */
    private ListView nextList() throws Exception {
        // Keeps the previous popup so that an old one that is still showing can't satisfy the
        // wait.
        PopupWindow before = lastPopup;
        // The lambda assigns lastPopup while it polls, so lastPopup already holds the new popup
        // when the wait succeeds.
        assertTrue(Wait.until(() -> (lastPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != before
                && lastPopup.isShowing(), 15000));
        return lastPopup.getContentView().findViewById(R.id.lv_dropdown);
    }

    private Dialog openUnits() throws Exception {
        // A dialog without rv_menu_list, such as one shown while a request runs, does not count as
        // the unit dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.et_unity);
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list) != null, 15000));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the adapter rather than the views, so rows that are never laid out are still listed.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** The unit names the dialog's list shows, once laid out. */
    private static List<String> units(RecyclerView list) {
        // Unlike items, returns only the rows laid out as child views, which is why the looper is
        // idled first.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_menu_text)).getText().toString());
        }
        return names;
    }

    /** Clicks the view; xUtils drops a click on an @Event view within 300 ms of the last one. */
    private void click(int id) throws InterruptedException {
        // Sleeps until 310 ms after the previous click; for example, a last click at 1000 and a
        // current time of 1100 give a 210 ms sleep, and a negative wait becomes 0.
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        activity.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
        // Runs the work the click posted, such as popups and toasts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SpUtils prefs() {
        return SpUtils.getInstance(activity);
    }
}
