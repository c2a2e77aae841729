/*
 * Drives the textbook screen under Robolectric with user 1001 signed in, and reads the two
 * BooksFragment pages straight from the pager's adapter. setUp builds the activity and sets the
 * shared click time. click() spaces the screen's own buttons by 310 ms, while tap() clicks a view
 * inside a row with no spacing. Both idle the main looper, so posted updates land before the next
 * assertion. Both tests rely on the seeded books: two on page 0 and three on page 1.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.ui.entity.BooksInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Textbooks: BooksActivity as the home screen's 教材专区 opens it, a BooksFragment page per filter. */
@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {

    /**
     * Time of the last click made through click(); setUp sets it to now, so a test's first click
     * also waits out the guard.
     */
    private static long lastClick;
    private BooksActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        SignedIn.as(1001);
        activity = Robolectric.buildActivity(BooksActivity.class).setup().get();
        // xUtils' click guard spans screens: a click of another test may be within 300 ms
        lastClick = System.currentTimeMillis();
        pager = activity.findViewById(R.id.books_viewPager);
    }

    @Test
    public void pagesListTheirFilterAndSettleOpensTheOrderWithTheCountedBooks() throws Exception {
        RecyclerView civil = list(0);
        RecyclerView professional = list(1);
        // Rows appear only after each page's load answers, so the test polls up to 5 s for 2 and 3
        // rows before reading any of them.
        assertTrue(Wait.until(() -> civil.getChildCount() == 2 && professional.getChildCount() == 3, 5000));
        assertEquals("公务员职业道德读本", text(civil, 0, R.id.tv_books_name));
        assertEquals("¥30.5", text(civil, 0, R.id.tv_books_price));
        assertEquals("专业技术人员创新能力", text(professional, 0, R.id.tv_books_name));

        // The tab button moves the pager to page 1 and selects only its tab; moving the pager back
        // shows that the selection follows the page, not just the click.
        click(R.id.btn_professionalTechnical);
        assertEquals(1, pager.getCurrentItem());
        assertTabs(false, true);
        pager.setCurrentItem(0);
        assertTabs(true, false);

        // With nothing counted, settling only toasts and starts no screen.
        click(R.id.btn_balance);
        assertEquals("您还没有选择购买的书籍！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Worked total: row 0 costs 30.5 and is added twice (61.0), row 1 once; the shown 81.0
        // puts row 1 at 20.0.
        tap(civil, 0, R.id.tv_books_add);
        tap(civil, 0, R.id.tv_books_add);
        tap(civil, 1, R.id.tv_books_add);
        assertEquals("2", text(civil, 0, R.id.tv_books_count));
        assertEquals("共¥81.0", total());
        click(R.id.btn_balance);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderActivity.class.getName(), order.getComponent().getClassName());
        // "t_id x count" strings, sorted, make the check independent of the order in which the
        // extra lists the books.
        List<String> picked = new ArrayList<>();
        for (BooksInfo.DataBean book : (ArrayList<BooksInfo.DataBean>) order.getSerializableExtra("data")) {
            picked.add(book.getT_id() + "x" + book.getShopCount());
        }
        picked.sort(null);
        assertEquals(List.of("501x2", "502x1"), picked);
        // Opening the order leaves this screen running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void totalSpansBothPagesNeverCountsBelowZeroAndDropsABookAtZero() throws Exception {
        RecyclerView civil = list(0);
        RecyclerView professional = list(1);
        assertTrue(Wait.until(() -> civil.getChildCount() == 2 && professional.getChildCount() == 3, 5000));
        // Minus on a row already at 0 keeps it at 0, and the total reads "共¥0", a different form
        // from the "共¥0.0" shown when a count later drops back to zero.
        tap(civil, 1, R.id.tv_books_minus);
        assertEquals("0", text(civil, 1, R.id.tv_books_count));
        assertEquals("共¥0", total());
        tap(civil, 1, R.id.tv_books_add);
        // The total spans both pages: 20.0 from civil row 1 plus two of professional row 2 make
        // 84.0, so that book costs 32.0.
        tap(professional, 2, R.id.tv_books_add);
        tap(professional, 2, R.id.tv_books_add);
        assertEquals("共¥84.0", total());
        // Two minuses take professional row 2 back to 0, leaving only the 20.0 book.
        tap(professional, 2, R.id.tv_books_minus);
        tap(professional, 2, R.id.tv_books_minus);
        assertEquals("共¥20.0", total());
        tap(civil, 1, R.id.tv_books_minus);
        assertEquals("共¥0.0", total());
        // With every count back at zero no book remains picked, so settling toasts as it did at
        // the start.
        click(R.id.btn_balance);
        assertEquals("您还没有选择购买的书籍！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Relies on getItem handing back the fragments the pager already holds; a new fragment would
     * have no view yet, and findViewById would throw.
     */
    private RecyclerView list(int page) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rv_books);
    }

    private void assertTabs(boolean civil, boolean professional) {
        assertEquals(civil, activity.findViewById(R.id.btn_civilservant).isSelected());
        assertEquals(professional, activity.findViewById(R.id.btn_professionalTechnical).isSelected());
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.tv_total)).getText().toString();
    }

    /**
     * The child index matches the item position only while the list's first item is its first
     * child.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int row, int id) {
        // Idling the main looper runs what the click posted, so counts and the total are current
        // when read.
        list.getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws InterruptedException {
        // Sleeps until 310 ms after the previous guarded click, or not at all if that has passed,
        // because xUtils drops clicks within 300 ms.
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        activity.findViewById(id).performClick();
        // Recorded after the click so that the next one is spaced from it.
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
