/*
 * Phone-number and SMS-code login. The get-code button checks the phone number and sends a sendSms
 * request. A resultCode of "01" in the reply starts a 60-second countdown on that button. The
 * commit button checks agreement, phone and code, then sends loginByCode. On "01" it stores the
 * token and avatar URL, clears the default preferences, posts event 30005, registers a JPush alias
 * and closes the screen. Both requests share one loading popup and one onResponse, which tells the
 * replies apart by the path string, so each path passed to NewsPagerProtocol.loadData must match a
 * case there. onResume blanks the stored token every time the screen is shown.
 */
package com.dradelio.hjbus.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.untils.CheckPhone;
import com.dradelio.hjbus.untils.CountDownTimerUtils;
import com.dradelio.hjbus.untils.ExampleUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private ImageView agree_img;
    private TextView login_commit, login_getcode,login_qhIP;
    private EditText login_phone, login_code,login_IP;
    private View codeline;
    /**
     * 是否同意相关协议
     */
    private boolean isSelect = false;
    /**
     * Created lazily by the first request, reused through show on later ones, and dismissed in
     * both onError and onResponse.
     */
    private BasePopupView loadingPopupView;

    /**
     * 输入框选中状态
     */
    View.OnFocusChangeListener focusChangeListener
            = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
            } else {
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        initView();
    }


    @Override
    public void onClick(View view) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.agreeBtn:
                // The image is chosen from the old flag before it flips. From false, the first tap
                // shows select5 and sets isSelect true.
                Glide.with(this).load(isSelect ? R.mipmap.select6 : R.mipmap.select5).into(agree_img);
                isSelect = !isSelect;
                break;
            case R.id.login_getcode:
                // The empty check runs before the format check so an empty field gets its own
                // message and never reaches CheckPhone.
                if(StringUtils.isEmpty(login_phone.getText().toString())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (!CheckPhone.isPhoneNumberValid(login_phone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                getVerificationCode();


                break;
            case R.id.login_commit:
                loginByPhoneCode();
                break;
            case R.id.agree_user:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                startActivity(intent);
                break;
            case R.id.agree_yinsi:
                Intent intent3 = new Intent(this, WebActivity.class);
                intent3.putExtra("title", "隐私协议");
                intent3.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                startActivity(intent3);
                break;


        }
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        HomeActivity.inLogin = 1;

        login_commit = findViewById(R.id.login_commit);
        login_phone = findViewById(R.id.login_phoneP);
        login_getcode = findViewById(R.id.login_getcode);
        codeline = findViewById(R.id.login_phoneCodeline);
        login_code = findViewById(R.id.login_code);
        agree_img = findViewById(R.id.agree_img);
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        findViewById(R.id.agree_user).setOnClickListener(this);
        findViewById(R.id.agree_yinsi).setOnClickListener(this);
        login_IP=findViewById(R.id.login_IP);
        login_qhIP=findViewById(R.id.login_qhIP);
        login_qhIP.setOnClickListener(view -> {
            String IP="http://"+login_IP.getText().toString()+"/emson";


            SPUtils.getInstance("IP").put("IP",IP);
            ToastUtils.showLong(IP);
        });
        login_commit.setOnClickListener(this);
        login_getcode.setOnClickListener(this);
        login_phone.setOnFocusChangeListener(focusChangeListener);
        // Unlike the shared listener, this one changes the separate codeline view rather than the
        // focused field itself.
        login_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeline.setBackgroundResource(R.drawable.et_login_boomselectline);
                } else {
                    codeline.setBackgroundResource(R.drawable.et_login_boomnoselectline);

                }
            }
        });

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is blanked on every resume, including a return from the agreement web pages,
        // so a stored token never outlives a visit to this screen.
        SPUtils.getInstance("user").put("token", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The popup is created only once and later requests reuse it.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        String jsonString = InputToJson.getCode(login_phone.getText().toString());
        String paramsString = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonString, ToJson.getDate());
        // The path literal here is the key onResponse switches on, so changing it means changing
        // the matching case too.
        NewsPagerProtocol.loadData(this, "/appIBuss/sendSms.do", GetJson.getCode(login_phone.getText().toString(), paramsString), "", this);
    }

    /**
     *手机号登陆
     */
    private void loginByPhoneCode() {
        // The checks run in order (agreement, empty phone, phone format, empty code). The first
        // one that fails shows a toast and returns before the popup is shown, so no popup is left
        // open.
        if (!isSelect) {
            ToastUtils.showShort("请阅读并勾选相关协议");
            return;
        }
        if (StringUtils.isEmpty(login_phone.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (!CheckPhone.isPhoneNumberValid(login_phone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(login_code.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        String loginByCode = InputToJson.getLoginByCode(login_phone.getText().toString(), login_code.getText().toString());
        String paramsString = ToJson.getApiSecret(ConstNumbers.URL.api_key, loginByCode, ToJson.getDate());
        // Like the SMS request, this path string must equal the loginByCode case in onResponse.
        NewsPagerProtocol.loadData(this, "/appIBuss/loginByCode.do", GetJson.getLoginByCode(login_phone.getText().toString(), login_code.getText().toString(), paramsString), "", this);
    }

    /**
     * A failed request only dismisses the popup and shows no message, so the user stays on the
     * screen with no feedback.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // A reply whose url matches neither path falls through the switch and is ignored once the
        // popup is gone.
        switch (url) {
            case "/appIBuss/sendSms.do":
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.optString("resultCode").equals("01")) {
                        // 60 * 1000 gives 60000 ms in 1000 ms steps, so the countdown runs for 60
                        // ticks.
                        new CountDownTimerUtils(login_getcode, 60 * 1000, 1000).start();

                    } else {
                        // Any other resultCode shows the server's message, and the button stays
                        // tappable.
                        ToastUtils.showShort(js.optString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, so the user sees neither a countdown nor a
                    // toast.
                    e.printStackTrace();
                }

                break;
            case "/appIBuss/loginByCode.do":
                // Gson maps the whole reply onto logoinResultBean, so the reply must be JSON with
                // resultCode, message and a data object holding tk, txUrl and alias.
                logoinResultBean loginResultBean = new Gson().fromJson(response, logoinResultBean.class);
                if (loginResultBean.getResultCode().equals("01")) {
                    SPUtils.getInstance("user").put("token", loginResultBean.getData().getTk());
                    SPUtils.getInstance("user").put("headURL", loginResultBean.getData().getTxUrl());
                    // The no-name SPUtils instance is a different store from "user", so clearing
                    // it leaves the token and headURL written just above in place.
                    SPUtils.getInstance().clear();
                    // Posts the Integer 30005 on the default EventBus, and any subscriber for that
                    // value is notified of the login.
                    EventBus.getDefault().post(30005);
                    // Push is resumed and an alias is set only when the server sent a non-empty
                    // alias. Otherwise login finishes without touching JPush.
                    if (!StringUtils.isEmpty(loginResultBean.getData().getAlias())){
                        JPushInterface.resumePush(getApplicationContext());
                        JPushInterface.setAlias(this, loginResultBean.getData().getAlias(), mAliasCallback);
                    }
                    // The screen closes only on success. A failed login stays open and shows the
                    // server message for a long toast.
                    finish();
                } else {
                    ToastUtils.showLong(loginResultBean.getMessage());
                }
                break;
        }
    }
    /**
     * Each retry passes this same callback, so retries repeat for as long as 6002 comes back and
     * the device is connected. Every other result code is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // 6002: setting the alias timed out, retry while online
            if (code == 6002 && ExampleUtil.isConnected(getApplicationContext())) {
                JPushInterface.setAlias(LoginPhoneActivity.this, alias, mAliasCallback);
            }

        }

    };

}
