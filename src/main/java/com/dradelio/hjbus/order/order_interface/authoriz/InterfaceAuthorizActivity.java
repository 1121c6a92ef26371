/*
 * Menu screen for interface authorization, with a back image and two entries. The first entry
 * opens AuthorizListActivity unless one is already in the back stack. The second entry only shows
 * a maintenance toast, and every tap passes the fast-click guard first.
 */
package com.dradelio.hjbus.order.order_interface.authoriz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

public class InterfaceAuthorizActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interface_authoriz);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // The back image shares onClick with the two entries, and view ids tell them apart.
        setLeftTextOrImageListener(this);
        setMiddleTitleText("接口授权");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        findViewById(R.id.authoriz_ele).setOnClickListener(this);
        findViewById(R.id.authoriz_meituan).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interface_authoriz;
    }

    @Override
    public void onClick(View v) {

        if (OnclicUtils.isFastClick()) return;
        Intent intent;
        switch (v.getId()){
            case R.id.rl_left_imageview:
                finish();
            break;
            case R.id.authoriz_ele:
                // Checking the stack stops a repeated tap from pushing a second copy of the list
                // screen.
                if (!ActivityUtils.isActivityExistsInStack(AuthorizListActivity.class)){
                    intent=new Intent(this,AuthorizListActivity.class);
                    ActivityUtils.startActivity(intent);
                }

            break;
            case R.id.authoriz_meituan:
                ToastUtils.showShort("美团接口维护中...");
            break;
        }

    }
}
