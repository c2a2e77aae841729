/*
 * Uses the shared pager layout with a single NewFragment page whose "filter" argument is an empty
 * string. initView sets the title and back button before initData fills the pager.
 */
package com.ralvozo.jlzj.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.ralvozo.jlzj.ui.fragment.NewFragment;

import java.util.ArrayList;

/**
 * 新闻中心：一页 NewFragment，不按新闻类型过滤
 */
public class NewsActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }

    @Override
    protected void initView() {
        setTitleText("新闻中心");
        setBackButton(this, "");
    }

    @Override
    protected void initData() {
        NewFragment fragment = new NewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filter", "");
        fragment.setArguments(bundle);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment);
        // view_pager comes from activity_pager, the same layout OrderActivity uses.
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }
}
