/*
 * First step of setting or changing the payment password. The user has a code texted to a phone
 * number and submits it, and PswCommitActivity then takes the new password. One button requests a
 * code of type "Pwd", and the other sends number and code to goEidtPayPwd.do. Both requests take
 * the token from the "user" preferences and carry an API secret computed over the InputToJson form
 * of the same fields. onResponse tells the replies apart by path: a sent code starts a 60-second
 * countdown on the get-code button, and a verified code opens PswCommitActivity on top of this
 * screen.
 */
package com.dradelio.hjbus.setup.set_payPsw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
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
 * Acts as its own click listener and network callback.
 */
public class SetPayPswActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView setPsw_title;
    private EditText setPsw_phone;
    private EditText setPsw_code;
    private TextView setPsw_getcode;
    private TextView setPsw_commitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_psw);
        // initView looks views up, so the layout has to be set first.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registers this screen with CacheActivity. On a successful save, PswCommitActivity names
        // this class in CacheActivity.finishSingleActivityByClass.
        CacheActivity.addActivity(this);
        setPsw_commitBtn = (TextView) findViewById(R.id.setPsw_commitBtn);
        setPsw_phone = (EditText) findViewById(R.id.setPsw_phone);
        setPsw_getcode = (TextView) findViewById(R.id.setPsw_getcode);
        setPsw_code = (EditText) findViewById(R.id.setPsw_code);
        setPsw_title = (TextView) findViewById(R.id.setPsw_title);

        String pswState = SPUtils.getInstance("user").getString("isSetpayPsw", "");
        // A stored "Y" gives the change title. Any other value, including a missing key read as
        // "", gives the set title.
        if (StringUtils.isEmpty(pswState) || !pswState.equals("Y")) {
            setPsw_title.setText("设置支付密码");
        } else {
            setPsw_title.setText("修改支付密码");
        }
        // Both buttons go through onClick, which dispatches on view id.
        setPsw_commitBtn.setOnClickListener(this);
        setPsw_getcode.setOnClickListener(this);

        // The shared listener is a field initializer, so it exists before initView attaches it.
        setPsw_phone.setOnFocusChangeListener(focusChangeListener);
        setPsw_code.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_psw;
    }

    @Override
    public void onClick(View v) {
        // The guard runs first, so throttled taps on any button, back included, do nothing.
        if(OnclicUtils.isFastClick()){
            return;   //防止点击事件的快速点击
        }
        switch (v.getId()) {
            case R.id.setPsw_getcode:
                //获取验证码
                getVerificationCode();
                break;

            // This button only checks the SMS code. The new password itself is typed on the next
            // screen.
            case R.id.setPsw_commitBtn:
                //验证验证码
                getCheckPswCode();
                break;

            case R.id.rl_left_imageview:
                finish();
                break;
            default:
                break;
        }
    }
    /*
    获取验证码
     */

    private void getVerificationCode() {
        final String phoneEt = setPsw_phone.getText().toString();
        // Checks stop at the first failure: an empty number first, then a number that CheckPhone
        // rejects.
        if (StringUtils.isEmpty(phoneEt)) {
            //手机号码不能为空
            ToastUtils.showShort("请先输入手机号");
            return;
        } else if (!CheckPhone.isPhoneNumberValid(phoneEt)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        String token = SPUtils.getInstance("user").getString("token", "");
        // The same token, number and "Pwd" value go to both builders. The secret is computed over
        // the InputToJson form and sent inside the GetJson body.
        String json = InputToJson.getVerificationCode2(token, phoneEt, "Pwd");
        String loadJson = GetJson.getVerificationCode2(token, phoneEt, "Pwd", ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));
        // onResponse matches this exact path literal, so the two have to stay equal.
        NewsPagerProtocol.loadData(this, "/appIUtil/getVerificationCode.do", loadJson, token, this);

    }

    /**
     * Swaps the underline drawable on the input that gains or loses focus.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                // 此处为得到焦点时的处理内容
                view.setBackgroundResource(R.drawable.et_login_boomselectline);
            } else {
                // 此处为失去焦点时的处理内容
                view.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };


    private void getCheckPswCode() {
        final String phoneEt = setPsw_phone.getText().toString();
        String pswEt = setPsw_code.getText().toString();

        // Checks run in this order: empty number, invalid number, empty code. The first one that
        // fails shows a toast and returns without a request.
        if (StringUtils.isEmpty(phoneEt)) {
            //手机号码不能为空
            ToastUtils.showShort("请先输入手机号");
            return;
        } else if (!CheckPhone.isPhoneNumberValid(phoneEt)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        } else if (StringUtils.isEmpty(pswEt)) {
            ToastUtils.showShort("请先输入验证码");
            return;
        }
        final SPUtils spUtils = SPUtils.getInstance("user");
        String token = spUtils.getString("token", "");
        // Uses the same getCheckPswCode builders as the phone-change screen, but posts to
        // goEidtPayPwd.do.
        String json = InputToJson.getCheckPswCode(token, phoneEt, pswEt);
        String loadJson = GetJson.getCheckPswCode(token, phoneEt, pswEt, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));
        NewsPagerProtocol.loadData(this, "/appIBuss/goEidtPayPwd.do", loadJson, token, this);

    }

    @Override
    public void onError(Call call, Exception e, int id, String requestURL) {

    }

    @Override
    public void onResponse(String response, int id, String requestURL) {
        // Stays null until a case parses the body. A parse error is logged and returns without a
        // toast.
        JSONObject jsonObject = null;
        switch (requestURL) {
            case "/appIUtil/getVerificationCode.do":
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Only "01" counts as sent. It runs the countdown for 60 * 1000 = 60000 ms in 1000
                // ms steps, which is sixty ticks. optString gives "" for a missing resultCode,
                // which goes to the else branch.
                if (jsonObject.optString("resultCode").equals("01")) {
                    //发送验证码成功
                    new CountDownTimerUtils(setPsw_getcode, 60 * 1000, 1000).start();
                } else {
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                break;

            case "/appIBuss/goEidtPayPwd.do":
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // On "01" PswCommitActivity is started on top. This screen is not finished here,
                // so pressing back there returns to it.
                if (jsonObject.optString("resultCode").equals("01")) {
                    //验证成功
                    startActivity(new Intent(this, PswCommitActivity.class));
                } else {
                    //验证失败
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                break;
            default:
                break;
        }
    }

}
