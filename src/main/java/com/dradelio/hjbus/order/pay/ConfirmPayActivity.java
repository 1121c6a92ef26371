/*
 * Lets the user pay one order by account balance, WeChat Pay or Alipay before a 60-tick countdown
 * runs out. The order id and amount arrive as Intent extras. onResume re-reads the pay-password
 * flag and requests the balance, and onClick sends the request for the chosen method. Every
 * request goes through NewsPagerProtocol.loadData with a signed JSON body, and onResponse routes
 * each reply by its path. The Alipay result returns through mHandler, while password input and
 * other outcomes arrive as EventBus posts, so registration and the countdown follow the activity
 * lifecycle.
 */
package com.dradelio.hjbus.order.pay;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.my_wallet.recharge.RechargeActivity;
import com.dradelio.hjbus.my_wallet.recharge.WechatDataBean;
import com.dradelio.hjbus.pswinput.GridPasswordView;
import com.dradelio.hjbus.setup.set_payPsw.SetPayPswActivity;
import com.dradelio.hjbus.untils.CacheActivity;
import com.dradelio.hjbus.untils.PayMoneyUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.ToastUtil;
import com.dradelio.hjbus.untils.Utils;
import com.dradelio.hjbus.untils.bean.EventData;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dev.xesam.android.toolbox.timer.CountTimer;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView congfirmpay_orderMoney;
    private TextView congfirmpay_payTime;
    private RoundButton pay_btn;
    private RelativeLayout balance_pay;
    private RelativeLayout wechat_pay;
    private RelativeLayout alipay_pay;
    private ImageView wechat_right;
    private ImageView balance_right;
    private ImageView alipay_right;
    private TextView congfirmpay_rechargexieyi;
    private TextView balance_tip;

    /**
     * Pay password taken from the input dialog; it stays empty until onPswInput fills it, and
     * payByAccount sends whatever it holds.
     */
    private String psw = "";
    /**
     * Order amount as the decimal string from the Intent; it is shown on screen and scaled into
     * bigOrderMoney.
     */
    private String orderMoney = "";
    /**
     * Non-null only while a password dialog is open; onPswInput uses it to accept only the
     * password typed there, and clears it after use.
     */
    private PswInputDialog pswInputDialog;
    private String orderID = "";
    /**
     * Selected method, set by the row clicks in onClick: 1 for balance, 2 for WeChat, 3 for
     * Alipay, with balance as the default.
     */
    private int payType = 1;
    /**
     * Message code for the Alipay result that the pay thread posts to mHandler.
     */
    private final int SDK_PAY_FLAG = 1;
    private PayTimerUtils timer;
    /**
     * Order amount times 100, compared with the balance scaled the same way; for example, "12.50"
     * becomes 1250.00.
     */
    private BigDecimal bigOrderMoney;
    /**
     * Cached pay-password flag. Only "Y" opens the password dialog; anything else sends the user
     * to SetPayPswActivity.
     */
    private String isSetpayPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Undoes initView's EventBus registration and CacheActivity entry, and stops the countdown
        // so that no further tick reaches mHandler.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CacheActivity.finishSingleActivity(this);
        countTimer.cancel();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        // Pausing the countdown here and resuming it in onResume keeps ticks from being counted
        // while the activity is in the background, for example while the WeChat or Alipay app is
        // in front.
        super.onPause();

        if (countTimer != null) {
            countTimer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (countTimer != null) {
            countTimer.resume();
        }
        // Read on every resume, together with the balance. Coming back from SetPayPswActivity or
        // RechargeActivity therefore picks up a newly set password or a topped-up balance before
        // the next tap on pay.
        isSetpayPsw = SPUtils.getInstance("user").getString("isSetpayPsw", "");
        getBalance();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Both registrations here are paired with their removal in onDestroy.
        CacheActivity.addActivity(this);
        EventBus.getDefault().register(this);
        congfirmpay_orderMoney = (TextView) findViewById(R.id.congfirmpay_orderMoney);
        congfirmpay_payTime = (TextView) findViewById(R.id.congfirmpay_payTime);

        balance_pay = (RelativeLayout) findViewById(R.id.balance_pay);
        wechat_pay = (RelativeLayout) findViewById(R.id.wechat_pay);
        alipay_pay = (RelativeLayout) findViewById(R.id.alipay_pay);
        pay_btn = (RoundButton) findViewById(R.id.pay_btn);

        wechat_right = (ImageView) findViewById(R.id.wechat_right);
        balance_right = (ImageView) findViewById(R.id.balance_right);
        alipay_right = (ImageView) findViewById(R.id.alipay_right);
        balance_tip = (TextView) findViewById(R.id.balance_tip);

        congfirmpay_rechargexieyi = (TextView) findViewById(R.id.congfirmpay_rechargexieyi);
        pay_btn.setOnClickListener(this);
        alipay_pay.setOnClickListener(this);
        wechat_pay.setOnClickListener(this);
        balance_pay.setOnClickListener(this);
        congfirmpay_rechargexieyi.setOnClickListener(this);


        // Both extras must be present, and orderMoney must be a plain decimal string: new
        // BigDecimal throws on null or non-numeric text, and initView would then fail.
        orderMoney = getIntent().getStringExtra("orderMoney");
        orderID = getIntent().getStringExtra("orderID");

        bigOrderMoney = new BigDecimal(orderMoney).multiply(new BigDecimal(100));
        congfirmpay_orderMoney.setText(orderMoney);
        // Started only after all views are looked up, because each tick ends up writing
        // congfirmpay_payTime.
        countTimer.start();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("订单支付");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_pay;
    }

    @Override
    public void onClick(View v) {
        // Returns early when OnclicUtils.isFastClick reports a rapid repeat tap, so one burst of
        // taps sends at most one request.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // The three method rows only change payType and swap the selected and unselected
            // icons; nothing is sent until pay_btn is tapped.
            case R.id.wechat_pay:
                payType = 2;
                wechat_right.setBackground(getResources().getDrawable(R.mipmap.selectpay));
                alipay_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                balance_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                break;
            case R.id.alipay_pay:
                payType = 3;
                alipay_right.setBackground(getResources().getDrawable(R.mipmap.selectpay));
                wechat_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                balance_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                break;
            case R.id.balance_pay:
                payType = 1;
                alipay_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                wechat_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                balance_right.setBackground(getResources().getDrawable(R.mipmap.selectpay));
                break;
            case R.id.pay_btn:
                switch (payType) {
                    case 1:
                        // baIsEnough comes from the last balance reply. Until a reply arrives it
                        // stays true, and the password dialog opens.
                        if (!baIsEnough) {
                            ConfirmRechargeDialog();
                            return;
                        }
                        GetPswInput();
                        break;
                    case 2:
                        // WeChat Pay hands off to the WeChat app, so the request is not sent when
                        // that app is missing.
                        if (!Utils.isWeixinAvilible(this)) {
                            ToastUtil.showLongToast("您未安装微信客户端,\n请安装后使用或采用其他支付方式！", 2);
                            return;
                        }
                        payByWeChat();
                        break;
                    case 3:
                        payByAlipay();
                        break;
                    default:
                        break;
                }
                break;

            // Back arrow in the action bar, wired to this listener in initActionBar; it asks for
            // confirmation just as the hardware back key does in onKeyDown.
            case R.id.rl_left_imageview:
                ConfirmDialog();
                break;
            case R.id.congfirmpay_rechargexieyi:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "支付协议");
                intent.putExtra("url", ConstNumbers.URL.PAY_AGREEMENT);
                // Skips starting the agreement page while a WebActivity is already in the stack,
                // so repeated taps don't stack copies.
                if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)) {
                    ActivityUtils.startActivity(intent);
                }

                break;


            default:
                break;
        }
    }

    /**
     * Countdown ticks handled so far. It is never reset, so the 60-tick limit covers the whole
     * life of the activity, pauses excluded.
     */
    private int ci = 0;

    /**
     * Ticks at a 1000 ms interval and only posts code 20001 to mHandler, so the counting and the
     * UI updates happen in handleMessage.
     */
    CountTimer countTimer = new CountTimer(1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message message = new Message();
            message.what = 20001;
            mHandler.sendMessage(message);
        }

        @Override
        public void onCancel(long millisInFuture) {

        }

        @Override
        public void onResume(long onResume) {

        }

        @Override
        public void onPause(long onPause) {

        }
    };
    /**
     * Created on the main thread, so its messages run there: both the countdown ticks and the
     * Alipay result posted from the background pay thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in onResponse case 2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ConfirmPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // setResult(1) reports success to the activity that started this one for a
                        // result.
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(ConfirmPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case 20001: {
                    // Remaining time is 60 minus the ticks seen. The first tick shows 59, the 59th
                    // shows 1, and the 60th gives 0 and ends the payment.
                    ci++;
                    int time = 60;
                    int ti = time - ci;
                    if (ti > 0) {
                        congfirmpay_payTime.setText("支付剩余时间 " + ti + "S");
                    } else {
                        ToastUtils.showLong("超时未支付");
                        // On timeout, the default SPUtils store is wiped and every activity
                        // tracked by CacheActivity is finished before this one closes. This is the
                        // same exit path as confirming the cancel dialog.
                        SPUtils.getInstance().clear();
                        CacheActivity.finishActivity();
                        finish();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Handles EventData posts on the main thread. 8888 opens PayResultActivity with locally built
     * values, 7777 only shows a failure toast, and 10001 closes the flow like the countdown
     * timeout. Every other code sends a balance payment with the current psw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventData eventData) {
        switch (eventData.getCode()) {
            case 8888:
                //线上支付成功跳转此结果页面
                Intent intent = new Intent(this, PayResultActivity.class);
                // Here the result page gets the device's current time in yyyyMMddHHmmss form and
                // the amount formatted by PayMoneyUtils, rather than server values as in the
                // balance path.
                String jyTime = new SimpleDateFormat("yyyyMMddHHmmss").format(TimeUtils.getNowDate());
                intent.putExtra("payresult", "sucess");
                intent.putExtra("jyMoney", PayMoneyUtils.getPayMoney(orderMoney));
                intent.putExtra("orderId", orderID);
                intent.putExtra("jyTime", jyTime);
                if (!ActivityUtils.isActivityExistsInStack(PayResultActivity.class)) {
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 7777:
                //支付失败
                ToastUtils.showShort("支付失败");
                break;
            case 10001:
                ToastUtils.showLong("超时未支付");
                CacheActivity.finishActivity();
                finish();
                break;
            default:
                payByAccount();
                break;
        }
    }


    /**
     * PswInputDialog posts the typed pay password as a bare String; the balance payment carries it.
     * Other bare Strings on the bus, such as MyReceiver's team pushes, are not passwords.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPswInput(String psw) {
        // Clearing the dialog reference makes a second post of the same string a no-op, so one
        // typed password triggers at most one balance payment.
        if (pswInputDialog == null || !psw.equals(((GridPasswordView) pswInputDialog.findViewById(R.id.pswInput_input)).getPassWord())) return;
        pswInputDialog = null;
        this.psw = psw;
        payByAccount();
    }

    private void GetPswInput() {

        // Only an exact "Y" counts as set. An empty or other value routes to setting a password
        // first, and no payment is started.
        if (!StringUtils.isEmpty(isSetpayPsw) && isSetpayPsw.equals("Y")) {
            pswInputDialog = new PswInputDialog(this, R.layout.psw_input);
            pswInputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pswInputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xB0000000));
            pswInputDialog.setCanceledOnTouchOutside(true);
            pswInputDialog.show();
        } else {
            startActivity(new Intent(this, SetPayPswActivity.class));
            //前往设置支付密码
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the activity open until the user confirms in ConfirmDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks whether to cancel the order. Its cancel button only dismisses; confirm clears the
     * default SPUtils store, finishes all activities tracked by CacheActivity and then this one.
     */
    private void ConfirmDialog() {

        final android.app.Dialog mdialog = new android.app.Dialog(context, R.style.custom_dialog);
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View view = inflater1.inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        title.setText("是否要取消订单");
        content.setText("");
        content.setVisibility(View.GONE);
        confirm.setText("取消");
        confirm.setText("确认");
        mdialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
                SPUtils.getInstance().clear();
                CacheActivity.finishActivity();
                finish();

            }
        });

    }

    /**
     * Shown when the balance is too low. Confirm dismisses the dialog and opens RechargeActivity
     * unless one is already in the stack; onResume re-fetches the balance on return.
     */
    private void ConfirmRechargeDialog() {
        final android.app.Dialog mdialog = new android.app.Dialog(context, R.style.custom_dialog);
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View view = inflater1.inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        title.setText("余额不足，是否前往充值");
        content.setText("");
        content.setVisibility(View.GONE);
        confirm.setText("取消");
        confirm.setText("充值");
        mdialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
                if (!ActivityUtils.isActivityExistsInStack(RechargeActivity.class)) {
                    ActivityUtils.startActivity(new Intent(ConfirmPayActivity.this, RechargeActivity.class));
                }

            }
        });
    }

    /**
     * Result of the last balance check. It starts true and is changed only by a successful
     * showBalance reply in onResponse.
     */
    private boolean baIsEnough = true;

    /**
     * Every request here follows the same steps: build the input JSON, derive apiSecret from
     * api_key, that JSON and the current date string, then post the body under a path. This reply
     * returns to onResponse and updates baIsEnough and balance_tip.
     */
    private void getBalance() {
        String token = SPUtils.getInstance("user").getString("token", "");
        String inputJson = InputToJson.getShowActivityData(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson, date);
        String json = GetJson.getShowActivityData(token, apiSecret);
        NewsPagerProtocol.loadData(this, "/appIBuss/showBalance.do", json, token, this);
    }

    /**
     * Called from onPswInput once a password is typed, and from onGetMessage for unlisted event
     * codes; the result page opens from onResponse case 1.
     */
    private void payByAccount() {
        String token = SPUtils.getInstance("user").getString("token", "");
        // token、orderId、payPassword 构建账户余额支付请求
        String inputJson = InputToJson.payByAccount(token, orderID, psw);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson, date);
        String json = GetJson.payByAccount(token, orderID, psw, apiSecret);
        NewsPagerProtocol.loadData(this, "/appBalcePay/balcePayOrder.do", json, token, this);
    }

    /**
     * Alipay and WeChat share the same body of token and order id. They differ only in the path,
     * which decides the branch onResponse takes.
     */
    private void payByAlipay() {
        String token = SPUtils.getInstance("user").getString("token", "");
        String inputJson = InputToJson.payByAliAndWechatPay(token, orderID);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson, date);

        String json = GetJson.payByAliAndWechatPay(token, orderID, apiSecret);
        NewsPagerProtocol.loadData(this, "/appAliPay/aliPayOrder.do", json, token, this);
    }

    private void payByWeChat() {
        String token = SPUtils.getInstance("user").getString("token", "");
        String inputJson = InputToJson.payByAliAndWechatPay(token, orderID);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson, date);

        String json = GetJson.payByAliAndWechatPay(token, orderID, apiSecret);
        NewsPagerProtocol.loadData(this, "/appIWxPay/wxPayOrder.do", json, token, this);
    }

    @Override
    public void onResponse(String response, int id, String path) {
        // Paths are mapped to branch numbers first; an unknown path leaves type at -1, and the
        // reply is ignored.
        int type = -1;
        switch (path) {
            case "/appIBuss/showBalance.do":
                type = 0;
                break;
            case "/appBalcePay/balcePayOrder.do":
                type = 1;
                break;
            case "/appAliPay/aliPayOrder.do":
                type = 2;
                break;
            case "/appIWxPay/wxPayOrder.do":
                type = 3;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    // In all four replies, only resultCode "01" is treated as success; any other
                    // code shows the server's message.
                    if (resultCode.equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        BigDecimal bigBalance = BigDecimal.valueOf(data.optDouble("balance"));
                        // Both sides are scaled by 100 before comparing. For example, a balance of
                        // 10.0 becomes 1000.0, which is below 1250.00 for a 12.50 order, so
                        // baIsEnough turns false and the tip turns red. A compareTo of -1 means
                        // strictly less, so an equal balance counts as enough.
                        BigDecimal balance = bigBalance.multiply(new BigDecimal(100));
                        if (balance.compareTo(bigOrderMoney) == -1) {
                            //余额不足
                            balance_tip.setText("(余额:" + data.optString("balance") + "元）");
                            balance_tip.setTextColor(getResources().getColor(R.color.red));
                            baIsEnough = false;
                        } else {
                            baIsEnough = true;
                            balance_tip.setText("(余额:" + data.optString("balance") + "元）");
                            balance_tip.setTextColor(getResources().getColor(R.color.text_999999));
                        }
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject object = new JSONObject(response);
                    // This branch uses getString, so a missing resultCode or message throws
                    // JSONException and only the stack trace is printed.
                    String resultCode = object.getString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        // Here the result page gets the amount, order id and time from the
                        // server's data object.
                        String jyMoney = data.optString("jyMoney");
                        String orderId = data.optString("orderId");
                        String jyTime = data.optString("jyTime");
                        Intent intent = new Intent(this, PayResultActivity.class);
                        intent.putExtra("payresult", "sucess");
                        intent.putExtra("jyMoney", jyMoney);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("jyTime", jyTime);
                        if (!ActivityUtils.isActivityExistsInStack(PayResultActivity.class)) {
                            ActivityUtils.startActivity(intent);
                        }
                    } else {
                        ToastUtils.showLong(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {

                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    if (resultCode.equals("01")) {
                        // payData is the order string passed unchanged to the Alipay SDK.
                        final String orderInfo = object.optJSONObject("data").optString("payData");
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ConfirmPayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and
                        // the result returns to the main thread through mHandler with
                        // SDK_PAY_FLAG.
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                // Parsed with Gson into WechatDataBean instead of JSONObject; its data fields fill
                // a PayReq that the WeChat SDK sends to the WeChat app.
                WechatDataBean wechatDataBean = new Gson().fromJson(response, WechatDataBean.class);
                if (wechatDataBean.getResultCode().equals("01")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                    // Registers the app id sent by the server and also stores it in
                    // GlobalVariable.WECHAT_APP_ID.
                    api.registerApp(wechatDataBean.getData().getAppid());
                    GlobalVariable.WECHAT_APP_ID = wechatDataBean.getData().getAppid();
                    PayReq req = new PayReq();
                    req.appId = wechatDataBean.getData().getAppid();
                    req.partnerId = wechatDataBean.getData().getPartnerid();
                    req.prepayId = wechatDataBean.getData().getPrepayid();
                    req.packageValue = wechatDataBean.getData().getPackageX();
                    req.nonceStr = wechatDataBean.getData().getNoncestr();
                    req.timeStamp = wechatDataBean.getData().getTimestamp();
                    req.sign = wechatDataBean.getData().getSign();
                    api.sendReq(req);
                } else {
                    ToastUtils.showShort(wechatDataBean.getMessage());
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String path) {

    }


}
