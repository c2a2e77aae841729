/*
 * Web screen opened through start with a url. JavaScript is on, and pages and links load inside
 * this WebView. The title bar follows each page's title as the page reports it.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvozo.jlzj.R;

/**
 * 网页：加载 "url"，标题取网页标题
 */
public class BrowserActivity extends BaseActivity2 {

    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        // Starts with an empty title until onReceivedTitle supplies the page's own.
        setBackButton(this, "");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        // Called again for each page loaded, so the title tracks navigation inside the view.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
    }

    @Override
    protected void initData() {
        // Relies on initView having set webView first.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
