/*
 * Shows the password-reset layout with a back arrow that closes the screen. onCreate sets the
 * layout and then calls initView, which sets up the action bar and sends taps on both the back
 * arrow and the commit button to the same onClick. onClick has a case only for the back arrow's
 * id, so a tap on any other registered view does nothing there.
 */
package com.dradelio.hjbus.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener{
    private TextView forget_commitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw2);
        initView();
    }
    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        forget_commitBtn=findViewById(R.id.forget_commitBtn);
        forget_commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);


    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_psw2;
    }


    @Override
    public void onClick(View view) {
        // Returns early when OnclicUtils.isFastClick reports a rapid repeat tap, so a double tap
        // on the back arrow does not reach finish twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;

        }
    }
}
