/*
 * Shows the user's wallet balance and cash-out amount, and lets the user go on to recharge, cash
 * out or view transaction details. Each time the screen resumes it asks the server for the
 * balance. Tapping cash out first asks the server for the bound bank card. Both requests go
 * through NewsPagerProtocol with this activity as callback, and onResponse tells the replies apart
 * by request path. The balance reply stores balance, djMoney and serviceFee in fields, which the
 * bank-card reply later copies into the cash-out screen's intent; with no card bound, a confirm
 * dialog leads to the card-adding screen instead.
 */
package com.dradelio.hjbus.my_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.bankcard.BankCardAddActivity;
import com.dradelio.hjbus.my_wallet.cashout.CashOutActivity;
import com.dradelio.hjbus.my_wallet.recharge.RechargeActivity;
import com.dradelio.hjbus.my_wallet.trainsDetail.TransactionDetailActivity;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback,
        DialogUtil.DialogCallback {


    private RelativeLayout rl_left_imageview;
     private TextView wallet_recharge;//充值
    /**
     * These hold the values from the last successful balance reply and stay empty strings until
     * one arrives; balance and serviceFee are passed on unchanged to the cash-out screen.
     */
    private String balance="";
    private String djMoney="";
    private String serviceFee="";//手续费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initeView();

    }

    private TextView wallet_balance;
    private TextView wallet_detail;
    private TextView cashoutMoney;//提现金额

    /**
     * Looks up the views from activity_wallet and makes this activity the click listener for back,
     * recharge, detail and cash-out; the cash-out view is not kept in a field because only its
     * click is needed.
     */
    private void initeView() {
        rl_left_imageview = (RelativeLayout) findViewById(R.id.rl_left_imageview);
        wallet_recharge = (TextView) findViewById(R.id.wallet_recharge);
        wallet_balance = (TextView) findViewById(R.id.wallet_balance);
        wallet_detail = (TextView) findViewById(R.id.wallet_detail);
        cashoutMoney = (TextView) findViewById(R.id.cashoutMoney);
        rl_left_imageview.setOnClickListener(this);
        wallet_recharge.setOnClickListener(this);
        wallet_detail.setOnClickListener(this);
        findViewById(R.id.wallet_cashOut).setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the balance when the user comes back from another
        // screen, and refills the fields that the cash-out step later reads.
        getBalance();

    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils.isFastClick flags are dropped, so a quick double tap cannot start
        // two screens or send two card checks.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.wallet_recharge://充值
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.wallet_cashOut://提现
                checkBankCard();
                break;
            case R.id.wallet_detail://交易明细
                startActivity(new Intent(this, TransactionDetailActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 检查银行卡
     */
    private void checkBankCard() {
        // The reply is handled in onResponse under the viewBk path, which opens either the
        // cash-out screen or the bind-card dialog.
        String token = SPUtils.getInstance("user").getString("token");
        String getToken = InputToJson.getToken(token);
        // The request secret is derived from the configured api key, the token payload and the
        // date from ToJson.getDate, then packed with the token into the request body.
        String getApiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, getToken, ToJson.getDate());
        String json = GetJson.getToken(token, getApiSecret);
        NewsPagerProtocol.loadData(this, "/appIBuss/viewBk.do", json, token, this);
    }

    private void getBalance() {
        // Unlike checkBankCard, the token read here falls back to an empty string when none is
        // stored.
        String token = SPUtils.getInstance("user").getString("token", "");
        String jsonStr = InputToJson.getShowActivityData(token);
        String getApiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonStr, ToJson.getDate());
        String json = GetJson.getShowActivityData(token, getApiSecret);
        NewsPagerProtocol.loadData(this, "/appIBuss/showBalance.do", json, token, this);
    }
    private LoadingPopupView loadingPopupView;

    @Override
    public void onError(Call call, Exception e, int id, String url) {

        if(loadingPopupView!=null)
                    loadingPopupView.dismiss();

    }

    @Override
    public void onResponse(String response, int id, String url) {
        if(loadingPopupView!=null)
            loadingPopupView.dismiss();
        // Both requests share this callback, so the path given to loadData picks the branch; a
        // path outside these two cases is ignored.
        switch (url) {
            case "/appIBuss/showBalance.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resultCode "01" counts as success; any other code shows the server's
                    // message as a toast and leaves the labels and fields unchanged, while
                    // malformed JSON is only logged.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The balance label and the cash-out label are set from balance and
                        // djMoney, and the same strings are kept for the cash-out intent.
                        wallet_balance.setText(data.optString("balance"));
                        cashoutMoney.setText(data.optString("djMoney"));
                        balance=data.optString("balance");
                        serviceFee=data.optString("serviceFee");
                        djMoney=data.optString("djMoney");
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIBuss/viewBk.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String cardTail = data.optString("cardTail");
                        String mapTime = data.optString("mapTime");
                        // An empty card tail means no card is bound; dialog type 0 is matched in
                        // onConfirm to open the card-adding screen, and the return skips the
                        // cash-out launch.
                        if(StringUtils.isEmpty(cardTail)){
                            DialogUtil.dialog1(this, "温馨提示", "您还未绑定银行卡，是否前往绑定？",
                                    "取消", "确定", 0, this);
                            return;
                        }
                        // The card details come from this reply, but balance and serviceFee come
                        // from the fields set by the last balance reply, so they are empty strings
                        // if that reply has not succeeded yet.
                        Intent intent = new Intent(this, CashOutActivity.class);
                        intent.putExtra("carddNo", cardTail);
                        intent.putExtra("creatTime", mapTime);
                        intent.putExtra("balance", balance);
                        intent.putExtra("serviceFee", serviceFee);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }
    @Override
    public void onConfirm(int mType) {
        // Only type 0, the no-card dialog raised in onResponse, has an action here.
        if (mType == 0) {
            startActivity(new Intent(this, BankCardAddActivity.class));
        }
    }

    /**
     * Cancel takes no action for any dialog type.
     */
    @Override
    public void onCancel(int mType) {
    }
}
