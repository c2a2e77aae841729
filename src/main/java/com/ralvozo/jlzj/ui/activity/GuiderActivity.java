/*
 * initData makes one GuiderFragment per image in PAGES, passing the image as the "res" argument,
 * and pages through them in a ViewPager. The enter button records that the guide has been seen,
 * opens the login screen and finishes this one.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.ralvozo.jlzj.ui.fragment.GuiderFragment;
import com.ralvozo.jlzj.utils.PrivacyUtils;

import java.util.ArrayList;

/**
 * 引导页：首次启动时显示，一页一张图片。点击“立即体验”后记下已看过引导页，进入登录页。
 */
public class GuiderActivity extends BaseActivity2 {

    //引导页图片
    private static final int[] PAGES = {R.mipmap.app_icon};

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guider;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.guider_pager);
        findViewById(R.id.btn_guider_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before navigating, so the flag is stored even though this screen is then
                // finished.
                PrivacyUtils.setFirstLaunchDone(GuiderActivity.this);
                Intent intent = new Intent(GuiderActivity.this, LogInActivity.class);
                // false finishes the guide, so back from login does not return here.
                navigator.jump(GuiderActivity.this, intent, false);
            }
        });
    }

    @Override
    protected void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // With PAGES holding one image, the pager has a single page.
        for (int res : PAGES) {
            GuiderFragment fragment = new GuiderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("res", res);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The activity's support fragment manager owns the pages.
        viewPager.setAdapter(new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }
}
