/*
 * Uses the shared pager layout, and initData adds one OrderFragment page per type.
 */
package com.ralvozo.jlzj.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.ralvozo.jlzj.ui.fragment.OrderFragment;

import java.util.ArrayList;

/**
 * 我的订单：每种订单状态一页 OrderFragment（类型 "1" 到 "4"）
 */
public class OrderActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }

    @Override
    protected void initView() {
        setTitleText("我的订单");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The bound is inclusive, giving "1", "2", "3" and "4" in order, so page index i holds
        // type i+1.
        for (int type = 1; type <= 4; type++) {
            fragments.add(OrderFragment.newInstance(String.valueOf(type)));
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }
}
