/*
 * Shows the user's team record loaded from the viewTm.do endpoint, and lets the user dial the
 * leader, leave the team or open the feedback screen. Each request builds an API secret from the
 * token stored under "user" and sends it through NewsPagerProtocol with this activity as the
 * callback. onResponse then routes each result by its endpoint path. The leader's phone is kept in
 * a field that only setData fills, and the call button checks it first. Dialog confirmations come
 * back through onConfirm, keyed by tag 1001 (dial) or 1002 (leave).
 */
package com.dradelio.hjbus.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.setup.SuggestionActivity;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private RoundButton team_sugest;
    private RoundButton team_callLeader;
    private RelativeLayout rl_left_imageview;
    private TextView title_rightText;
    private TextView teamName;
    private TextView teamId;
    private TextView teamLeaderName;
    private TextView teamLeaderPhone;
    private TextView team_creatdays;
    private TextView teamNotice;
    private TextView teamNotice1;
    private TextView team_rank;
    private RelativeLayout empty_Lay;
    private TextView empty_tip;
    /**
     * Stays empty until a view response carries a non-empty "phone". While it is empty, the call
     * button shows a toast instead of the dial dialog, so a failed or pending load cannot open a
     * dialog with no number.
     */
    private String phone = "";
    /**
     * Created on the first exit request and reused after that. Both network callbacks dismiss it
     * only if it exists, because the initial team load never shows it.
     */
    private BasePopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_team);
        initView();
    }

    /**
     * Binds the views, sets the fixed header and empty-notice texts, and makes this activity the
     * click listener for all four controls. The team load starts last because its response writes
     * into these views.
     */
    private void initView() {
        empty_Lay = findViewById(R.id.empty_Lay);
        rl_left_imageview = findViewById(R.id.rl_left_imageview);
        empty_tip = findViewById(R.id.empty_tip);
        team_sugest = findViewById(R.id.team_sugest);
        team_callLeader = findViewById(R.id.team_callLeader);
        title_rightText = findViewById(R.id.title_rightText);
        teamName = findViewById(R.id.teamName);
        teamId = findViewById(R.id.teamId);
        teamLeaderName = findViewById(R.id.teamLeaderName);
        teamLeaderPhone = findViewById(R.id.teamLeaderPhone);
        team_creatdays = findViewById(R.id.team_creatdays);
        teamNotice = findViewById(R.id.teamNotice);
        teamNotice1 = findViewById(R.id.teamNotice1);
        team_rank = findViewById(R.id.team_rank);
        title_rightText = findViewById(R.id.title_rightText);
        title_rightText.setText("退出战队");
        empty_tip.setText("暂无公告");
        team_sugest.setOnClickListener(this);
        team_callLeader.setOnClickListener(this);
        title_rightText.setOnClickListener(this);
        rl_left_imageview.setOnClickListener(this);
        getTeam();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so a double tap cannot open two dialogs or start the feedback
        // screen twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview://左上角返回
                finish();
                break;
            case R.id.team_callLeader://电话给战队长
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("数据异常,请重新搜索尝试");
                    return;
                }
                callPhone();
                break;
            case R.id.title_rightText://退出战队
                exitTeamDialog();
                break;
            case R.id.team_sugest://意见反馈
                // Opens the feedback screen only when none is already in the stack, which avoids
                // stacking duplicates. The "from" extra tells it that it was opened from this
                // screen.
                if (!ActivityUtils.isActivityExistsInStack(SuggestionActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, SuggestionActivity.class).putExtra("from", "team"));
                }
                break;

        }
    }

    private void callPhone() {
        // Tag 1001 ties the confirm button back to the dial branch in onConfirm.
        DialogUtil.dialog1(this, "拨打电话", phone, "取消", "拨打", 1001, this);
    }

    private void exitTeamDialog() {
        // Tag 1002 sends the confirm button to exitTeam, and cancelling does nothing.
        DialogUtil.dialog3(this, "退出战队", "您确定要退出战队？", "取消", "退出", 1002, this);
    }

    private void getTeam() {
        String token = SPUtils.getInstance("user").getString("token");
        String input = InputToJson.getToken(token);
        // The secret is built from the API key, the token payload and the current date, and it is
        // computed again for each request.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appBuItm/viewTm.do", GetJson.getToken(token, apiSecret), token, this);
    }

    private void exitTeam() {//退出战队
        // The loading popup appears before sending and stays until onResponse or onError dismisses
        // it.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else loadingPopupView.show();
        String token = SPUtils.getInstance("user").getString("token");
        String input = InputToJson.getToken(token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appBuItm/exitTm.do", GetJson.getToken(token, apiSecret), token, this);
    }

    @Override
    public void onError(Call call, Exception e, int tag, String url) {
        // A failure only clears the popup; no message is shown and the screen keeps its current
        // content.
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
    }

    @Override
    public void onResponse(String response, int tag, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        // The path string passed to loadData comes back as url, so each case must match that
        // string exactly.
        switch (url) {
            case "/appBuItm/exitTm.do"://退出战队
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A resultCode of "01" means success and closes the screen; any other code
                    // shows the server's message.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("已退出战队");
                        finish();
                    } else ToastUtils.showShort(jsonObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appBuItm/viewTm.do"://查看战队
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Only the tmInfo object inside data is rendered.
                        setData(data.optJSONObject("tmInfo"));
                    } else ToastUtils.showShort(jsonObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * optString returns "" for absent keys, so each label is overwritten only when its value is
     * non-empty. Missing keys leave the layout's default text in place.
     */
    private void setData(JSONObject jsontmInfo) {//填充战队信息
        if (!StringUtils.isEmpty(jsontmInfo.optString("crUser")))
            teamLeaderName.setText("创建者:" + jsontmInfo.optString("crUser"));
        if (!StringUtils.isEmpty(jsontmInfo.optString("rank")))
            team_rank.setText("战队排名:" + jsontmInfo.optString("rank"));
        if (!StringUtils.isEmpty(jsontmInfo.optString("phone"))) {
            teamLeaderPhone.setText("手机号:" + jsontmInfo.optString("phone"));
            phone = jsontmInfo.optString("phone");
        }

        // dialogNotice collects notice lines only to decide whether the empty-notice layout is
        // hidden; its text is never shown. For example, rmTeam "0" with no announcement gives one
        // line, so the placeholder is hidden.
        String dialogNotice = "";
        if (!StringUtils.isEmpty(jsontmInfo.optString("rmTeam")))
            if (jsontmInfo.optString("rmTeam").equals("0")) {
                dialogNotice += "* 战队正在解散中，如有问题请联系队长！！!\n";
                teamNotice1.setText("战队正在解散中，有问题即时联系队长！");
                DialogUtil.dialog3(this, "提示", "战队正在解散中，有问题即时联系队长！", "", "确定", 2001, this);
            }

        if (!StringUtils.isEmpty(jsontmInfo.optString("announcement"))) {
            teamNotice.setText(jsontmInfo.optString("announcement"));
            dialogNotice += "* " + jsontmInfo.optString("announcement");
        }
        if (!StringUtils.isEmpty(dialogNotice))
            empty_Lay.setVisibility(View.GONE);
        else empty_Lay.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(jsontmInfo.optString("tm_id")))
            teamId.setText("ID:" + jsontmInfo.optString("tm_id"));
        if (!StringUtils.isEmpty(jsontmInfo.optString("tm_name")))
            teamName.setText(jsontmInfo.optString("tm_name"));
        if (!StringUtils.isEmpty(jsontmInfo.optString("dayCnt")))
            team_creatdays.setText("创建:" + jsontmInfo.optString("dayCnt") + "天");
    }

    @Override
    public void onConfirm(int tag) {
        switch (tag) {
            case 1001://拨打电话
                PhoneUtils.dial(phone);
                break;
            case 1002://退出战队
                exitTeam();
                break;
        }
    }

    @Override
    public void onCancel(int tag) {

    }
}
