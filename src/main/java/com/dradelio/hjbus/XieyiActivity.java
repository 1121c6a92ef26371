/*
 * Shows the user agreement layout under a title bar whose left button closes the screen.
 */
package com.dradelio.hjbus;

import android.os.Bundle;
import android.view.View;

import com.dradelio.hjbus.untils.view.OnclicUtils;

/**
 * 用户协议
 */
public class XieyiActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);

        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftTextOrImageListener(this);
        setMiddleTitleText("用户协议");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
    }

    @Override
    public void onClick(View v) {
        // Returns before handling when isFastClick reports true, so a too-quick repeat tap is
        // dropped.
        if (OnclicUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Matches the layout passed to setContentView in onCreate.
        return R.layout.activity_xieyi;
    }
}
