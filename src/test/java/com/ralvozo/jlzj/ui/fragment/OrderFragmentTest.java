/*
 * Tests the order list screen, a ViewPager whose pages each list this user's orders in one state
 * from the stub server, 15 at a time. Orders are added before the activity is built. The first
 * page is paged by scrolling to its end, is rebuilt after paging away, and is reset by refresh.
 * The second page shows one order and the third its empty hint, each read through the pager's
 * FragmentPagerAdapter by page().
 */
package com.ralvozo.jlzj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.activity.OrderActivity;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders: a page per state, pages of 15, refresh and the empty hint. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @Test
    public void eachStatePagesItsOrdersBy15AndRefreshStartsAgainOrShowsTheHint() throws Exception {
        SignedIn.as(1001);
        // 19 orders in state 2 for user 1001; with the one already in the store that makes 20,
        // split as 15 on the first page and 5 on the second.
        for (int i = 1; i <= 19; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("s_orderCode", "P" + i);
            order.addProperty("d_money", 10.0);
            order.addProperty("i_uid", 1001);
            order.addProperty("i_state", 2);
            StubServer.store().rows("orders").add(order);
        }
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The first page (type "1") asks for state 2: this user's 20 such orders
        ListView first = page(pager, 0).findViewById(R.id.my_listView);
        assertTrue(Wait.until(() -> first.getAdapter() != null && first.getCount() == 15, 5000));
        // Row 0 is built straight from the adapter, so its label is read without a layout pass.
        TextView number = first.getAdapter().getView(0, null, first).findViewById(R.id.tv_order_number);
        assertEquals("订单编号：JL202601080002", number.getText().toString());
        Lists.scrollToEnd(first);
        assertTrue(Wait.until(() -> first.getCount() == 20, 5000));
        assertTrue(first.getFirstVisiblePosition() > 0); // the next page keeps the list where it was
        Lists.scrollToEnd(first);
        // A further scroll finds no more orders and shows the toast.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // Paged away and back, the page's view is made again and starts from page 1
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        ListView again = page(pager, 0).findViewById(R.id.my_listView);
        assertTrue(Wait.until(() -> again.getAdapter() != null && again.getCount() == 15, 5000));
        Lists.scrollToEnd(again);
        assertTrue(Wait.until(() -> again.getCount() == 20, 5000));
        // Refresh brings the list back to its first 15 orders.
        Lists.refresh(page(pager, 0).findViewById(R.id.my_swipe));
        assertTrue(Wait.until(() -> again.getCount() == 15, 5000));

        // Type "2" asks for state 1
        ListView second = page(pager, 1).findViewById(R.id.my_listView);
        assertTrue(Wait.until(() -> second.getAdapter() != null, 5000));
        assertEquals(1, second.getCount());
        assertEquals(View.GONE, page(pager, 1).findViewById(R.id.tv_order_not_msg).getVisibility());

        // No order of the third page's state exists for this user, so its hint is shown.
        pager.setCurrentItem(2);
        TextView hint = page(pager, 2).findViewById(R.id.tv_order_not_msg);
        assertTrue(Wait.until(() -> hint.getVisibility() == View.VISIBLE, 5000));
    }

    private static View page(ViewPager pager, int position) {
        // Returns the root view of the fragment the pager's adapter gives for that position.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
