/*
 * Lets a user find a team by name or ID, apply to join it, or phone its leader. A search tap
 * clears the earlier result, checks that the input is non-empty and has no emoji, and posts a
 * signed request to /appBuItm/searchTm.do. onResponse routes replies by URL, and setData fills the
 * result card and stores teamId and phone. The join button needs that teamId and posts it to
 * /appBuItm/inTmApply.do; on result code "01" it finishes the screen. The phone button opens a
 * confirm dialog with id 1001, and confirming dials the stored number.
 */
package com.dradelio.hjbus.team;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinTeamActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private EditText joinT_searchKey;
    private RoundButton joinT_joinBtn;
    private RoundButton joinT_phone;
    private TextView joinT_teamname;
    private TextView joinT_teamId;
    private TextView joinT_leaderName;
    private TextView joinT_leaderPhone;
    private RelativeLayout joinT_teamlay;
    private TextView search_team;
    /**
     * Empty until a search returns a team ID, and emptied again at the start of every search;
     * joinTeam refuses to run while it is empty.
     */
    private String teamId = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_team);
        initView();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("加入战队");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        joinT_searchKey = findViewById(R.id.joinT_searchKey);
        joinT_joinBtn = findViewById(R.id.joinT_joinBtn);
        joinT_phone = findViewById(R.id.joinT_phone);
        joinT_teamname = findViewById(R.id.joinT_teamname);
        joinT_teamId = findViewById(R.id.joinT_teamId);
        joinT_leaderName = findViewById(R.id.joinT_leaderName);
        joinT_leaderPhone = findViewById(R.id.joinT_leaderPhone);
        joinT_teamlay = findViewById(R.id.joinT_teamlay);
        search_team = findViewById(R.id.search_team);
        joinT_joinBtn.setOnClickListener(this);
        joinT_phone.setOnClickListener(this);
        search_team.setOnClickListener(this);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_team;
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.search_team:
                // Clearing teamId and hiding the card first means a rejected or empty search
                // cannot leave the previous team ready to join.
                teamId = "";
                joinT_teamlay.setVisibility(View.GONE);
                if (StringUtils.isEmpty(joinT_searchKey.getText().toString())) {
                    ToastUtils.showShort("请先输入战队名称或ID");
                } else {
                    if (EmojiUtil.isEmoji(joinT_searchKey.getText().toString())) {
                        ToastUtils.showShort("战队名称或ID含有特殊字符,请重新输入");
                    } else {
                        searchTeam();
                    }
                }
                break;
            case R.id.joinT_joinBtn:
                joinTeam();
                break;
            case R.id.joinT_phone:
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("数据异常,请重新搜索尝试");
                } else {
                    callPhone();
                }
                break;
                default:
                    break;
        }
    }

    //搜索战队
    private void searchTeam() {
        // The token comes from the "user" SharedPreferences file, and the same value goes into the
        // signed input, the request body and loadData.
        String token = SPUtils.getInstance("user").getString("token");
        String inputjson = InputToJson.searchTeam(token, joinT_searchKey.getText().toString().trim());
        // The secret is computed over the InputToJson form of token and trimmed key. GetJson then
        // builds the body that is actually sent, carrying that secret, so both calls must use the
        // same key text.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputjson, ToJson.getDate());
        String json = GetJson.searchTeam(token, joinT_searchKey.getText().toString().trim(), secret);
        // The path string is also the routing key in onResponse, so it must match the case label
        // exactly.
        NewsPagerProtocol.loadData(context, "/appBuItm/searchTm.do", json, token, this);
    }

    //加入战队
    private void joinTeam() {
        if (StringUtils.isEmpty(teamId)) {
            ToastUtils.showShort("请先输入战队ID搜索加入");
        } else {
            // This checks the search box as it is now, which may differ from the text that found
            // teamId.
            if (EmojiUtil.isEmoji(joinT_searchKey.getText().toString())) {
                ToastUtils.showShort("战队名称或ID含有特殊字符,请重新输入");
            } else {
                String token = SPUtils.getInstance("user").getString("token");
                // Joining reuses the search builders, with teamId in place of the typed key.
                String inputjson = InputToJson.searchTeam(token, teamId);
                String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputjson, ToJson.getDate());
                String json = GetJson.searchTeam(token, teamId, secret);
                NewsPagerProtocol.loadData(context, "/appBuItm/inTmApply.do", json, token, this);
            }
        }
    }
    //拨打电话
    private void  callPhone(){
        // 1001 is the checkId handed back to onConfirm and onCancel.
        DialogUtil.dialog1(context,"拨打电话",phone,"取消","拨打", 1001,this);
    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url){
            case "/appBuItm/searchTm.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string for a missing key, so a reply without
                    // resultCode takes the else branch and shows its message.
                    if (jsonObject.optString("resultCode").equals("01")){
                        setData(jsonObject.optJSONObject("data").optJSONObject("tmInfo"));
                    }else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appBuItm/inTmApply.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")){
                        ToastUtils.showShort("申请已提交");
                        // After a successful application the screen closes, so no second apply can
                        // be sent from it.
                        finish();
                    }else {
                        ToastUtils.showLong(jsonObject.optString("message"));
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
    public void onError(Call call, Exception e, int id, String url) {

    }

    /**
     * tm_id alone decides whether a team was found. When it is missing or empty, optString gives
     * an empty string, so the card is hidden, a toast is shown, and the method returns before
     * touching names or phone. teamId then stays empty from the search reset. Otherwise every
     * field is overwritten, and a missing value becomes blank text, so nothing from an earlier
     * result remains.
     */
    private void setData(JSONObject jsonObject){
        String tmNameStr = jsonObject.optString("tm_name");
        String tmIdStr = jsonObject.optString("tm_id");
        String riderNameStr = jsonObject.optString("rider_name");
        String phoneNumberStr = jsonObject.optString("phone_number");
        if (!StringUtils.isEmpty(tmIdStr)){
            joinT_teamId.setText("ID:" + tmIdStr);
            teamId = tmIdStr;
            joinT_teamlay.setVisibility(View.VISIBLE);
        }else {
            joinT_teamlay.setVisibility(View.GONE);
            ToastUtils.showShort("未检索到战队,请确认后重新搜索");
            return;
        }
        if (!StringUtils.isEmpty(riderNameStr)){
            joinT_leaderName.setText(riderNameStr);
        }else {
            joinT_leaderName.setText("");
        }
        if (!StringUtils.isEmpty(tmNameStr)){
            joinT_teamname.setText(tmNameStr);
        }else {
            joinT_teamname.setText("");
        }
        if (!StringUtils.isEmpty(phoneNumberStr)){
            joinT_leaderPhone.setText(phoneNumberStr);
            // phone is emptied when the result has no number. The call button checks that it is
            // non-empty before dialing.
            phone = phoneNumberStr;
        }else {
            joinT_leaderPhone.setText("");
            phone = "";
        }
    }

    @Override
    public void onConfirm(int checkId) {
        // Only the dialog opened with id 1001 in callPhone dials. PhoneUtils.dial opens the dialer
        // with phone filled in, which callPhone only allows when phone is non-empty.
        if (checkId == 1001){
            PhoneUtils.dial(phone);
        }
    }

    @Override
    public void onCancel(int checkId) {

    }
}
