/*
 * Loads the news, order and class history lists from the stub server, stops the server, then pulls
 * each list to refresh and checks that it empties at once and stays empty through a scroll to the
 * end and a new layout pass. All three screens are built and filled before StubServer.stop(),
 * because none could load rows afterwards. Each wait is asserted, so a count of 0 later comes from
 * the refresh and not from a list that never filled.
 */
package com.ralvozo.jlzj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.activity.HistoryClassActivity;
import com.ralvozo.jlzj.ui.activity.NewsActivity;
import com.ralvozo.jlzj.ui.activity.OrderActivity;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull to refresh on news, orders and history with the server gone: the list empties and a scroll is safe. */
@RunWith(RobolectricTestRunner.class)
public class RefreshWithoutReplyTest {

    @Test
    public void aRefreshThatGetsNoReplyEmptiesTheListAndTheNextScrollIsSafe() throws Exception {
        SignedIn.as(1001);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView newsList = news.findViewById(R.id.list_news);
        assertTrue(Wait.until(() -> newsList.getCount() > 0, 5000));

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager pager = orders.findViewById(R.id.view_pager);
        // The orders list lives in the pager's first fragment, so that fragment's view, not the
        // activity, holds both the list and its swipe layout.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView orderList = page.findViewById(R.id.my_listView);
        assertTrue(Wait.until(() -> orderList.getCount() > 0, 5000));

        HistoryClassActivity history = Robolectric.buildActivity(HistoryClassActivity.class).setup().get();
        ListView historyList = history.findViewById(R.id.my_listview);
        assertTrue(Wait.until(() -> historyList.getCount() > 0, 5000));

        StubServer.stop();
        check(newsList, news.findViewById(R.id.swipe_Layout));
        check(orderList, page.findViewById(R.id.my_swipe));
        check(historyList, history.findViewById(R.id.swipe_Layout));
    }

    private static void check(ListView list, SwipeRefreshLayout swipe) throws InterruptedException {
        // With the server stopped no reply can come, so a count of 0 here shows that starting the
        // refresh itself cleared the rows.
        Lists.refresh(swipe);
        assertEquals(0, list.getCount());
        Wait.until(() -> !swipe.isRefreshing(), 3000);
        Lists.scrollToEnd(list);
        // Measuring and laying out at 480 by 800 makes the list ask its adapter for views after
        // the scroll; the second count check shows that no rows came back.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(0, list.getCount());
    }
}
