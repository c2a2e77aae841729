/*
 * Shows one image in full screen from the "url" intent extra, loaded by Glide and scaled with
 * fitCenter; tapping the image closes the screen.
 */
package com.ralvozo.jlzj.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.utils.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_imageshow)
public class ImageShowActivity extends BaseActivity2 {

    @ViewInject(R.id.img_pic)
    private ImageView img_pic;
    @ViewInject(R.id.view_imageshow)
    private View view;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The title-bar helper is applied to the root view, so the image layout is fitted around
        // the immersive bar.
        TitleBarHelper.getInstance().setTitleBar(this, view);
    }

    @Event({R.id.img_pic})
    private void onClick(View view){
        finish();
    }

    @Override
    protected void initData() {
        // With no "url" extra this value is null, and Glide is still given it as the load source.
        String imgUrl = getIntent().getStringExtra("url");
        Glide
                .with(this)
                .load(imgUrl)
                .apply(RequestOptions.fitCenterTransform())
                .into(img_pic);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imageshow;
    }
}
