/*
 * Lets the leader choose the team's order collaboration mode, kept as the string odSwitchT: "Y"
 * for all-member collaboration, "N" for forbidden. The team id and initial value arrive as extras
 * from LeaderTeamActivity. A tap on either option asks for confirmation; onConfirm stores the
 * chosen value, setOrderControl posts it to /appBuItm/ordSwitch.do, and a success response redraws
 * the check marks from the stored value. The third option only shows a toast.
 */
package com.dradelio.hjbus.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderControlActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private ImageView xiezuo_lm;
    private ImageView xiezuo_no;
    private ImageView xiezuo_yes;
    private RelativeLayout xiezuo_noY;
    private RelativeLayout xiezuo_yesY;
    private RelativeLayout xiezuo_lmY;
    /**
     * Current switch value; set from the extra, then overwritten in onConfirm before
     * setOrderControl runs, so each request carries the value just chosen.
     */
    private String odSwitchT = "";
    private String teamId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_control);
        initView();
    }

    /**
     * Returns the same layout that onCreate sets directly.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_control;
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("协作设置");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Called here to set the back icon and the title, and to make this activity the listener
        // of the left control.
        initActionBar();
        xiezuo_lm = findViewById(R.id.xiezuo_lm);
        xiezuo_no = findViewById(R.id.xiezuo_no);
        xiezuo_yes = findViewById(R.id.xiezuo_yes);
        xiezuo_noY = findViewById(R.id.xiezuo_noY);
        xiezuo_yesY = findViewById(R.id.xiezuo_yesY);
        xiezuo_lmY = findViewById(R.id.xiezuo_lmY);

        xiezuo_noY.setOnClickListener(this);
        xiezuo_yesY.setOnClickListener(this);
        xiezuo_lmY.setOnClickListener(this);

        teamId = getIntent().getStringExtra("teamId");
        odSwitchT = getIntent().getStringExtra("odSwitchT");
        // Example: extra "Y" shows only the all-members mark and "N" only the forbidden mark; any
        // other value leaves the layout's default visibility.
        switch (odSwitchT) {
            case "Y":
                xiezuo_lm.setVisibility(View.GONE);
                xiezuo_yes.setVisibility(View.VISIBLE);
                xiezuo_no.setVisibility(View.GONE);
                break;
            case "N":
                xiezuo_lm.setVisibility(View.GONE);
                xiezuo_yes.setVisibility(View.GONE);
                xiezuo_no.setVisibility(View.VISIBLE);
                break;

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.xiezuo_lmY:
                ToastUtils.showShort("敬请期待中");
                break;
            case R.id.xiezuo_noY://禁止
                // Request codes 2001 and 2002 are how onConfirm tells the two choices apart.
                DialogUtil.dialog1(this, "提示", "确定要设置为禁止协作？", "取消", "确定",
                        2001, this);
                break;
            case R.id.xiezuo_yesY://全体
                DialogUtil.dialog1(this, "提示", "确定要设置为全体协作？", "取消", "确定",
                        2002, this);
                break;
        }
    }

    /**
     * 设置协作规则
     */
    private void setOrderControl() {
        String token = SPUtils.getInstance("user").getString("token", "");
        String apiKey = ConstNumbers.URL.api_key;
        String input = InputToJson.setOrderControl(token, teamId, odSwitchT);
        String apiSecret = ToJson.getApiSecret(apiKey, input, ToJson.getDate());
        String json = GetJson.setOrderControl(token, teamId, odSwitchT, apiSecret); // 整个json

        // The reply is handled in onResponse under this path; the leader screen picks up the new
        // value by reloading in its onResume.
        NewsPagerProtocol.loadData(this, "/appBuItm/ordSwitch.do", json, token, this);
    }


    /**
     * Failures are ignored and no message is shown.
     */
    @Override
    public void onError(Call call, Exception e, int id, String path) {

    }

    @Override
    public void onResponse(String response, int id, String path) {
        switch (path) {
            case "/appBuItm/ordSwitch.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // Redraws from odSwitchT, which already holds the value chosen in
                        // onConfirm, using the same mapping as initView.
                        switch (odSwitchT) {
                            case "Y":
                                xiezuo_lm.setVisibility(View.GONE);
                                xiezuo_yes.setVisibility(View.VISIBLE);
                                xiezuo_no.setVisibility(View.GONE);
                                break;
                            case "N":
                                xiezuo_lm.setVisibility(View.GONE);
                                xiezuo_yes.setVisibility(View.GONE);
                                xiezuo_no.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        // Any code other than "01" shows the server message and leaves the marks
                        // as they were.
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onConfirm(int type) {
        // 2001 (forbid) maps to "N" and 2002 (all) to "Y"; the value is stored before the request
        // so that both setOrderControl and the response handler read it.
        switch (type) {
            case 2001:
                odSwitchT = "N";
                setOrderControl();
                break;
            case 2002:
                odSwitchT = "Y";
                setOrderControl();
                break;
        }
    }

    @Override
    public void onCancel(int type) {

    }
}
