/*
 * Tests the news centre list, which loads the stub server's news rows in pages of 30 whenever the
 * list is scrolled to its end, and starts again from page 1 on pull to refresh. Rows are added
 * before the activity is built, so the first request already sees them.
 */
package com.ralvozo.jlzj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.activity.NewsActivity;
import com.ralvozo.jlzj.ui.activity.NewsDetailActivity;
import com.ralvozo.jlzj.ui.entity.NewsListInfo;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The news centre: pages of 30, the end of the list, refresh, the empty hint and a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class NewFragmentTest {

    @Test
    public void pagesOf30LoadAtTheEndUntilNoMoreAndRefreshStartsAgainAndARowOpensItsDetail() throws Exception {
        SignedIn.as(1001);
        // These 35 rows, ids 4 to 38, bring the list to the 38 the asserts expect: 30 on the first
        // page and 8 on the second.
        for (int i = 4; i <= 38; i++) {
            JsonObject news = new JsonObject();
            news.addProperty("i_id", i);
            news.addProperty("s_title", "新闻 " + i);
            news.addProperty("i_type", "1");
            StubServer.store().rows("news").add(news);
        }
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_news);
        assertTrue(Wait.until(() -> list.getCount() == 30, 5000));

        Lists.scrollToEnd(list);
        assertTrue(Wait.until(() -> list.getCount() == 38, 5000));
        Lists.scrollToEnd(list);
        // A scroll past the last page loads nothing and only shows the toast; the count stays 38.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(38, list.getCount());

        // Refresh drops the loaded rows and asks for page 1 again, so the count falls back to 30.
        Lists.refresh(screen.findViewById(R.id.swipe_Layout));
        assertTrue(Wait.until(() -> list.getCount() == 30, 5000));
        Lists.scrollToEnd(list);
        assertTrue(Wait.until(() -> list.getCount() == 38, 5000));

        // Position 31 is the second row of the second page; the detail intent carries that row's
        // whole entity as a Serializable extra.
        shadowOf(list).performItemClick(31);
        Intent detail = Wait.nextStarted(screen, 1000);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("新闻 32", ((NewsListInfo.DataBean) detail.getSerializableExtra("data")).getS_title());
    }

    @Test
    public void noNewsShowsTheHint() throws Exception {
        SignedIn.as(1001);
        // With no rows at all the empty hint is shown.
        StubServer.store().rows("news").clear();
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TextView hint = screen.findViewById(R.id.tsMsg);
        assertTrue(Wait.until(() -> hint.getVisibility() == View.VISIBLE, 5000));
    }
}
