/*
 * Shows a team's fund balance, lets the user move it to their own balance, and opens the fund or
 * withdrawal history screens. onCreate reads the team id from the launching Intent and requests
 * the balance straight away; the reply fills the text view and the shared balance field. The
 * withdraw button only opens a confirm dialog. Its onConfirm with code 2001 runs cashOut, which
 * checks the cached balance before sending it. Both requests reply through onResponse, told apart
 * by their path string.
 */
package com.dradelio.hjbus.team.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队钱包的界面
 */
public class TeamWalletActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    /**
     * Shows the balance from the latest successful myFund or cashOut reply.
     */
    private TextView team_balance;
    private String teamId = "";
    /**
     * Last balance string from the server, empty until the first successful reply; cashOut checks
     * and sends this value, so withdrawing before it arrives shows an error toast instead.
     */
    private String balance = "";
    /**
     * Dismissed in both network callbacks when it is set.
     */
    private LoadingPopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_team_wallet);
        initView();
    }


    private void initView() {
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        findViewById(R.id.cashOutBtn).setOnClickListener(this);
        findViewById(R.id.moneyTraint).setOnClickListener(this);
        findViewById(R.id.cashOutTraint).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("战队资金");

        // May be null if the launching Intent has no "teamId"; it is passed as is to the requests
        // and to the history screens.
        teamId = getIntent().getStringExtra("teamId");
        team_balance = (TextView) findViewById(R.id.team_balance);

        // Runs after teamId is read, since the request payload includes it.
        getBalance();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after a previous one, so a double tap cannot open two
        // dialogs or screens.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;

            case R.id.cashOutBtn://提现到余额按钮
                // Request code 2001 sends the confirm press to cashOut in onConfirm.
                DialogUtil.dialog1(this, "提示", "您确定要提现资金到余额吗？", "取消", "确定", 2001, this);
                break;

            case R.id.moneyTraint://资金流水
                intent = new Intent(this, MoneyTrainsActivity.class);
                intent.putExtra("teamId", teamId);
                // The "type" extra selects which history MoneyTrainsActivity shows: "zijin" for
                // funds here, "tixian" for withdrawals below.
                intent.putExtra("type", "zijin");
                // Nothing starts if a MoneyTrainsActivity is already in the back stack.
                if (!ActivityUtils.isActivityExistsInStack(MoneyTrainsActivity.class)) {
                    ActivityUtils.startActivity(intent);
                }
                break;

            case R.id.cashOutTraint://提现流水
                intent = new Intent(this, MoneyTrainsActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("type", "tixian");
                if (!ActivityUtils.isActivityExistsInStack(MoneyTrainsActivity.class)) {
                    ActivityUtils.startActivity(intent);
                }
                break;

            default:
                break;
        }

    }


    /**
     * 获取战队资金的数量
     */
    private void getBalance() {

        String token = SPUtils.getInstance("user").getString("token", "");
        // This payload string is what gets signed; the request body comes from GetJson with the
        // same token, team id and sign.
        String data = InputToJson.searchTeam(token, teamId);
        String dates = ToJson.getDate();
        // Signature built from the API key, the payload and the date string fetched just above.
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, dates);
        NewsPagerProtocol.loadData(this, "/appBuItm/myFund.do", GetJson.searchTeam(token, teamId, sign), token, this);
    }


    /**
     * 提现战队的钱到用户的账户
     */
    private void cashOut() {
        // Stops before any request when the cached balance is empty, not a number, or not above
        // zero.
        if (!checkBalance()) {
            return;
        }
        String token = SPUtils.getInstance("user").getString("token", "");
        // Withdraws the whole cached balance, not an amount the user typed.
        String data = InputToJson.cashOutTeam(token, teamId, balance);
        String dates = ToJson.getDate();
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, dates);
        NewsPagerProtocol.loadData(this, "/appBuItm/cashOut.do", GetJson.cashOutTeam(token, teamId, balance, sign), token, this);
    }

    private boolean checkBalance() {
        if (StringUtils.isEmpty(balance)) {
            ToastUtils.showShort("战队余额数据异常,请返回后重试");
            return false;
        }
        boolean flag = false;
        try {
            BigDecimal myMoney = new BigDecimal(balance);
            BigDecimal money = new BigDecimal(0);
            // compareTo returns 1 only when strictly greater, so "0" or "0.00" fail with the
            // no-funds toast while "12.50" passes.
            if (myMoney.compareTo(money) == 1) {
                flag = true;
            } else {
                ToastUtils.showShort("您的战队还没有余额资金！");
            }
        } catch (Exception e) {
            ToastUtils.showShort("战队余额数据异常,请返回后重试");
        }
        return flag;
    }

    /**
     * 网络请求错误的回调
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
    }

    /**
     * 结果的回调
     */
    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        // url is the path given to loadData, so each reply is matched to its request by path.
        switch (url) {
            case "/appBuItm/myFund.do":
            case "/appBuItm/cashOut.do":
                // Both replies are parsed the same way because each carries the team balance in
                // data, so a successful withdrawal also refreshes the shown amount.
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String resultCode = myJsonObject.optString("resultCode");
                    // "01" is taken as success; any other code shows the server's message as a
                    // toast.
                    if (resultCode.equals("01")) {
                        JSONObject data = myJsonObject.optJSONObject("data");
                        balance = data.optString("balance");
                        team_balance.setText(data.optString("balance"));
                        if (url.equals("/appBuItm/cashOut.do")) {
                            // Request code 1001 has no case in onConfirm, so its button only
                            // closes the dialog.
                            DialogUtil.dialog1(this, "您已成功提现", "请到我的钱包查看余额！", "", "确定", 1001, this);
                        }
                    } else {
                        ToastUtils.showShort(myJsonObject.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onConfirm(int requestCode) {
        // Only 2001, from the withdraw prompt, triggers any work.
        switch (requestCode){
            case 2001://提现资金
                cashOut();
                break;

        }
    }

    @Override
    public void onCancel(int requestCode) {

    }
}
