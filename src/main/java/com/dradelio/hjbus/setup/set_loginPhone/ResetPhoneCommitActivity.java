/*
 * Lets a signed-in user move the account to a new phone number. One button asks the server to text
 * a code to the typed number, and another sends the number and the code together. Both requests
 * are built the same way: the token comes from the "user" preferences, an API secret is computed
 * over the InputToJson form, and the GetJson body goes out through NewsPagerProtocol with this
 * activity as the callback. onResponse tells the two replies apart by request path. A successful
 * send starts a 60-second countdown on the get-code button, and a successful change closes the
 * screen.
 */
package com.dradelio.hjbus.setup.set_loginPhone;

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
 * Acts as its own click listener and network callback, so every button press and every request
 * reply comes back to this one instance.
 */
public class ResetPhoneCommitActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView setPhone_resetBtn;
    private EditText setPhone_commitPhone;
    private EditText setPhone_commitCode;
    private TextView setPhone_commitGetcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone_commit);
        // initView looks views up with findViewById, so it has to run after setContentView has set
        // the layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        setPhone_commitPhone = (EditText) findViewById(R.id.setPhone_commitPhone);
        setPhone_resetBtn = (TextView) findViewById(R.id.setPhone_resetBtn);
        setPhone_commitCode = (EditText) findViewById(R.id.setPhone_commitCode);
        setPhone_commitGetcode = (TextView) findViewById(R.id.setPhone_commitGetcode);
        setPhone_commitPhone = (EditText) findViewById(R.id.setPhone_commitPhone);

        // Both buttons share onClick, which picks the action by view id.
        setPhone_commitGetcode.setOnClickListener(this);
        setPhone_resetBtn.setOnClickListener(this);

        // Both inputs share one listener. It is a field initializer, so it already exists when
        // onCreate calls initView.
        setPhone_commitCode.setOnFocusChangeListener(focusChangeListener);
        setPhone_commitPhone.setOnFocusChangeListener(focusChangeListener);

    }

    /**
     * Swaps the underline drawable on whichever input gains or loses focus. The view argument is
     * that input, which is why one instance can serve both fields.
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


    @Override
    protected int getLayoutId() {
        // Returns the same layout that onCreate sets directly.
        return R.layout.activity_reset_phone_commit;
    }

    /**
     * Checks run in order and stop at the first failure. An empty number gets one prompt, and a
     * non-empty number that CheckPhone rejects gets the other. Only a number that passes both is
     * sent.
     */
    private void getVerificationCode() {
        final String phoneEt = setPhone_commitPhone.getText().toString();

        if (StringUtils.isEmpty(phoneEt)) {
            //手机号码不能为空
            ToastUtils.showShort("请先输入手机号");
            return;
        } else if (!CheckPhone.isPhoneNumberValid(phoneEt)) {
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }
        final SPUtils spUtils = SPUtils.getInstance("user");
        String token = spUtils.getString("token", "");
        // The same token, number and "PheNew" value go to both builders. The secret is computed
        // over the InputToJson form and then carried inside the GetJson body.
        String json = InputToJson.getVerificationCode2(token, phoneEt, "PheNew");
        String loadJson = GetJson.getVerificationCode2(token, phoneEt, "PheNew", ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));
        // onResponse matches this exact path literal. If the path is renamed here without changing
        // that case label, the reply falls to its default branch.
        NewsPagerProtocol.loadData(this, "/appIUtil/getVerificationCode.do", loadJson, token, this);

    }

    /*
    提交修改手机号码的数据
     */

    private void getResetPhone() {
        // Checks run in this order: empty number, invalid number, empty code. The first one that
        // fails shows its toast and returns without sending a request.
        final String phoneEt = setPhone_commitPhone.getText().toString();
        final String codeEt = setPhone_commitCode.getText().toString();

        if (StringUtils.isEmpty(phoneEt)) {
            //手机号码不能为空
            ToastUtils.showShort("请先输入手机号");
            return;
        } else if (!CheckPhone.isPhoneNumberValid(phoneEt)) {
            //手机号码必须为有效号码
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        } else if (StringUtils.isEmpty(codeEt)) {
            //短信验证码不能为空
            ToastUtils.showShort("请先输入短信验证码");
            return;
        }

        final SPUtils spUtils = SPUtils.getInstance("user");
        String token = spUtils.getString("token", "");
        // Reuses the getCheckPswCode builders with the new number and SMS code. Only the path
        // differs from the code check in SetPayPswActivity.
        String json = InputToJson.getCheckPswCode(token, phoneEt, codeEt);
        String loadJson = GetJson.getCheckPswCode(token, phoneEt, codeEt, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));

        NewsPagerProtocol.loadData(this, "/appIBuss/saveNewPhone.do", loadJson, token, this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // Registers this activity for the left action-bar element. Its press arrives in onClick as
        // the rl_left_imageview case, which finishes the screen.
        setLeftTextOrImageListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard runs before the switch, so a throttled tap on any button, including
        // back, is dropped.
        if(OnclicUtils.isFastClick()){
            return;   //防止点击事件的快速点击
        }

        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.setPhone_resetBtn:
                //提交信息
                getResetPhone();
                break;

            case R.id.setPhone_commitGetcode:
                getVerificationCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestURL) {
        // A failure on either request shows the same generic retry toast. requestURL is not
        // inspected.
        ToastUtils.showShort("操作失败，请重新操作尝试");

    }

    @Override
    public void onResponse(String response, int id, String requestURL) {
        // Stays null until a case parses the body. Each case returns on a parse error, so the
        // optString calls below never see null.
        JSONObject jsonObject = null;
        switch (requestURL) {
            case "/appIUtil/getVerificationCode.do":
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("操作失败，请重新操作尝试");
                    return;
                }
                // Only "01" counts as sent. In that case a CountDownTimerUtils runs on the
                // get-code view for 60 * 1000 = 60000 ms in 1000 ms steps, which is sixty ticks.
                // optString gives "" for a missing key, so a reply without resultCode goes to the
                // else branch.
                if (jsonObject.optString("resultCode").equals("01")) {
                    //发送验证码成功
                    new CountDownTimerUtils(setPhone_commitGetcode, 60 * 1000, 1000).start();
                } else {
                    // For any other result code, the server's message text is shown as it is.
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                break;

            case "/appIBuss/saveNewPhone.do":
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("操作失败，请重新操作尝试");
                    return;
                }
                // On "01" the change is confirmed with a toast, CacheActivity.finishActivity() is
                // called, and then this screen finishes. Any other code only shows the server
                // message, and the screen stays open for another try.
                if (jsonObject.optString("resultCode").equals("01")) {
                    //修改成功。
                    ToastUtils.showShort("更换成功");
                    CacheActivity.finishActivity();
                    finish();
                } else {
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                break;
            default:
                break;
        }

    }
}
