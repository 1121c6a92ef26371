/*
 * Shows the team leader's dashboard for one team and opens the team's management screens. Each
 * time the screen resumes, or an EventData with code 301 arrives, getTeam posts to
 * /appBuItm/viewTm.do. onResponse then hands the tmInfo object to setdata, which fills the views
 * and records three values: the team id, the collaboration switch, and whether a dissolution is
 * pending. The click handlers read these values. They pass the id and switch to later screens, and
 * the pending flag picks both the dialog text and the optime that jieSanTeam sends. All three
 * requests share onResponse, which tells them apart by path.
 */
package com.dradelio.hjbus.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.setup.SuggestionActivity;
import com.dradelio.hjbus.team.busi_manager.BusiManagerActivity;
import com.dradelio.hjbus.team.city_notice.CityNoticeTeamActivity;
import com.dradelio.hjbus.team.rider_manager.RidersManagerActivity;
import com.dradelio.hjbus.team.setmoney.SetMoneyActivity;
import com.dradelio.hjbus.team.setmoney.SetMoneyData;
import com.dradelio.hjbus.team.shenhe.ShenHeActivity;
import com.dradelio.hjbus.team.wallet.TeamWalletActivity;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.bean.EventData;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderTeamActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    /**
     * Title-bar action; setdata switches its text between dissolving the team and cancelling a
     * pending dissolution.
     */
    private TextView title_right;

    /**
     * Loading popup used only by the dissolve request; built on first use, reused afterwards, and
     * dismissed on any response or error.
     */
    private BasePopupView loadingPopupView;

    /**
     * True when the last loaded team data had rmTeam equal to "0", which this screen treats as a
     * dissolution already requested. It decides both the confirm text and the optime value
     * jieSanTeam sends.
     */
    private boolean isJieSan_ing = false;

    private TextView teamName;
    private TextView teamId;
    private TextView team_creatUserPhone;
    private TextView team_creatUser;
    private TextView teamJieSan;
    private TextView team_creatdays;
    private TextView team_busNum;
    private TextView team_ridersNum;
    private TextView team_sort;
    private TextView team_lossOrderNum;
    private TextView team_cancelOrderNum;
    private TextView team_comOrderNum;

    private TextView home_mesNoRed;
    private TextView orderControl_text;

    /**
     * Team id from the last viewTm response. It keeps its initial value until that response
     * arrives, and is passed to the order control, wallet and price setting screens and to the
     * price rule request.
     */
    private String teamIdS = "";

    /**
     * Collaboration switch value (odSwitch) from the server, passed unchanged to
     * OrderControlActivity.
     */
    private String odSwitchT = "";
    private boolean isDaTingJian = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_leader_team);
        initView();
    }

    private void initView() {

        // Registered here and unregistered in onDestroy, so the 301 refresh event reaches
        // onGetMessageEvent only while this activity exists.
        EventBus.getDefault().register(this);

        title_right = findViewById(R.id.title_rightText);
        title_right.setOnClickListener(this);
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        findViewById(R.id.writeNotice).setOnClickListener(this);
        findViewById(R.id.shenheBtn).setOnClickListener(this);
        findViewById(R.id.setOrderPriceBtn).setOnClickListener(this);
        findViewById(R.id.ridersManager).setOnClickListener(this);
        findViewById(R.id.businessManager).setOnClickListener(this);
        findViewById(R.id.cityNoticeBtn).setOnClickListener(this);
        findViewById(R.id.orderControl).setOnClickListener(this);
        findViewById(R.id.team_wallet).setOnClickListener(this);
        findViewById(R.id.team_jiemeng).setOnClickListener(this);
        findViewById(R.id.team_jieshao).setOnClickListener(this);
        findViewById(R.id.team_leadRead).setOnClickListener(this);

        teamName = findViewById(R.id.teamName);
        teamId = findViewById(R.id.teamId);
        team_creatUser = findViewById(R.id.team_creatUser);
        team_creatUserPhone = findViewById(R.id.team_creatUserPhone);
        team_creatdays = findViewById(R.id.team_creatdays);
        team_busNum = findViewById(R.id.team_busNum);
        team_ridersNum = findViewById(R.id.team_ridersNum);
        team_sort = findViewById(R.id.team_sort);
        team_lossOrderNum = findViewById(R.id.team_lossOrderNum);
        team_cancelOrderNum = findViewById(R.id.team_cancelOrderNum);
        team_comOrderNum = findViewById(R.id.team_comOrderNum);
        home_mesNoRed = findViewById(R.id.home_mesNoRed);

        orderControl_text = findViewById(R.id.orderControl_text);
        teamJieSan = findViewById(R.id.teamJieSan);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which OnclicUtils.isFastClick returns true are dropped before any branch
        // runs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:    //返回
                finish();
                break;
            case R.id.title_rightText://解散
                jiesanDialog();
                break;
            case R.id.shenheBtn: //审核业务
                startActivity(new Intent(this, ShenHeActivity.class));
                break;
            case R.id.setOrderPriceBtn: //价格设置
                // Price setting does not open directly: the rule is fetched first and the screen
                // is launched from onResponse.
                getPrciceRule();
                break;
            case R.id.businessManager://商家管理
                startActivity(new Intent(this, BusiManagerActivity.class));
                break;
            case R.id.ridersManager: //骑手管理
                startActivity(new Intent(this, RidersManagerActivity.class));
                break;
            case R.id.cityNoticeBtn: //商家同城公告
                startActivity(new Intent(this, CityNoticeTeamActivity.class));
                break;
            case R.id.orderControl: //订单转单控制
                // Both extras come from setdata; if the team has not loaded yet they still hold
                // their initial values.
                Intent intent = new Intent(this, OrderControlActivity.class);
                intent.putExtra("teamId", teamIdS);
                intent.putExtra("odSwitchT", odSwitchT);
                startActivity(intent);
                break;
            case R.id.writeNotice: //写公告
                startActivity(new Intent(this, SuggestionActivity.class).putExtra("from", "gonggao"));//公告写在反馈
                break;
            case R.id.team_wallet: //战队钱包
                startActivity(new Intent(this, TeamWalletActivity.class).putExtra("teamId", teamIdS));
                break;
            case R.id.team_jiemeng:
                Intent intent_j = new Intent(this, WebActivity.class);
                intent_j.putExtra("title", "战队协议");
                intent_j.putExtra("url", ConstNumbers.URL.TEAM_AGREEMENT);
                ActivityUtils.startActivity(intent_j);
                break;
            case R.id.team_jieshao://战队介绍
                // Opens the introduction only when no TeamIntroduceActivity is already in the back
                // stack, so repeated taps do not stack copies.
                if (!ActivityUtils.isActivityExistsInStack(TeamIntroduceActivity.class)) {
                    startActivity(new Intent(this, TeamIntroduceActivity.class));
                }
                break;
            case R.id.team_leadRead://站长必读
                // Skipped whenever any WebActivity is in the stack, including one opened by the
                // agreement button above, since that branch makes no such check.
                if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)) {
                    Intent intent2 = new Intent(this, WebActivity.class);
                    intent2.putExtra("url", ConstNumbers.URL.LEADERREAD_AGREEMENT);
                    intent2.putExtra("title", "站长必读");
                    startActivity(intent2);
                }
                break;

        }
    }

    private void getTeam() {
        // Token comes from the "user" preferences. The apiSecret is derived from the api key, the
        // input built from that token, and ToJson.getDate(); GetJson then wraps token and secret
        // into the request body.
        String token = SPUtils.getInstance("user").getString("token");
        String apiKey = ConstNumbers.URL.api_key;//apiKey
        String input = InputToJson.getToken(token);
        String apiSecret = ToJson.getApiSecret(apiKey, input, ToJson.getDate());//apiSecret
        String reqStr = GetJson.getToken(token, apiSecret); // 整个json
        String url = "/appBuItm/viewTm.do";
        // The reply comes back through onResponse, with this path as the branch key.
        NewsPagerProtocol.loadData(this, url, reqStr, token, this);
    }

    private void jiesanDialog() {
        // Both texts use request code 1001, so onConfirm cannot tell them apart; jieSanTeam
        // rereads isJieSan_ing to choose the direction.
        if (isJieSan_ing) {
            DialogUtil.dialog3(this, "提示", "确认要取消解散战队？", "取消", "确定",
                    1001, this);
        } else {
            DialogUtil.dialog3(this, "提示", "确认要解散战队？", "取消", "确定",
                    1001, this);
        }


    }

    private void jieSanTeam() {
        // First call builds the popup with LoadingView.loading; later calls reshow the same
        // instance.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }

        String token = SPUtils.getInstance("user").getString("token");
        String apiKey = ConstNumbers.URL.api_key;//apiKey

        // Example: with a pending dissolution (isJieSan_ing true) the request sends optime "1" to
        // cancel it; otherwise it sends "0" to ask for dissolution.
        String optime = isJieSan_ing ? "1" : "0";

        String input = InputToJson.jieSanTeam(token, optime);

        String apiSecret = ToJson.getApiSecret(apiKey, input, ToJson.getDate());//apiSecret

        String reqStr = GetJson.jieSanTeam(token, optime, apiSecret); // 整个json

        String url = "/appBuItm/rmTeam.do";
        NewsPagerProtocol.loadData(this, url, reqStr, token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String path) {
        // Only the loading popup is cleared on failure; no message is shown and no state changes,
        // so the screen keeps whatever setdata last filled in.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String path) {

        // Dismissed for every path, even the viewTm and price requests that never showed it; the
        // null check covers the case where no dissolve request has run yet.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        switch (path) {
            case "/appBuItm/viewTm.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resultCode "01" counts as success; any other code shows the server's
                    // message and leaves the views as they were.
                    if (jsonObject.optString("resultCode").equals("01")) {//获取成功
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONObject tmInfo = data.optJSONObject("tmInfo");
                        setdata(tmInfo);

                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;


            case "/appBuItm/rmTeam.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {//获取成功

                        // isJieSan_ing still holds the state from before the request, so true here
                        // means a cancellation succeeded.
                        if (isJieSan_ing) {
                            ToastUtils.showShort("战队取消解散成功");
                            teamJieSan.setVisibility(View.GONE);
                        } else {
                            teamJieSan.setVisibility(View.VISIBLE);
                            ToastUtils.showShort("战队解散成功");
                        }
                        // The activity closes after a success in either direction.
                        finish();

                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case "/appBuItm/goPriceSetup.do":

                // Parsed with Gson into SetMoneyData, which becomes an extra for SetMoneyActivity;
                // resultCode "35" instead shows the server message and opens nothing.
                SetMoneyData setMoneyData = new Gson().fromJson(response, SetMoneyData.class);

                if (setMoneyData.getResultCode().equals("35")) {
                    ToastUtils.showShort(setMoneyData.getMessage());
                } else {

                    Intent intent = new Intent(this, SetMoneyActivity.class);
                    intent.putExtra("teamIdS", teamIdS);
                    intent.putExtra("data", setMoneyData);
                    // The launch is skipped while a SetMoneyActivity is already in the stack.
                    if (!ActivityUtils.isActivityExistsInStack(SetMoneyActivity.class)) {
                        ActivityUtils.startActivity(intent);
                    }

                }

                break;
        }
    }

    /**
     * Each field is written only when its string is non-empty; optString returns "" for a missing
     * key, so an absent field leaves that view's previous text in place rather than blanking it.
     */
    private void setdata(JSONObject data) {
        boolean isLongText = false;
        if (!StringUtils.isEmpty(data.optString("tm_id"))) {
            teamId.setText("ID:" + data.optString("tm_id"));
            teamIdS = data.optString("tm_id");
        }

        if (!StringUtils.isEmpty(data.optString("tm_name"))) {
            teamName.setText("" + data.optString("tm_name"));
            // A name longer than five characters, such as a six-character one, marks the header as
            // long. The text is only shrunk in the rmTeam "0" branch below, where the dissolution
            // label is also shown.
            if (data.optString("tm_name").length() > 5) {
                isLongText = true;
            }
        }


        if (!StringUtils.isEmpty(data.optString("phone"))) {
            team_creatUserPhone.setText("手机号:" + data.optString("phone"));
        }

        if (!StringUtils.isEmpty(data.optString("crUser"))) {
            team_creatUser.setText("创建者:" + data.optString("crUser"));
        }

        if (!StringUtils.isEmpty(data.optString("dayCnt"))) {
            team_creatdays.setText("创建:" + data.optString("dayCnt") + "天");
        }

        if (!StringUtils.isEmpty(data.optString("bussNum"))) {
            team_busNum.setText("商家:" + data.optString("bussNum") + "人");
        }

        if (!StringUtils.isEmpty(data.optString("riderNum"))) {
            team_ridersNum.setText("骑手:" + data.optString("riderNum") + "人");
        }

        if (!StringUtils.isEmpty(data.optString("rank"))) {
            team_sort.setText("" + data.optString("rank"));
        }

        if (!StringUtils.isEmpty(data.optString("dayProfit"))) {
            team_lossOrderNum.setText("" + data.optString("dayProfit"));
        }

        if (!StringUtils.isEmpty(data.optString("canOrderNum"))) {
            team_cancelOrderNum.setText("" + data.optString("canOrderNum"));
        }

        if (!StringUtils.isEmpty(data.optString("okOrderNum"))) {
            team_comOrderNum.setText("" + data.optString("okOrderNum"));
        }

        // rmTeam "0" marks a pending dissolution; any other value, or none, resets the flag, label
        // and title text to the normal state.
        if (!StringUtils.isEmpty(data.optString("rmTeam")) && data.optString("rmTeam").equals("0")) {
            isJieSan_ing = true;
            title_right.setText("取消解散");
            teamJieSan.setVisibility(View.VISIBLE);
            if (isLongText) {
                teamName.setTextSize(14);
                teamJieSan.setTextSize(14);
                teamId.setTextSize(14);
            }

        } else {
            isJieSan_ing = false;
            teamJieSan.setVisibility(View.GONE);
            title_right.setText("解散战队");
        }

        if (!StringUtils.isEmpty(data.optString("odSwitch"))) {
            odSwitchT = data.optString("odSwitch");
        }


        // Badge for shNum: "0" or empty hides it, "7" shows 7, and "150" is above 99 so it shows
        // "99+".
        if (!StringUtils.isEmpty(data.optString("shNum"))) {
            if (!data.optString("shNum").equals("0")) {
                home_mesNoRed.setVisibility(View.VISIBLE);
                if (Integer.parseInt(data.optString("shNum")) > 99) {
                    home_mesNoRed.setText("99+");
                } else {
                    home_mesNoRed.setText("" + data.optString("shNum"));
                }

            } else {
                home_mesNoRed.setVisibility(View.GONE);
            }
        } else {
            home_mesNoRed.setVisibility(View.GONE);
        }


    }

    @Override
    public void onConfirm(int type) {
        // Only request code 1001, the dissolve dialog, leads to a network call.
        if (type == 1001)
            jieSanTeam();
    }

    @Override
    public void onCancel(int type) {

    }


    /**
     * 获取价格规则并进入价格设置
     */
    private void getPrciceRule() {
        // Sends the current teamIdS with the token; the reply is handled in the goPriceSetup
        // branch of onResponse.
        String token = SPUtils.getInstance("user").getString("token", "");
        String apiKey = ConstNumbers.URL.api_key;
        String input = InputToJson.searchTeam(token, teamIdS);
        String apiSecret = ToJson.getApiSecret(apiKey, input, ToJson.getDate());
        String json = GetJson.searchTeam(token, teamIdS, apiSecret); // 整个json

        NewsPagerProtocol.loadData(this, "/appBuItm/goPriceSetup.do", json, token, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the data after returning from any screen opened
        // here, for example after OrderControlActivity changes the switch.
        getTeam();
    }

    /**
     * 收到刷新事件时重新获取战队信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData event) {

        // Only code 301 triggers a reload; other codes are ignored. ThreadMode.MAIN delivers the
        // event on the main thread.
        switch (event.getCode()) {

            case 301://刷新战队信息
                getTeam();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so EventBus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
