/*
 * Drives the home screen's content page under Robolectric with a signed-in user and a stub
 * backend. The first test clicks each tile in a table of view id and expected screen, reading each
 * started intent in turn. It then waits for the recommended-course list to load and opens one of
 * its rows. The second test builds one home screen with the default channel, then writes a channel
 * value into the app's package metadata and builds another, whose content is replaced by a grid of
 * years.
 */
package com.ralvozo.jlzj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.activity.BooksActivity;
import com.ralvozo.jlzj.ui.activity.ClassResourceActivity;
import com.ralvozo.jlzj.ui.activity.ForumActivity;
import com.ralvozo.jlzj.ui.activity.HomeActivity;
import com.ralvozo.jlzj.ui.activity.MessageActivity;
import com.ralvozo.jlzj.ui.activity.NewClassResourceActivity;
import com.ralvozo.jlzj.ui.activity.NewsActivity;
import com.ralvozo.jlzj.ui.activity.NoticeActivity;
import com.ralvozo.jlzj.ui.activity.ProfessionalActivity;
import com.ralvozo.jlzj.ui.activity.QserviceActivity;
import com.ralvozo.jlzj.ui.activity.SearchActivity;
import com.ralvozo.jlzj.ui.activity.StudyCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's content page: its tiles, the recommended courses and the year grid. */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    @Test
    public void tilesOpenTheirScreensAndCoursesLoadOnOpenWhoseRowOpensClassResource() throws Exception {
        SignedIn.as(1001);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each row pairs a clickable view id with the activity its click must start; the loop
        // reads both by cast, so a row of any other shape fails with a ClassCastException.
        Object[][] tiles = {
                {R.id.newCenter_layout, NewsActivity.class}, {R.id.notifyCenter_layout, NoticeActivity.class},
                {R.id.professional_layout, ProfessionalActivity.class}, {R.id.books_layout, BooksActivity.class},
                {R.id.studyCenter_layout, StudyCenterActivity.class}, {R.id.classResource_layout, NewClassResourceActivity.class},
                {R.id.notify_layout, MessageActivity.class}, {R.id.search_layout, SearchActivity.class},
                {R.id.BBS_layout, ForumActivity.class}, {R.id.home_qservice_img, QserviceActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // Intents are taken one at a time, so each assertion sees only the screen started by
            // the tile just clicked.
            assertEquals(((Class<?>) tile[1]).getName(), Wait.nextStarted(home, 1000).getComponent().getClassName());
        }

        ListView list = home.findViewById(R.id.listview);
        // The course list fills in asynchronously from the stub server, so the adapter is polled
        // for up to 5 s before its rows are counted.
        Wait.until(() -> list.getAdapter() != null, 5000);
        assertEquals(3, list.getCount());
        assertEquals(View.GONE, home.findViewById(R.id.btn_empty).getVisibility());
        // Position 1, the second course, is built straight from the adapter, so its title is read
        // without laying the list out; the click below uses the same row and passes its id as a
        // string extra.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("临床合理用药", ((TextView) row.findViewById(R.id.tv_class_recommend_name)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent open = Wait.nextStarted(home, 1000);
        assertEquals(ClassResourceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("502", open.getStringExtra("id"));
    }

    @Test
    public void huaweiChannelShowsYearsInsteadOfContentAndAYearOpensStudyCentre() throws Exception {
        SignedIn.as(1001);
        // Built before the metadata write below, this screen shows the normal content and hides
        // the year grid.
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_content_all).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_study_years).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // Only activities built after this write see the new channel; the first screen keeps its
        // layout.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei_store");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.ll_content_all).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_study_years).getVisibility());
        RecyclerView years = home.findViewById(R.id.rv_content_years);
        // Seven years, newest first: position 0 reads 2026 and position 6, clicked below, passes
        // 2020, which is 2026 minus 6.
        assertEquals(7, years.getAdapter().getItemCount());
        View first = years.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2026年", ((TextView) first.findViewById(R.id.tv_item_year)).getText().toString());
        years.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent open = Wait.nextStarted(home, 1000);
        assertEquals(StudyCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2020", open.getStringExtra("year"));
    }
}
