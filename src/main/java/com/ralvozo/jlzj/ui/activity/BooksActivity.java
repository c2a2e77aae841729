/*
 * Lets the user pick books from two tabs and go on to checkout. Two BooksFragment pages, filtered
 * by "公务员" and "专业技术人员", sit in a ViewPager, and the two tab buttons and the pager keep each other
 * in step: clicks use setCurrentItem and swipes go through onPageSelected. addSelectedBook keeps
 * selectedBooks keyed by book id and redraws the total. The balance button copies the map into a
 * list and passes it to BookOrderActivity as "data".
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.ralvozo.jlzj.ui.entity.BooksInfo;
import com.ralvozo.jlzj.ui.fragment.BooksFragment;
import com.ralvozo.jlzj.utils.SpanUtils;
import com.ralvozo.jlzj.utils.TitleBarHelper;
import com.ralvozo.jlzj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_books)
public class BooksActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.btn_civilservant)
    private TextView mTv_civil;
    @ViewInject(R.id.btn_professionalTechnical)
    private TextView mTv_professional;
    @ViewInject(R.id.books_viewPager)
    private ViewPager mBook_viewpager;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.right_btn)
    private ImageView right_imge;
    @ViewInject(R.id.include_books_view)
    private LinearLayout includeView;

    private MyFragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Keyed by the book id as a string, so each book appears once; it is created in initData.
     */
    private HashMap<String, BooksInfo.DataBean> selectedBooks;

    @Event(value = {R.id.btn_left, R.id.btn_civilservant, R.id.btn_professionalTechnical, R.id.btn_balance})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_civilservant:
                mTv_civil.setSelected(true);
                mTv_professional.setSelected(false);
                // Page 0 is the first filter and page 1 the second, in the order added in
                // initData.
                mBook_viewpager.setCurrentItem(0);
                break;
            case R.id.btn_professionalTechnical:
                mTv_civil.setSelected(false);
                mTv_professional.setSelected(true);
                mBook_viewpager.setCurrentItem(1);
                break;
            case R.id.btn_balance:
                // Copied into an ArrayList because the Bundle needs a Serializable list, which
                // BookOrderActivity reads back as an ArrayList.
                ArrayList<BooksInfo.DataBean> datelist = new ArrayList<>();
                for (BooksInfo.DataBean dataBean : selectedBooks.values()) {
                    datelist.add(dataBean);
                }
                // An empty selection shows a tip and stays on this screen.
                if (datelist.size() == 0) {
                    ToastUtils.show(this, "您还没有选择购买的书籍！");
                    return;
                }
                Intent intent = new Intent(BooksActivity.this, BookOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", datelist);
                intent.putExtras(bundle);
                navigator.navigate(BooksActivity.this, intent, true);
                break;
        }
    }

    @Override
    protected void initData() {
        selectedBooks = new HashMap<>();
        fragments = new ArrayList<>();
        BooksFragment fragment = new BooksFragment();
        BooksFragment fragment1 = new BooksFragment();
        fragments.add(fragment);
        fragments.add(fragment1);
        Bundle bundle = new Bundle();
        bundle.putString("filter", "公务员");
        fragment.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("filter", "专业技术人员");
        fragment1.setArguments(bundle1);
        // Page order follows the list: the fragment with the first filter is at 0, the second at
        // 1.
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mBook_viewpager.setAdapter(pagerAdapter);

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        mTv_title.setText(getString(R.string.title_books));

        mTv_civil.setSelected(true);
        // Keeps the tab buttons in step when the user swipes instead of clicking; only positions 0
        // and 1 exist.
        mBook_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTv_civil.setSelected(true);
                    mTv_professional.setSelected(false);
                } else if (position == 1) {
                    mTv_civil.setSelected(false);
                    mTv_professional.setSelected(true);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void addSelectedBook(BooksInfo.DataBean book) {

        String key = book.getT_id() + "";
        // An id already present keeps its first stored object, so the total reads the count from
        // that object.
        if (!selectedBooks.containsKey(key)) {
            selectedBooks.put(key, book);
        }
        // A count of 0 removes the book, including one just added.
        if (book.getShopCount() == 0) {
            selectedBooks.remove(key);
        }
        double price = 0;
        // Re-sums all entries on each call. For example, 10.0 x 3 and 5.0 x 2 give 40.0, shown as
        // "共¥40.0".
        for (BooksInfo.DataBean book1 : selectedBooks.values()) {
            price = price + book1.getT_price() * book1.getShopCount();
        }
        String sumprice = "共¥" + price;
        SpanUtils.setSizeSpan(tv_total, 1, 1, sumprice, 12);
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the ContentView annotation.
        return R.layout.activity_books;
    }
}
