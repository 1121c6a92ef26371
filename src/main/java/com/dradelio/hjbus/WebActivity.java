/*
 * Shows a title bar and a WebView, both filled from Intent extras. onCreate sets the layout and
 * then calls initView, which wires the title bar and loads the page. Tapping the back area
 * finishes the screen.
 */
package com.dradelio.hjbus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradelio.hjbus.untils.view.OnclicUtils;

/**
 * 网页（协议、客服等）：标题取 "title"，地址取 "url"
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // initView must follow setContentView, or initActionBar and findViewById find no views.
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        // getStringExtra returns null when "title" is absent, and the title then shows empty.
        setMiddleTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // 页面里的链接仍在本页打开
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutId() {
        // onCreate passes the same layout to setContentView directly rather than reading it from
        // here.
        return R.layout.activity_web;
    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils.isFastClick() flags are dropped before the switch runs.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }
}
