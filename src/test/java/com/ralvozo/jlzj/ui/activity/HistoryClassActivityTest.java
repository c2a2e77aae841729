/*
 * Seeds extra past classes for user 1001 in the stub store, then drives HistoryClassActivity's
 * paging, pull-to-refresh and error hint. Rows arrive asynchronously, so every count is polled. A
 * second screen built after the stored uid changes shows the hint.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.fragment.Lists;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** History: user 1001's past classes, pages of 10. */
@RunWith(RobolectricTestRunner.class)
public class HistoryClassActivityTest {

    @Test
    public void pastClassesArePagedRefreshStartsAgainAndAnErrorShowsTheHint() throws Exception {
        SignedIn.as(1001);
        JsonObject past = StubServer.store().first("trainclasses", c -> c.get("i_id").getAsInt() == 520);
        // Nine copies of class 520 with ids 540 to 548, together with the stub's own rows for this
        // user, make 12: a first page of 10 and a second of 2.
        for (int i = 0; i < 9; i++) {
            JsonObject row = past.deepCopy();
            row.addProperty("i_id", 540 + i);
            StubServer.store().rows("trainclasses").add(row);
        }
        HistoryClassActivity screen = Robolectric.buildActivity(HistoryClassActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.my_listview);
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getCount() == 10, 5000));
        // Row 0's view is built from the adapter, so its text is read without depending on the
        // list's layout.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("2023年度专业技术人员继续教育", ((TextView) first.findViewById(R.id.tv_history_name)).getText().toString());
        assertEquals("考试成绩：90", ((TextView) first.findViewById(R.id.tv_history_score)).getText().toString());
        Lists.scrollToEnd(list);
        assertTrue(Wait.until(() -> list.getCount() == 12, 5000));
        // A third page has nothing, so scrolling again adds no rows and toasts instead.
        Lists.scrollToEnd(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_Layout);
        // Refresh reloads from the first page, so the list drops back to 10 rows and the spinner
        // stops.
        Lists.refresh(swipe);
        assertTrue(Wait.until(() -> list.getCount() == 10 && !swipe.isRefreshing(), 5000));

        // With the stored uid switched to 9999, the next screen's load fails and shows the tsMsg
        // hint.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).put("uid", "9999");
        HistoryClassActivity failed = Robolectric.buildActivity(HistoryClassActivity.class).setup().get();
        assertTrue(Wait.until(() -> failed.findViewById(R.id.tsMsg).getVisibility() == View.VISIBLE, 5000));
    }
}
