/*
 * Shows one guide page: it inflates a layout and sets its image background to the drawable id
 * passed in the arguments.
 */
package com.ralvozo.jlzj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvozo.jlzj.R;

/**
 * 引导页Fragment
 */
public class GuiderFragment extends BaseFragment {

    private View rootView;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guider, null);
        imageView = (ImageView) rootView.findViewById(R.id.imge);
        setImage();
        return rootView;
    }

    /**
     * 设置背景图片
     */
    private void setImage() {
        Bundle bundle = getArguments();
        // Arguments must be set. A missing "res" key gives 0, which clears the background.
        int res = bundle.getInt("res");
        imageView.setBackgroundResource(res);
    }

}
