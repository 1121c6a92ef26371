/*
 * Lets the user top up a wallet balance by picking a preset amount or typing one, choosing WeChat
 * Pay or Alipay, and paying. Tap handlers and the text field's focus and text listeners keep
 * recharge_money, rechargeType and the selection highlights in step. commitRecharge validates that
 * amount, signs a request and posts it to one of two server actions through NewsPagerProtocol.
 * onResponse turns the reply into a WeChat PayReq, or runs the Alipay PayTask on a worker thread
 * whose result comes back through mHandler on the main thread. WeChat outcomes arrive instead as
 * EventData events, received while the activity is registered between initView and onDestroy.
 */
package com.dradelio.hjbus.my_wallet.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.order.pay.PayResult;
import com.dradelio.hjbus.untils.EditUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.bean.EventData;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText recharge_qita;
    private TextView recharge_yibai;
    private TextView recharge_erbai;
    private TextView recharge_sanbai;
    private TextView recharge_sibai;
    private TextView recharge_wubai;
    private RelativeLayout recharge_editextLay;
    private RoundButton recharge_btn;
    private RelativeLayout recharge_alipay;
    private RelativeLayout recharge_wechat;
    private TextView recharge_contract;
    /**
     * Preset amount buttons, kept index-aligned with selcts so click() can map the tapped view to
     * its amount.
     */
    private List<TextView> views = new ArrayList<>();
    /**
     * Amount strings for the presets in views, in the same order: index 0 is "100" and index 4 is
     * "500".
     */
    private List<String> selcts = new ArrayList<>();
    /**
     * Amount that commitRecharge will charge, as plain text; empty means nothing is chosen. It
     * starts at the first preset's value.
     */
    private String recharge_money = "100";
    private ImageView alipay_right;
    private ImageView wechat_right;
    private int payType = 1;//1--微信 2--支付宝
    /**
     * Set to 1 only when the custom field gains focus already holding text, and back to 0 when it
     * loses focus; while 1, commitRecharge rechecks the field itself.
     */
    private int rechargeType = 0;//判断是否选择其他

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("充值");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registered here and unregistered in onDestroy, so onGetMessageEvent runs only while the
        // activity is alive.
        EventBus.getDefault().register(this);

        recharge_qita = findViewById(R.id.recharge_qita);
        recharge_yibai = findViewById(R.id.recharge_yibai);
        recharge_erbai = findViewById(R.id.recharge_erbai);
        recharge_sanbai = findViewById(R.id.recharge_sanbai);
        recharge_sibai = findViewById(R.id.recharge_sibai);
        recharge_wubai = findViewById(R.id.recharge_wubai);
        recharge_editextLay = findViewById(R.id.recharge_editextLay);
        recharge_btn = findViewById(R.id.recharge_btn);
        recharge_alipay = findViewById(R.id.recharge_alipay);
        recharge_wechat = findViewById(R.id.recharge_wechat);
        alipay_right = findViewById(R.id.recharge_alipay_right);
        wechat_right = findViewById(R.id.recharge_wechat_right);
        recharge_contract = findViewById(R.id.recharge_contract);


        recharge_qita.setOnFocusChangeListener(focusChangeListener);
        recharge_qita.addTextChangedListener(textWatcher);
        recharge_yibai.setOnClickListener(this);
        recharge_erbai.setOnClickListener(this);
        recharge_sanbai.setOnClickListener(this);
        recharge_sibai.setOnClickListener(this);
        recharge_wubai.setOnClickListener(this);
        recharge_btn.setOnClickListener(this);
        recharge_wechat.setOnClickListener(this);
        recharge_alipay.setOnClickListener(this);
        recharge_contract.setOnClickListener(this);
        // The order of these adds must match the selcts adds below, or a tap would charge the
        // wrong amount.
        views.add(recharge_yibai);
        views.add(recharge_erbai);
        views.add(recharge_sanbai);
        views.add(recharge_sibai);
        views.add(recharge_wubai);
        selcts.add("100");
        selcts.add("200");
        selcts.add("300");
        selcts.add("400");
        selcts.add("500");
    }

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus makes the custom field the active choice: its text replaces any preset
            // amount, and an empty field sets the amount to empty so a preset picked earlier is
            // not charged by mistake. All preset highlights turn grey.
            if (hasFocus) {
                if (StringUtils.isEmpty(recharge_qita.getText().toString())) {
                    recharge_money = "";
                } else {
                    rechargeType = 1;
                    recharge_money = recharge_qita.getText().toString();
                }
                recharge_qita.setBackground(getDrawable(R.drawable.edittext_yuanblue));
                for (int index = 0; index < views.size(); index++) {
                    views.get(index).setBackground(getDrawable(R.drawable.edittext_yuangrey));
                }
            } else {
                // Losing focus resets rechargeType but leaves recharge_money alone; click() sets
                // the new preset amount right after it moves focus away.
                rechargeType = 0;
                recharge_qita.setBackground(getDrawable(R.drawable.edittext_yuangrey));
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Input that fails isMoney shows a toast and clears recharge_money, so an earlier
            // amount is not charged instead of what the field shows.
            if (StringUtils.isEmpty(recharge_qita.getText().toString())) {
                // Clearing the field empties the amount, so commitRecharge asks for one instead of
                // charging the last value.
                recharge_money = "";
            } else {
                if (EditUtils.isMoney(recharge_qita.getText().toString())) {
                    recharge_money = recharge_qita.getText().toString();
                } else {
                    recharge_money = "";
                    ToastUtils.showShort("请输入正确的金额");
                }
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData msg) {
        // Codes other than 7777 and 8888 are ignored. 7777 only shows a failure toast and leaves
        // the screen open, while 8888 shows success and closes the activity.
        switch (msg.getCode()) {
            case 7777:
                ToastUtils.showShort("支付失败");
                break;
            case 8888:
                ToastUtils.showShort("支付成功");
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that OnclicUtils.isFastClick() reports as too quick is dropped for every view
        // here, the pay button included.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.recharge_yibai://100
                click(recharge_yibai);
                break;
            case R.id.recharge_erbai://200
                click(recharge_erbai);
                break;
            case R.id.recharge_sanbai://300
                click(recharge_sanbai);
                break;
            case R.id.recharge_sibai://400
                click(recharge_sibai);
                break;
            case R.id.recharge_wubai://500
                click(recharge_wubai);
                break;
            case R.id.recharge_btn:
                commitRecharge();
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.recharge_alipay:
                // payType decides which server action commitRecharge posts to; only the check
                // icons change here and the chosen amount is untouched.
                payType = 2;
                alipay_right.setBackground(getDrawable(R.mipmap.selectpay));
                wechat_right.setBackground(getDrawable(R.mipmap.yuan_icon));

                break;
            case R.id.recharge_wechat:
                payType = 1;
                alipay_right.setBackground(getDrawable(R.mipmap.yuan_icon));
                wechat_right.setBackground(getDrawable(R.mipmap.selectpay));

                break;
            case R.id.recharge_contract:
                Intent agreementIntent = new Intent(this, WebActivity.class);
                agreementIntent.putExtra("title", "支付协议");
                agreementIntent.putExtra("url", ConstNumbers.URL.PAY_AGREEMENT);
                // Does not start the agreement page when a WebActivity is already on the stack, so
                // repeated taps do not stack copies.
                if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)) {
                    ActivityUtils.startActivity(agreementIntent);
                }
                break;
            default:

                break;
        }

    }

    private void click(TextView textView) {
        // Moving focus to the surrounding layout takes it from the custom field, which runs the
        // focus listener's loss branch and resets rechargeType before the preset amount is set
        // below.
        recharge_editextLay.requestFocus();
        recharge_editextLay.setFocusable(true);
        recharge_editextLay.setFocusableInTouchMode(true);
        recharge_qita.setBackground(getDrawable(R.drawable.edittext_yuangrey));
        for (int index = 0; index < views.size(); index++) {
            // The tapped view is found by reference, and its index picks the amount from selcts.
            // For example, recharge_sanbai sits at index 2, which gives "300".
            if (textView == views.get(index)) {
                recharge_money = selcts.get(index);
                views.get(index).setBackground(getDrawable(R.drawable.edittext_yuanblue));
            } else {
                views.get(index).setBackground(getDrawable(R.drawable.edittext_yuangrey));
            }
        }
    }

    private void commitRecharge() {
        // The checks run in order and each failure shows a toast and returns before any request is
        // sent: no amount, a string that is not money, a bad custom field, then the upper limit.
        if (StringUtils.isEmpty(recharge_money)) {
            ToastUtils.showShort("请选择金额后充值");
            return;
        }
        if (!EditUtils.isMoney(recharge_money)) {
            ToastUtils.showShort("请重新选择或输入金额后尝试");
            return;
        }
        // A custom amount is checked again here against the field's own text.
        if (rechargeType == 1) {
            if (!EditUtils.isMoney(recharge_qita.getText().toString())) {
                ToastUtils.showShort("请输入正确的金额");
                return;
            }
        }
        // compareTo returns 1 only when the amount is larger, so 300000 itself passes and
        // 300000.01 is rejected.
        if (new BigDecimal(recharge_money).compareTo(new BigDecimal(300000)) == 1) {
            ToastUtils.showShort("充值金额过大,请重新选择金额");
            return;
        }
        // Token is read from the "user" preferences, with an empty string when none is stored.
        String token = SPUtils.getInstance("user").getString("token", "");
        // Appending "00" scales a whole amount by 100 as text, so "250" is sent as "25000". The
        // same scaled string feeds both the signed json and the request body built by GetJson.
        String json = InputToJson.recharge(token, recharge_money + "00");//充值输入json
        String api_sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());//充值用的加密串
        String load = GetJson.recharge(token, recharge_money + "00", api_sign);
        switch (payType) {
            case 1:
                // Only WeChat is checked for an installed client before the request; Alipay goes
                // straight to the server.
                if (!isWeixinAvilible(this)) {
                    ToastUtils.showShort("您未安装微信客户端,\n请安装后使用或采用其他支付方式！");
                    return;
                }
                // onResponse switches on these same path strings to choose how to read the reply.
                NewsPagerProtocol.loadData(this, "/appIWxPay/wxPayFund.do", load, token, this);
                break;
            case 2:
                NewsPagerProtocol.loadData(this, "/appAliPay/aliPayFund.do", load, token, this);
                break;

        }
    }


    @Override
    public void onResponse(String s, int id, String action) {
        switch (action) {
            case "/appIWxPay/wxPayFund.do":
                WechatDataBean bean = new Gson().fromJson(s, WechatDataBean.class);
                // resultCode "01" is the only reply treated as success; any other shows the
                // server's message and stops.
                if (!bean.getResultCode().equals("01")) {
                    ToastUtils.showShort(bean.getMessage());
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                api.registerApp(bean.getData().getAppid());
                // Keeps the server-supplied app id in the shared GlobalVariable, where code
                // outside this activity can read it.
                GlobalVariable.WECHAT_APP_ID = bean.getData().getAppid();
                PayReq req = new PayReq();
                req.appId = bean.getData().getAppid();
                req.partnerId = bean.getData().getPartnerid();
                req.prepayId = bean.getData().getPrepayid();
                req.packageValue = bean.getData().getPackageX();
                req.nonceStr = bean.getData().getNoncestr();
                req.timeStamp = bean.getData().getTimestamp();
                req.sign = bean.getData().getSign();
                // sendReq hands off to the WeChat app, and the payment outcome is not handled in
                // this method.
                api.sendReq(req);
                break;
            case "/appAliPay/aliPayFund.do":
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort(jsonObject.optString("message"));
                        return;
                    }
                    // payData is the order string passed unchanged to payV2.
                    final String data = jsonObject.optJSONObject("data").optString("payData");
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(RechargeActivity.this);
                            // payV2 blocks until the Alipay flow ends, which is why it runs on
                            // payThread rather than on the main thread.
                            Map<String, String> result = alipay.payV2(data, true);

                            // The result map is posted to mHandler so the toasts and finish() run
                            // on the main thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String action) {

    }

    private final int SDK_PAY_FLAG = 1;
    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * looper; only SDK_PAY_FLAG messages are acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功");
                        // setResult(1) lets a caller that started this screen for a result see
                        // that the top-up succeeded.
                        setResult(1);
                        finish();
                    } else {
                        // Any other status shows the failure toast and keeps the screen open so
                        // the user can try again.
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static boolean isWeixinAvilible(Context context) {
        // Asks the WeChat SDK whether its app is installed; commitRecharge uses this to refuse
        // WeChat payments when it is not.
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
