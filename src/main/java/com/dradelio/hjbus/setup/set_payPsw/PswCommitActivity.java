/*
 * Sends a new payment password after the user has typed it twice the same way. The title reads as
 * set or change depending on the "isSetpayPsw" flag in the "user" preferences. A successful reply
 * stores "Y" in that flag. On success the screen also passes SetPayPswActivity, the code-check
 * screen that starts it, to CacheActivity.finishSingleActivityByClass before finishing itself.
 */
package com.dradelio.hjbus.setup.set_payPsw;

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
public class PswCommitActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView resetPsw_commitBtn;
    private EditText forget_newPsw1, forget_newPsw2;
    private TextView setting_payPswText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        // initView looks views up, so the layout has to be set first.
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
        resetPsw_commitBtn = (TextView) findViewById(R.id.resetPsw_commitBtn);
        forget_newPsw1 = (EditText) findViewById(R.id.forget_newPsw1);
        forget_newPsw2 = (EditText) findViewById(R.id.forget_newPsw2);
        setting_payPswText = (TextView) findViewById(R.id.setting_payPswText);

        // Any stored value other than "Y" gives the set-password title. A missing key reads as "".
        // A value such as "N" passes the isEmpty test but fails equals, so both cases show 设置支付密码.
        String pswState = SPUtils.getInstance("user").getString("isSetpayPsw", "");
        if (StringUtils.isEmpty(pswState) || !pswState.equals("Y")) {
            setting_payPswText.setText("设置支付密码");
        } else {
            setting_payPswText.setText("修改支付密码");
        }

        // Only the submit button is wired here. The back element is wired in initActionBar.
        resetPsw_commitBtn.setOnClickListener(this);

        // Both password inputs share one focus listener. As a field initializer it exists before
        // onCreate calls initView.
        forget_newPsw1.setOnFocusChangeListener(focusChangeListener);
        forget_newPsw2.setOnFocusChangeListener(focusChangeListener);

    }

    @Override
    public void onClick(View v) {
        // The guard comes before the switch, so throttled taps on back are dropped as well.
        if(OnclicUtils.isFastClick()){
            return;   //防止点击事件的快速点击
        }

        switch (v.getId()) {
            case R.id.resetPsw_commitBtn:
                //提交数据
                commiteData();
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the underline drawable of the input that gains or loses focus.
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

    private void commiteData() {
        String psw1 = forget_newPsw1.getText().toString();
        String psw2 = forget_newPsw2.getText().toString();

        // The two entries have to match exactly under equals. A mismatch shows a toast and sends
        // nothing.
        if (!psw1.equals(psw2)) {
            //如果两次输入的密码不一致
            ToastUtils.showShort("两次输入的密码不一致，请重新输入");
            return;
        }
        final SPUtils spUtils = SPUtils.getInstance("user");
        String token = spUtils.getString("token", "");
        // Reads the first field's text again for the payload. The secret is computed over this
        // InputToJson form and sent through GetJson with the same token and password.
        String json = InputToJson.getSetPsw(token, forget_newPsw1.getText().toString());
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());

        String loadJson = GetJson.getSetPsw(token, forget_newPsw1.getText().toString(), api_secret);
        // This path has to equal the case label in onResponse, which dispatches on it.
        NewsPagerProtocol.loadData(this, "/appIBuss/eidtPayPwd.do", loadJson, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestURL) {

    }

    @Override
    public void onResponse(String response, int id, String requestURL) {
        JSONObject jsonObject = null;
        switch (requestURL) {
            case "/appIBuss/eidtPayPwd.do":
                // A body that is not JSON is only logged, and handling ends with the screen left
                // open.
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (jsonObject.optString("resultCode").equals("01")) {
                    // "Y" is written before finishing, so the next initView of this screen or of
                    // SetPayPswActivity shows the change title.
                    SPUtils.getInstance("user").put("isSetpayPsw", "Y");
                    ToastUtils.showShort("修改成功");
                    // Names SetPayPswActivity by class. That screen registers itself with
                    // CacheActivity in its initView.
                    CacheActivity.finishSingleActivityByClass(SetPayPswActivity.class);
                    finish();
                } else {
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that onCreate sets.
        return R.layout.activity_forget_psw;
    }
}
