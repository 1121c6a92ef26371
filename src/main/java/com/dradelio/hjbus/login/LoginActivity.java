/*
 * Password login screen. onCreate sets the layout before initView looks up the views, and initView
 * attaches one shared focus listener to both input fields and routes every tappable view to
 * onClick. onClick uses the view id to choose the action: the back arrow shows a toast, the
 * agreement row flips isSelect and its checkbox image, two links open the phone-code login and
 * forgot-password screens, and the login button opens HomeActivity once isSelect is true. The
 * typed phone number and password are bound to fields but not read anywhere in this class.
 */
package com.dradelio.hjbus.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.untils.ToastUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

/**
 * Password login screen. Login is blocked while the agreement toggle is off.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView agree_img;
    private TextView loginBtn,login_phoneCode,login_fogetPsw;
    private EditText login_phone,login_psw;
    /**
     * 是否同意相关协议
     */
    private boolean isSelect=false;
    /**
     * 输入框选中状态
     */
    View.OnFocusChangeListener focusChangeListener
            = new View.OnFocusChangeListener() {
        // Acts on whichever view gained or lost focus, which is why one instance can serve both
        // the phone and password fields: the focused field gets the selected underline and the
        // other gets the plain one.
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
            }else{
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);

            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because every findViewById call there would
        // otherwise return null.
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        login_phone=findViewById(R.id.login_phone);
        login_psw=findViewById(R.id.login_psw);
        loginBtn=findViewById(R.id.loginBtn);
        login_phoneCode=findViewById(R.id.login_phoneCode);
        login_fogetPsw=findViewById(R.id.login_fogetPsw);
        agree_img=findViewById(R.id.agree_img);
        // The same listener instance is used for both fields because it changes only the view it
        // is handed.
        login_psw.setOnFocusChangeListener(focusChangeListener);
        login_phone.setOnFocusChangeListener(focusChangeListener);
        loginBtn.setOnClickListener(this);
        login_phoneCode.setOnClickListener(this);
        login_fogetPsw.setOnClickListener(this);
        findViewById(R.id.agreeBtn).setOnClickListener(this);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }



    @Override
    public void onClick(View view) {
        // Every tap first goes through the fast-click check, so a quick second tap on any button
        // is dropped before the switch.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.rl_left_imageview:
                ToastUtil.showShortToast("返回",1);
                break;
            case R.id.agreeBtn:
                // The image is chosen from the old flag before it is flipped. Starting from false,
                // the first tap loads select5 and sets isSelect to true, so select5 marks the
                // agreed state and select6 the unagreed one.
                Glide.with(this).load(isSelect?R.mipmap.select6:R.mipmap.select5).into(agree_img);
                isSelect=!isSelect;
                break;
            case R.id.login_phoneCode:
                startActivity(new Intent(this,LoginPhoneActivity.class));
                break;
            case R.id.login_fogetPsw:
                startActivity(new Intent(this,ForgetPswActivity.class));
                break;
            case R.id.loginBtn:
                // Without agreement the tap only shows a toast and returns, and no screen is
                // opened.
                if(!isSelect) {
                    ToastUtils.showShort("请阅读并勾选相关协议");
                    return;
                }
                startActivity(new Intent(this,HomeActivity.class));


        }
    }
}
