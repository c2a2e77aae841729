/*
 * Tests BookOrderActivity, started with a "data" list of books taken from the stub server's
 * "books" rows. Each test waits for the address the screen loads, then checks the screen, the
 * SelectPayActivity intent and the order row the stub server stores on submit. Clicks go through
 * click(), which uses the static lastClick to keep each click at least 310 ms after the one
 * before, then idles the main looper.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.entity.AddressInfo;
import com.ralvozo.jlzj.ui.entity.BooksInfo;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.stub.Store;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The book order: BookOrderActivity with the "data" list that BooksActivity's 结算 gives. */
@RunWith(RobolectricTestRunner.class)
public class BookOrderActivityTest {

    /**
     * Static, so the click spacing also covers clicks from earlier tests in the same run; open
     * resets it as well.
     */
    private static long lastClick;

    @Test
    public void listsBooksFillsFirstAddressAndSubmitOpensPayment() throws Exception {
        SignedIn.as(1001);
        BookOrderActivity activity = open(book(501, 2), book(502, 1));
        // The name field fills only after the address request returns, so this wait marks the
        // moment the first address is shown.
        assertTrue(Wait.until(() -> "张三".equals(text(activity, R.id.tv_name)), 5000));
        assertEquals("吉林省长春市南关区人民大街100号", text(activity, R.id.tv_address));
        assertEquals("13800000001", text(activity, R.id.tv_phone));
        ListView books = activity.findViewById(R.id.books_list);
        assertEquals(2, books.getCount());
        // Builds the view for row 0 straight from the adapter; the count shows as "x" followed by
        // the number.
        TextView count = books.getAdapter().getView(0, null, books).findViewById(R.id.tv_books_order_count);
        assertEquals("x2", count.getText().toString());

        click(activity, R.id.btn_commit);
        Intent pay = Wait.nextStarted(activity, 5000);
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("6", pay.getStringExtra("type"));
        // Computed as in the next test: the sum of unit price times count, plus 12.
        assertEquals("93.0", pay.getStringExtra("total"));
        // The order code in the payment intent is the one the stub server stored for the newest
        // order.
        assertEquals(lastOrder().get("s_orderCode").getAsString(), pay.getStringExtra("order"));
        // With no address picked, the order uses the first address, stored as "1"; the next tests
        // pick the second and get "2".
        assertEquals("1", Store.text(lastOrder(), "shipAdress"));
    }

    /** Each line: book id, count and the unit price as subtotal; total is their sum plus 12. */
    @Test
    public void orderLinesAndTotalAndTheAddressFromAddressActivity() throws Exception {
        SignedIn.as(1001);
        BookOrderActivity activity = open(book(601, 3), book(502, 1));
        assertTrue(Wait.until(() -> "张三".equals(text(activity, R.id.tv_name)), 5000));
        click(activity, R.id.btn_select);
        ShadowActivity shadow = shadowOf(activity);
        // btn_select starts AddressActivity for a result, and that intent is read from the
        // for-result queue.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        JsonObject second = StubServer.store().rows("addresses").get(1);
        // Returns the second stub address row, as AddressActivity would after a pick.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("data", new Gson().fromJson(second, AddressInfo.DataBean.class)));
        assertEquals("李四", text(activity, R.id.tv_name));
        assertEquals("吉林省长春市朝阳区西安大路200号", text(activity, R.id.tv_address));
        assertEquals("13900000002", text(activity, R.id.tv_phone));
        // Robolectric also puts a for-result start in the plain started queue; taking it out means
        // the next Wait.nextStarted returns the payment intent.
        shadow.getNextStartedActivity();

        click(activity, R.id.btn_commit);
        // 3 × 28.0 + 1 × 20.0 + 12 = 116.0.
        assertEquals("116.0", Wait.nextStarted(activity, 5000).getStringExtra("total"));
        JsonObject order = lastOrder();
        // The subtotal holds the unit price (28.0 for book 601), not price times count; the ids
        // and counts come from the intent.
        assertEquals("[{\"cid\":\"0\",\"eid\":\"0\",\"bid\":601,\"bcount\":3,\"subtotal\":\"28.0\"},"
                + "{\"cid\":\"0\",\"eid\":\"0\",\"bid\":502,\"bcount\":1,\"subtotal\":\"20.0\"}]", order.get("strjson").toString());
        assertEquals(116.0, order.get("d_money").getAsDouble(), 0);
        assertEquals("2", Store.text(order, "shipAdress"));
        // A second submit sends the same total again
        click(activity, R.id.btn_commit);
        // The second click comes at least 310 ms after the first and leads to a second payment
        // intent with the same total.
        assertEquals("116.0", Wait.nextStarted(activity, 5000).getStringExtra("total"));
    }

    /** The address screen lists the user's addresses decrypted; the row picked there becomes the order's address. */
    @Test
    public void addressPickedOnTheAddressScreenIsTheOrdersAddress() throws Exception {
        SignedIn.as(1001);
        BookOrderActivity activity = open(book(501, 1));
        assertTrue(Wait.until(() -> "张三".equals(text(activity, R.id.tv_name)), 5000));
        // layout_select opens the address screen too, and here its intent is read from the plain
        // started queue.
        click(activity, R.id.layout_select);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        // Runs AddressActivity with that exact intent, so it loads the user's addresses from the
        // stub server.
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.list_address);
        // User 1001 has two addresses in the stub data.
        assertTrue(Wait.until(() -> list.getCount() == 2, 5000));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四 13900000002 吉林省长春市朝阳区西安大路200号", text(row, R.id.tv_name) + " "
                + text(row, R.id.tv_phone) + " " + text(row, R.id.tv_address));
        // Clicking an item is spaced like a button click, so the screen's click guard does not
        // drop it.
        click(() -> list.performItemClick(row, 1, 1));
        assertTrue(addresses.isFinishing());
        // Passes AddressActivity's own result code and intent back to the order screen.
        shadow.receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("13900000002", text(activity, R.id.tv_phone));

        click(activity, R.id.btn_commit);
        Wait.nextStarted(activity, 5000);
        assertEquals("2", Store.text(lastOrder(), "shipAdress"));
    }

    /** A phone that fails to decrypt leaves all three fields empty; so does a user without addresses. */
    @Test
    public void addressThatFailsToDecryptOrNoAddressLeavesTheFieldsEmpty() throws Exception {
        SignedIn.as(1001);
        // Overwrites the stored phone of the first address with an unencrypted number.
        StubServer.store().rows("addresses").get(0).addProperty("phoneNum", "13800000001");
        assertNoAddress(open(book(501, 1)));
        // User 1002 has no addresses in the stub data.
        SignedIn.as(1002);
        assertNoAddress(open(book(501, 1)));
    }

    private static void assertNoAddress(Activity activity) throws InterruptedException {
        // Loading finishing marks the address request as done; all three fields joined must then
        // still be empty.
        assertTrue(Wait.until(() -> !ToastUtils.getLoadingDialog().isShowing(), 5000));
        assertEquals("", text(activity, R.id.tv_name) + text(activity, R.id.tv_address) + text(activity, R.id.tv_phone));
    }

    private static BooksInfo.DataBean book(int id, int count) {
        // The first "books" row whose t_id matches, converted through Gson into the same bean type
        // the screen receives.
        JsonObject row = StubServer.store().first("books", b -> b.get("t_id").getAsInt() == id);
        BooksInfo.DataBean book = new Gson().fromJson(row, BooksInfo.DataBean.class);
        book.setShopCount(count);
        return book;
    }

    private static BookOrderActivity open(BooksInfo.DataBean... books) {
        // Copied into an ArrayList so the extra is put as a Serializable list.
        Intent intent = new Intent().putExtra("data", new ArrayList<>(List.of(books)));
        // xUtils' click guard spans screens: a click of another test may be within 300 ms
        lastClick = System.currentTimeMillis();
        return Robolectric.buildActivity(BookOrderActivity.class, intent).setup().get();
    }

    private static JsonObject lastOrder() {
        // The newest row is the order from the latest submit; an empty list would throw.
        List<JsonObject> orders = StubServer.store().rows("orders");
        return orders.get(orders.size() - 1);
    }

    private static String text(Activity activity, int id) {
        // The decor view lets one View-based lookup serve both activities and list rows.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        click(() -> activity.findViewById(id).performClick());
    }

    private static void click(Runnable click) throws InterruptedException {
        // If the last click was 100 ms ago, this sleeps 210 ms; after 310 ms or more it does not
        // sleep. That leaves 10 ms above the 300 ms guard.
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        click.run();
        // Taken after the click runs, so the next click is spaced from this one.
        lastClick = System.currentTimeMillis();
        // Runs the work the click posted to the main looper before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
