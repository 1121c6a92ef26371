/*
 * Shows a fixed team introduction page whose action bar has a back arrow and a title; tapping the
 * arrow finishes the activity.
 */
package com.dradelio.hjbus.team;

import android.os.Bundle;
import android.view.View;

import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

public class TeamIntroduceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_introduce);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("战队介绍");
        //监听
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_introduce;
    }

    @Override
    public void onClick(View v) {
        // A click is ignored whenever isFastClick returns true; only the back arrow's id is
        // handled.
        if (OnclicUtils.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }
}
