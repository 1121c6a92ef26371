/*
 * Lets the user withdraw wallet balance to a bank card in two server steps. The screen shows the
 * balance and card number passed in by the caller, and it fetches a note for tip3 when it opens.
 * Submit checks the amount and asks /appIBuss/cashFee.do for a fee notice, which is shown in a
 * dialog. Only confirming that dialog checks the amount again and posts /appIBuss/cashOut.do.
 * Every request goes through NewsPagerProtocol with this activity as callback, and onResponse
 * tells the replies apart by request path, opening CashOutSuccessActivity after a successful
 * cash-out.
 */
package com.dradelio.hjbus.my_wallet.cashout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.UserInfoBean;
import com.dradelio.hjbus.my_wallet.bankcard.BankActivity;
import com.dradelio.hjbus.untils.EditUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOutActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private EditText cashOut_money;
    private TextView cashOut_card;
    private LinearLayout cashOut_cardDetail;
    private RoundButton cashOut_subBtn;
    private TextView tip3;
    private TextView cashOut_balance;
    /**
     * Card number and creation time come from the launching intent; the card number labels the
     * card row, and both are forwarded unchanged to BankActivity.
     */
    private String carddNo ="";
    private String creatTime="";
    /**
     * Balance string from the intent, shown as-is after the ￥ sign; when null or empty the label
     * shows 0.00 instead.
     */
    private String balance="";
    private String serviceFee="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("提现");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // getStringExtra gives null for a missing extra, so balance is tested with
        // StringUtils.isEmpty, which treats null and an empty string alike.
        carddNo=getIntent().getStringExtra("carddNo");
        creatTime=getIntent().getStringExtra("creatTime");
        balance=getIntent().getStringExtra("balance");
        serviceFee=getIntent().getStringExtra("serviceFee");
        cashOut_money = (EditText) findViewById(R.id.cashOut_money);
        cashOut_card = (TextView) findViewById(R.id.cashOut_card);
        cashOut_cardDetail = (LinearLayout) findViewById(R.id.cashOut_cardDetail);
        cashOut_subBtn = (RoundButton) findViewById(R.id.cashOut_subBtn);
        tip3 = (TextView) findViewById(R.id.tip3);
        cashOut_balance = (TextView) findViewById(R.id.cashOut_balance);
        if(StringUtils.isEmpty(balance)){
            cashOut_balance.setText("可用余额:￥0.00");
        }else{
            cashOut_balance.setText("可用余额:￥"+balance);
        }
        cashOut_card.setText("银行卡("+carddNo+")");

        cashOut_cardDetail.setOnClickListener(this);
        cashOut_subBtn.setOnClickListener(this);
        cashOut_money.addTextChangedListener(textWatcher);
        // Sent once listeners are attached; its reply comes back through onResponse under
        // /appIBuss/showBussInfo.do and fills tip3.
        getCashTip1();
    }
    TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Restore the balance display once the amount is cleared
            if(StringUtils.isEmpty(cashOut_money.getText().toString())){

                if(StringUtils.isEmpty(balance)){
                    cashOut_balance.setText("可用余额:￥0.00");
                }else{
                    cashOut_balance.setText("可用余额:￥"+balance);
                }

            }
        }
    };
    @Override
    public void onClick(View view) {
        // Returns early when OnclicUtils.isFastClick reports a rapid repeat, so a quick double tap
        // does not act twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left_imageview://返回
                finish();
                break;
            case R.id.cashOut_cardDetail://银行卡详情
                Intent intent = new Intent(this, BankActivity.class);
                intent.putExtra("carddNo",carddNo);
                intent.putExtra("creatTime",creatTime);

                // Skips the launch when a BankActivity is already on the back stack, so repeated
                // taps do not pile up copies.
                if (!ActivityUtils.isActivityExistsInStack(BankActivity.class)) {
                    ActivityUtils.startActivity(intent);
                }

                break;
            case R.id.cashOut_subBtn://提交
                // Submit does not withdraw directly: it first requests the fee notice, and the
                // withdrawal is posted only from that dialog's confirm button.
                getTip();
                break;
        }
    }

    /**
     * 提交
     */
    private void getData() {
        // Runs the same three checks as getTip because it is reached later from the dialog, and
        // the amount field is read afresh at that point.
        if (StringUtils.isEmpty(cashOut_money.getText().toString())) {
            ToastUtils.showShort("请填写输入金额！");
            return;
        }

        // isMoney must pass before the BigDecimal constructor below, which throws
        // NumberFormatException on text it cannot parse.
        if(!EditUtils.isMoney(cashOut_money.getText().toString())){
            ToastUtils.showShort("输入金额错误,请重新输入！");
            return;
        }

        BigDecimal num1=new BigDecimal(cashOut_money.getText().toString());
        BigDecimal num2=new BigDecimal(300000);
        // compareTo returns 1 only when the amount is larger, so exactly 300000 is accepted while
        // 300000.01 is refused with a toast.
        if (num1.compareTo(num2)==1) {
            ToastUtils.showShort("提现金额过大,请分次进行");
            return;
        }
        // The token from the "user" preferences file goes into the payload, the signed string, the
        // request parameters and the loadData call.
        String userTocken = SPUtils.getInstance("user").getString("token");
        String cashout = InputToJson.getCashout(userTocken, cashOut_money.getText().toString());
        // apiSecret is derived from the api key, this cash-out payload and the current date from
        // ToJson.getDate, then carried inside the parameters that GetJson builds.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, cashout, ToJson.getDate());
        String paramsToJson = GetJson.getCashout(userTocken, cashOut_money.getText().toString(), apiSecret);
        // The reply arrives later in onResponse, matched by this exact path string.
        NewsPagerProtocol.loadData(this, "/appIBuss/cashOut.do", paramsToJson, userTocken, this);
    }

    /**
     * 获取提示
     */
    private void getTip() {
        // Same checks as getData; an amount that fails here never reaches the fee request.
        if (StringUtils.isEmpty(cashOut_money.getText().toString())) {
            ToastUtils.showShort("请填写输入金额！");
            return;
        }

        if(!EditUtils.isMoney(cashOut_money.getText().toString())){
            ToastUtils.showShort("输入金额错误,请重新输入！");
            return;
        }

        BigDecimal num1=new BigDecimal(cashOut_money.getText().toString());
        BigDecimal num2=new BigDecimal(300000);
        if (num1.compareTo(num2)==1) {
            ToastUtils.showShort("提现金额过大,请分次进行");
            return;
        }
        String userTocken = SPUtils.getInstance("user").getString("token");
        String cashout = InputToJson.getCashout(userTocken, cashOut_money.getText().toString());
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, cashout, ToJson.getDate());
        String paramsToJson = GetJson.getCashout(userTocken, cashOut_money.getText().toString(), apiSecret);
        // The fee request carries the same signed parameters as the cash-out request; only the
        // path differs.
        NewsPagerProtocol.loadData(this, "/appIBuss/cashFee.do", paramsToJson, userTocken, this);
    }

    /**
     * 获取提现提示文案
     */
    private void getCashTip1() {
        // The signed payload for this request carries only the token, with no amount.
        String userTocken = SPUtils.getInstance("user").getString("token");
        String showActivityData = InputToJson.getShowActivityData(userTocken);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, showActivityData, ToJson.getDate());
        String paramsToJson = GetJson.getShowActivityData(userTocken,apiSecret);
        NewsPagerProtocol.loadData(this, "/appIBuss/showBussInfo.do", paramsToJson, userTocken, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestUrl) {

    }

    @Override
    public void onResponse(String json, int id, String requestUrl) {
        // Dispatches on the path given to loadData, so each case string must match its request
        // exactly; a path with no case is ignored.
        switch (requestUrl) {
            case "/appIBuss/cashOut.do":
                try {
                    JSONObject ob = new JSONObject(json);
                    // "01" counts as success; any other code shows the server's message as a
                    // toast.
                    if (ob.optString("resultCode").equals("01")) {
                        JSONObject data = ob.optJSONObject("data");
                        String jyMoney = data.optString("jyMoney");//交易金额
                        String orderId = data.optString("orderId");//订单号
                        String cardNo = data.optString("cardNo");//银行卡号
                        Intent intent = new Intent(this, CashOutSuccessActivity.class);
                        intent.putExtra("jyMoney", jyMoney);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("cardNo", cardNo);
                        // Not started again if a CashOutSuccessActivity already exists in the
                        // stack; this screen stays open in either case.
                        if (!ActivityUtils.isActivityExistsInStack(CashOutSuccessActivity.class)) {
                            ActivityUtils.startActivity(intent);
                        }

                    } else {
                        ToastUtils.showShort(ob.optString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                }
                break;
            case "/appIBuss/cashFee.do":
                try {
                    JSONObject ob = new JSONObject(json);
                    if (ob.optString("resultCode").equals("01")) {
                        JSONObject data = ob.optJSONObject("data");
                        // A new dialog is built for each fee reply: title and second line come
                        // from the data fields feeTo and feeDesc, and the first line echoes the
                        // typed amount.
                        Dialog dialog=new Dialog(context,R.style.custom_dialog);
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cash_tip, null);
                        dialog.setContentView(view);
                        TextView title=view.findViewById(R.id.title);
                        TextView tip1=view.findViewById(R.id.tip1);
                        TextView tip2=view.findViewById(R.id.tip2);
                        TextView cancel=view.findViewById(R.id.cancel);
                       TextView confirm= view.findViewById(R.id.confirm);
                        dialog.show();
                        tip1.setText("发起提现" + cashOut_money.getText().toString() + "元");
                        title.setText(data.optString("feeTo"));
                        tip2.setText(data.optString("feeDesc"));

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog. Confirm also closes it, so the
                                // same confirmation posts once, and calls getData, which validates
                                // again before posting.
                                dialog.dismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getData();
                            }
                        });

                    } else {
                        ToastUtils.showShort(ob.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIBuss/showBussInfo.do":
                // Parsed with Gson into UserInfoBean instead of JSONObject; tip3 keeps its layout
                // text when cashDesc is empty.
                UserInfoBean userInfoBean = new Gson().fromJson(json, UserInfoBean.class);
                if (userInfoBean.getResultCode().equals("01")) {
                    if(!StringUtils.isEmpty(userInfoBean.getData().getCashDesc())){
                        tip3.setText(userInfoBean.getData().getCashDesc());
                    }

                } else {
                    ToastUtils.showShort(userInfoBean.getMessage());
                }
                break;
        }
    }
}
