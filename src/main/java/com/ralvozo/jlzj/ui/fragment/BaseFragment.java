package com.ralvozo.jlzj.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.manager.Navigator;
import com.ralvozo.jlzj.utils.SpUtils;

/**
 * Base for the app's fragments. It keeps the host activity, the context, the preference store
 * and the navigator, and receives the ApiClient results as a DataCallback. Pages of a ViewPager
 * load lazily: lazyLoad runs whenever the page's visibility changes.
 */
public class BaseFragment extends Fragment implements DataCallback {

    protected Activity activity;
    protected Context context;
    public SpUtils sharedPrefs;//SharedPreferences工具类
    public Navigator activityLauncher = Navigator.getInstance();

    /**
     * Same default as Fragment's own user-visible hint: a fragment outside a ViewPager is visible.
     */
    protected boolean isVisibleToUser = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView, where the subclasses start reading them.
        this.context = context;
        activity = getActivity();
        sharedPrefs = SpUtils.getInstance(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
    }

    /**
     * 懒加载：可见状态变化时调用，子类在视图已创建且可见时加载数据
     */
    protected void lazyLoad() {
    }

    @Override
    public void onDataChanged(String key, Object data) {

    }

    @Override
    public void onDataError(String key, Object data) {

    }
}
