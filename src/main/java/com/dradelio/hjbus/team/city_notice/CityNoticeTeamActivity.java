/*
 * Shows, submits and deletes a single city-wide notice for the team, and closes the screen after a
 * successful submit or delete. initView reads the token from the "user" preferences, wires a
 * remaining-characters counter to the text box and requests the current notice. Each request signs
 * its input with ToJson.getApiSecret, using the api key, the input JSON and the current date, then
 * sends it through NewsPagerProtocol.loadData with this activity as callback. onResponse picks the
 * handling by request path. The review flag (ckFlag) in the loaded notice decides whether the text
 * can be edited and whether the delete button shows.
 */
package com.dradelio.hjbus.team.city_notice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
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

/**
 * The token and the three view fields are shared by initView, the request methods and the response
 * callback, so they must be set before any response arrives.
 */
public class CityNoticeTeamActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private String token;
    private EditText content_edit;
    private TextView state;
    private RoundButton removeBtn;
    public CityNoticeTeamActivity() {
        // The token starts as an empty string, so it is non-null before initView replaces it with
        // the stored value, which itself defaults to an empty string.
        token = "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_notice_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_notice_team);
        // initView runs after setContentView because it looks up views by id, and they only exist
        // once the layout is set.
        initView();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("全市招聘");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // The token is read before getCityNoticeTeam at the end of this method, because that
        // request is built from it.
        token = SPUtils.getInstance("user").getString("token","");
        content_edit = findViewById(R.id.content_edit);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        removeBtn = findViewById(R.id.removeBtn);
        TextView rest_text = findViewById(R.id.rest_text);// 剩余字
        state = findViewById(R.id.state);
        removeBtn.setOnClickListener(this);
        // 监听字数
        content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int maxLength = 40;
                // The remaining count is 40 minus the current length; for example, 12 typed
                // characters give 28. Only the label uses the 40; this code does not cut the text.
                int sum = maxLength - content_edit.getText().toString().length();
                rest_text.setText("还剩" + sum + "个字");
            }
        });
        // The notice is loaded last, after every view is found, because its response writes into
        // content_edit, state and removeBtn.
        getCityNoticeTeam();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot send
        // two requests or open two dialogs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.removeBtn:
                // 2001 is the action code the dialog hands back to onConfirm, which deletes only
                // for this value; cancelling does nothing.
                DialogUtil.dialog1(this, "温馨提示", "您确定要删除此条公告？", "取消", "清除", 2001, this);
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.submitBtn:
                if (StringUtils.isEmpty(content_edit.getText().toString())) {
                    ToastUtils.showShort("请输入您的全市公告");
                }else{
                    setCityNoticeTeam(content_edit.getText().toString());
                }
                break;
        }
    }
    // 设置全市公告
    private void setCityNoticeTeam(String content){
        // The signed input is built from the same token and content as the request body on the
        // next line, so the signature covers exactly what is sent.
        String input = InputToJson.setCityNoticeTeam(token, content);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appBuItm/crCyNotice.do", GetJson.setCityNoticeTeam(token, content,apiSecret), token, this);
    }
    // 查看全市公告
    private void getCityNoticeTeam() {
        String input = InputToJson.getToken(token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appBuItm/vwCyNotice.do", GetJson.getToken(token, apiSecret), token, this);
    }
    // 删除全市公告
    private void removeCityNoticeTeam(){
        String input = InputToJson.getToken(token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input ,ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appBuItm/delCyNotice.do",GetJson.getToken(token,apiSecret),token,this);
    }
    @Override
    public void onResponse(String response, int id, String url) {
        // The path must match, character for character, the one passed to loadData; an unmatched
        // path is ignored.
        switch (url) {
            case "/appBuItm/vwCyNotice.do": {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any resultCode other than "01", including a missing one, only shows the
                    // server's message and leaves the screen as it is.
                    if (!jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    } else {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String ckFlag = data.optString("ckFlag");//审核状态
                        String notice = data.optString("notice");//公告
                        // The box is filled only when a notice exists, so a team with no notice
                        // starts with an empty box.
                        if(!StringUtils.isEmpty(notice))
                            content_edit.setText(notice);
                        if(!StringUtils.isEmpty(ckFlag)){
                            state.setVisibility(View.VISIBLE);
                            // Under review ("0"), the text is locked and the control row is
                            // hidden, so neither submit nor delete is possible. Approved ("1") and
                            // rejected ("2") show the delete button. Any other non-empty value
                            // shows the status line with its text unchanged.
                            switch (ckFlag) {
                                case "0":
                                    state.setText("状态:审核中");
                                    content_edit.setEnabled(false);
                                    findViewById(R.id.controlLay).setVisibility(View.GONE);
                                    break;
                                case "1":
                                    state.setText("状态:审核通过");
                                    removeBtn.setVisibility(View.VISIBLE);
                                    break;
                                case "2":
                                    state.setText("状态:审核驳回");
                                    removeBtn.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "/appBuItm/delCyNotice.do":
            // Create and delete share one handler: on success, a toast is shown and the screen
            // closes, so the notice is loaded again the next time the screen opens.
            case "/appBuItm/crCyNotice.do": {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    } else {
                        ToastUtils.showShort("操作成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onConfirm(int action) {
        if (2001 == action)
            removeCityNoticeTeam();
    }

    @Override
    public void onCancel(int action) {

    }
}
