/*
 * Shown while the user's request to join a team is pending. It loads the team record from
 * viewTm.do, displays the first entry of tmInfoList, and lets the user dial the leader or withdraw
 * the request through outTmApply.do. Requests use the same token-plus-secret pattern, and
 * onResponse dispatches on the endpoint path. setData fills the phone and team id fields, and
 * cancelApply depends on the id. The screen also receives EventBus string events and closes itself
 * when "joinTeamPass" or "joinTeamNo" arrives.
 */
package com.dradelio.hjbus.team;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.R;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamApplyingActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private TextView teamApply_teamname;
    private TextView teamApply_teamId;
    private TextView joinT_leaderName;
    private TextView teamApply_leaderPhone;
    private RoundButton teamApply_phone;
    private RoundButton teamApply_cancel;
    private String phone = "";
    /**
     * Filled only from a view response; until then cancelApply refuses to send the withdrawal.
     */
    private String teamId = "";
    private BasePopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_team_applying);
        initView();
    }

    private void initView() {
        // Registers during onCreate, matched by the unregister call in onDestroy, so events reach
        // only a live screen.
        EventBus.getDefault().register(this);
        teamApply_teamname = findViewById(R.id.teamApply_teamname);
        teamApply_teamId = findViewById(R.id.teamApply_teamId);
        joinT_leaderName = findViewById(R.id.joinT_leaderName);
        teamApply_leaderPhone = findViewById(R.id.teamApply_leaderPhone);
        teamApply_phone = findViewById(R.id.teamApply_phone);
        teamApply_cancel = findViewById(R.id.teamApply_cancel);

        teamApply_phone.setOnClickListener(this);
        teamApply_cancel.setOnClickListener(this);
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        getTeam();
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview://左上角返回
                finish();
                break;
            case R.id.teamApply_cancel://取消申请
                cancelApply();
                break;
            case R.id.teamApply_phone://打电话
                // Tag 1001 sends the confirm button to the dial intent in onConfirm.
                DialogUtil.dialog1(this, "打电话", phone, "取消", "打电话", 1001, this);
                break;
        }
    }

    private void getTeam() {
        String token = SPUtils.getInstance("user").getString("token");
        String input = InputToJson.getToken(token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appBuItm/viewTm.do", GetJson.getToken(token, apiSecret), token, this);
    }

    private void cancelApply() {//取消申请
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else loadingPopupView.show();
        // The popup is shown before this check, so the empty-id branch has to dismiss it itself
        // before returning.
        if (StringUtils.isEmpty(teamId)) {
            loadingPopupView.dismiss();
            ToastUtils.showLong("申请失败,请返回重试");
            return;
        }
        String token = SPUtils.getInstance("user").getString("token");
        // Unlike the view request, this secret is computed over a payload that holds both the
        // token and the team id.
        String input = InputToJson.cancelApplyTeam(token, teamId);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appBuItm/outTmApply.do", GetJson.cancelApplyTeam(token, teamId, apiSecret), token, this);
    }

    @Override
    public void onError(Call call, Exception e, int tag, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
    }

    @Override
    public void onResponse(String response, int tag, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        switch (url) {
            case "/appBuItm/outTmApply.do"://取消申请战队
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A resultCode of "01" means the withdrawal succeeded; any other code shows
                    // the server's message and keeps the screen open.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        finish();
                        ToastUtils.showLong("取消申请成功");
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
                        JSONArray jsonArray = data.optJSONArray("tmInfoList");
                        // Only the first entry of tmInfoList is shown.
                        setData(jsonArray.getJSONObject(0));
                    } else ToastUtils.showShort(jsonObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds two combined labels and always sets them, so they become blank when both of their
     * fields are empty. For example, tm_name "T1" with tm_id "88" gives "T1  ID:88". The same id
     * with no name gives "  ID:88", and the id is still stored for cancelling.
     */
    private void setData(JSONObject jsonObject) {
        String leader = "";
        if (!StringUtils.isEmpty(jsonObject.optString("rider_name")))
            leader += "创建者:" + jsonObject.optString("rider_name");
        if (!StringUtils.isEmpty(jsonObject.optString("phone_number"))) {
            leader += "  手机号:" + jsonObject.optString("phone_number");
            phone = jsonObject.optString("phone_number");
        }
        joinT_leaderName.setText(leader);

        String team = "";
        if (!StringUtils.isEmpty(jsonObject.optString("tm_name")))
            team += jsonObject.optString("tm_name");
        if (!StringUtils.isEmpty(jsonObject.optString("tm_id"))) {
            team += "  ID:" + jsonObject.optString("tm_id");
            teamId = jsonObject.optString("tm_id");
        }
        teamApply_teamname.setText(team);

    }

    @Override
    public void onConfirm(int tag) {
        switch (tag) {
            case 1001://拨打电话
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCancel(int tag) {

    }

    /**
     * Runs on the main thread because it calls finish. Both approval and rejection close the
     * pending screen, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(String values) {
        switch (values) {
            case "joinTeamPass"://申请通过
            case "joinTeamNo":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
