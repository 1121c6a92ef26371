/*
 * Verifies the account's currently bound phone before the user may change it. Each onResume
 * fetches the user's profile. When the profile has a phone number, the field is filled and locked;
 * otherwise the user types a number. The user then requests an SMS code for that number and
 * submits it, and both actions check the number locally first. All three requests are signed the
 * same way and sent through NewsPagerProtocol.loadData with this activity as the callback.
 * onResponse dispatches on the request path: it starts a resend countdown after a code is sent and
 * opens ResetPhoneCommitActivity once the old phone is verified.
 */
package com.dradelio.hjbus.setup.set_loginPhone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.UserInfoBean;
import com.dradelio.hjbus.untils.CacheActivity;
import com.dradelio.hjbus.untils.CheckPhone;
import com.dradelio.hjbus.untils.CountDownTimerUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机页面（验证原手机）
 */
public class ResetPhoneActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    /**
     * Phone number and SMS code inputs; the phone input may be locked read-only by the profile
     * reply.
     */
    private EditText setPhone_phone, setPhone_code;
    /**
     * The get-code button, which the countdown drives after a code is sent, and the confirm
     * button.
     */
    private TextView setPhone_getcode, setPhone_commitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        CacheActivity.addActivity(this);
        setPhone_phone = (EditText) findViewById(R.id.setPhone_phone);
        setPhone_code = (EditText) findViewById(R.id.setPhone_code);
        setPhone_getcode = (TextView) findViewById(R.id.setPhone_getcode);
        setPhone_commitBtn = (TextView) findViewById(R.id.setPhone_commitBtn);
        setPhone_getcode.setOnClickListener(this);
        setPhone_commitBtn.setOnClickListener(this);
        //设置焦点监听，当前的editText如果获取到焦点改变背景色
        setPhone_phone.setOnFocusChangeListener(focusChangeListener);
        setPhone_code.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, not once in onCreate, so returning to this screen refreshes
        // the phone field from the server.
        getUserInfoData();
    }

    /*******
     * 设置焦点监听，当前的editText如果获取到焦点变改颜色
     **** */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Shared by both inputs: the focused one gets the selected underline drawable, and the
            // one losing focus goes back to the plain one. As a field initializer it already
            // exists before onCreate runs, so initView can attach it.
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
            } else {
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks that OnclicUtils.isFastClick() flags are dropped before any request is built.
        if (OnclicUtils.isFastClick()) { //防止多次点击
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview://返回
                finish();
                break;
            case R.id.setPhone_getcode://发送验证码
                getVerificationCode();
                break;
            case R.id.setPhone_commitBtn://确定
                getCheckOldPhoneCode();
                break;
        }
    }

    //查询用户信息
    private void getUserInfoData() {
        // The token comes from the "user" preferences and is "" if none. The body is signed over
        // its InputToJson form and the current date, and the same steps repeat for the code and
        // verify requests.
        SPUtils loginInfo = SPUtils.getInstance("user");
        String token = loginInfo.getString("token", "");
        String towToJson = InputToJson.getShowActivityData(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, towToJson, date);
        String url = "/appIBuss/showBussInfo.do";
        String postJson = GetJson.getShowActivityData(token, apiSecret);
        NewsPagerProtocol.loadData(this, url, postJson, token, this);
    }

    //发送验证码
    private void getVerificationCode() {
        // The number is used as typed, not trimmed, and must pass CheckPhone.isPhoneNumberValid
        // before any request is made.
        String phone_number = setPhone_phone.getText().toString();
        if (StringUtils.isEmpty(phone_number)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if (!CheckPhone.isPhoneNumberValid(phone_number)) {
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }
        SPUtils loadingInfo = SPUtils.getInstance("user");
        String token = loadingInfo.getString("token", "");
        // Purpose tag for the code request; it goes into both the signed body and the posted body.
        String function = "PheOld";
        String towToJson = InputToJson.getVerificationCode2(token, phone_number, function);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, towToJson, date);
        String url = "/appIUtil/getVerificationCode.do";
        String postJson = GetJson.getVerificationCode2(token, phone_number, function, apiSecret);
        NewsPagerProtocol.loadData(this, url, postJson, token, this);
    }

    //验证原绑定手机
    private void getCheckOldPhoneCode() {
        // Checks run in the order phone present, phone format, then code present, so only the
        // first failing one is reported.
        String phone_number = setPhone_phone.getText().toString();
        String phone_code = setPhone_code.getText().toString();
        if (StringUtils.isEmpty(phone_number)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if (!CheckPhone.isPhoneNumberValid(phone_number)) {
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(phone_code)) {
            ToastUtils.showShort("请先输入验证码");
            return;
        }
        SPUtils loginInfo = SPUtils.getInstance("user");
        String token = loginInfo.getString("token", "");
        String travToJson = InputToJson.getCheckPswCode(token, phone_number, phone_code);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, travToJson, date);
        // The server checks the code against the number; its reply is handled as type 1 in
        // onResponse.
        String url = "/appIBuss/goEidtPhone.do";
        String postJson = GetJson.getCheckPswCode(token, phone_number, phone_code, apiSecret);
        NewsPagerProtocol.loadData(this, url, postJson, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onResponse(String response, int id, String url) {
        // The request path picks the handler: code sent gives 0, old phone verified gives 1,
        // profile gives 2. Unknown paths match no case.
        int type = -1;
        switch (url) {
            case "/appIUtil/getVerificationCode.do":
                type = 0;
                break;
            case "/appIBuss/goEidtPhone.do":
                type = 1;
                break;
            case "/appIBuss/showBussInfo.do":
                type = 2;
                break;
        }
        JSONObject jsonObject = null;
        switch (type) {
            case 0: //发送验证码
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the body is not valid JSON, jsonObject stays null and the reply is dropped
                // without a toast.
                if (jsonObject == null) {
                    break;
                }
                String resultCode = jsonObject.optString("resultCode");
                if (resultCode.equals("01")) {
                    // The countdown on the get-code button starts only after the server confirms
                    // the code was sent, with 60000 and 1000 as its arguments.
                    new CountDownTimerUtils(setPhone_getcode, 60000, 1000).start();
                } else {
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                break;
            case 1: //验证原手机
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    break;
                }
                if (jsonObject.optString("resultCode").equals("01")) {

                    // Moves on to the screen for the new number; this activity is not finished, so
                    // it stays behind it.
                    Intent intent2 = new Intent(this, ResetPhoneCommitActivity.class);
                    startActivity(intent2);
                } else {
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                break;
            case 2://查询用户信息
                // Profile replies are parsed with Gson into UserInfoBean rather than read as a raw
                // JSONObject.
                UserInfoBean userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                if (userInfoBean.getResultCode().equals("01")) {
                    if (!StringUtils.isEmpty(userInfoBean.getData().getPhoneNumber())) {
                        setPhone_phone.setText(userInfoBean.getData().getPhoneNumber());
                        // A number on file is locked by making the field unfocusable, so the code
                        // is requested for the bound phone.
                        setPhone_phone.setFocusable(false);
                        setPhone_phone.setFocusableInTouchMode(false);
                    } else {
                        // With no number on file, the field is made editable and focused again,
                        // which also undoes a lock set on an earlier resume.
                        setPhone_phone.setFocusableInTouchMode(true);
                        setPhone_phone.setFocusable(true);
                        setPhone_phone.requestFocus();
                    }
                } else {
                    ToastUtils.showShort(userInfoBean.getMessage());
                }
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_phone;
    }
}
