/*
 * Shows the team entry screen: each time it resumes it asks the server for the user's team status
 * and sets the two buttons from the returned flag, and a tap on the join button repeats that
 * request and opens the screen matching the flag. The create button opens a dialog that checks a
 * team name, shows the area held in GlobalVariable and sends both to the server. Both requests
 * carry a secret computed from the api key, the request input and the date, and both replies
 * arrive in onResponse, which tells them apart by URL and uses type to decide what a status reply
 * means. A Handler polls for the area after a location tap and closes the loading popup after a
 * timeout.
 */
package com.dradelio.hjbus.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.untils.EditUtils;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamCreatActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private RoundButton joinTeamBtn, creatTeamBtn;
    private ImageView team_img;
    /**
     * Kept so that a successful create reply can close the dialog; creatTeamDialog replaces it
     * with a new Dialog each time it runs.
     */
    private Dialog mdialog;
    private TextView curGpsAdr;
    private LinearLayout area_gps;
    private ImageView area_gpsimg;
    private long lastOnclicGpsTime; //上次点击位置获取的时间
    private BasePopupView loadingPopupView;
    private Animation rotateAnimation;
    /**
     * Delay in milliseconds before message 10004 closes the loading popup.
     */
    private int TIMEOUTCODE = 3000;
    private int type = 0; //用于在返回数据时做相应处理: 0 初始页面, 1 点击了加入按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_creat);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        joinTeamBtn = findViewById(R.id.joinTeamBtn);
        creatTeamBtn = findViewById(R.id.creatTeamBtn);
        team_img = findViewById(R.id.team_img);
        creatTeamBtn.setOnClickListener(this);
        joinTeamBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that a status reply arriving after a return to this screen only relabels the
        // buttons and does not navigate.
        type = 0; //恢复为初始状态
        getTeam();
    }


    @Override
    public void onClick(View v) {
        // A click is ignored whenever isFastClick returns true.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.joinTeamBtn:
                // type must be set before getTeam so that onResponse opens a screen instead of
                // only relabelling the buttons.
                type = 1;
                getTeam();
                break;
            case R.id.creatTeamBtn:
                creatTeamDialog();
                break;
        }
    }


    private void creatTeamDialog() {
        mdialog = null;
        mdialog = new Dialog(this, R.style.custom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_creatteam, null);
        mdialog.setContentView(view);
        final EditText teamName_edit = view.findViewById(R.id.teamName_edit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView tip_agree = view.findViewById(R.id.tip_agree);
        // These views are stored in fields because the Handler's 10002 case updates them later;
        // each new dialog overwrites them, so the handler always works on the most recent dialog.
        curGpsAdr = view.findViewById(R.id.curGpsAdr);
        area_gps = view.findViewById(R.id.area_gps);
        area_gpsimg = view.findViewById(R.id.area_gpsimg);

        // Prefill the area label when a code is already known; otherwise the layout's own text
        // stays.
        if (!StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
            curGpsAdr.setText(GlobalVariable.curProvince + " " + GlobalVariable.curCity + " " + GlobalVariable.curArea);
        }
        mdialog.setCanceledOnTouchOutside(true);

        //限制中文/字母/数字
        EditUtils.setEidtCheckLisner(teamName_edit, 1001);
        //禁止输入回车
        EditUtils.setEidtNoEnterLisner(teamName_edit);
        mdialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        tip_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(TeamCreatActivity.this, WebActivity.class);
                i.putExtra("title", "战队协议");
                i.putExtra("url", ConstNumbers.URL.TEAM_AGREEMENT);
                ActivityUtils.startActivity(i);
                mdialog.dismiss();
            }
        });

        // Starts a poll: records the tap time, queues the first 10002 check one second later,
        // spins the icon and posts an EventSelectAdr with code 30004 on the default EventBus.
        area_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastOnclicGpsTime = TimeUtils.getNowMills();
                handler.sendEmptyMessageDelayed(10002, 1000);
                rotateAnimation = AnimationUtils.loadAnimation(TeamCreatActivity.this, R.anim.anim);//加载动画
                area_gpsimg.startAnimation(rotateAnimation);//设置图片的动画效果
                EventBus.getDefault().post(new EventSelectAdr().setCode(30004));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // teamName is the raw text; the checks below run in order, and the first one that
                // fails shows a toast and stops. For example, "  " fails the empty check after
                // trimming, and "Team A" is rejected by the space check at the latest.
                String teamName = teamName_edit.getText().toString();
                if (StringUtils.isEmpty(teamName_edit.getText().toString().trim())) {
                    ToastUtils.showShort("请先填写要创建的战队名称");
                    return;
                }
                if (EmojiUtil.isEmoji(teamName_edit.getText().toString())) {
                    ToastUtils.showShort("战队名称中含有特殊字符,请重新输入");
                    return;
                }
                if (teamName_edit.getText().toString().contains("\n")) {
                    ToastUtils.showShort("战队名称中含有特殊字符,请重新输入");
                    return;
                }
                // Spaces anywhere in the name are rejected here, including leading or trailing
                // ones, before the trimmed value is sent.
                if (teamName_edit.getText().toString().contains(" ")) {
                    ToastUtils.showShort("战队名称中含有特殊字符,请重新输入");
                    return;
                }
                if (!EditUtils.isHanOrNum(teamName, 1001)) {
                    ToastUtils.showLong("输入内容含有特殊字符 ,请重新输入");
                    return;
                }

                // A name that passes every check still needs an area code, because the create
                // request includes it.
                if (StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
                    ToastUtils.showShort("获取位置失败,请手动刷新重新获取");
                    return;
                }
                subData(teamName_edit.getText().toString().trim());
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002: //检查位置是否获取完毕
                    // Re-polls every second while less than 2000 ms have passed since the tap and
                    // no area code is known. With a tap at t=0, the check near t=1000 finds 1000 <
                    // 2000 and queues another; the check near t=2000 usually finds 2000 or more
                    // elapsed and ends the poll.
                    if (TimeUtils.getNowMills() - lastOnclicGpsTime < 2000 && StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
                        handler.sendEmptyMessageDelayed(10002, 1000);
                    } else {
                        // The poll ends here either way: the label is refreshed only if a code
                        // arrived, and the spin is stopped.
                        if (!StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
                            curGpsAdr.setText(GlobalVariable.curProvince + " " + GlobalVariable.curCity + " " + GlobalVariable.curArea);
                        }
                        if (rotateAnimation != null) {
                            rotateAnimation.cancel();//不显示动画
                            area_gpsimg.clearAnimation();
                        }
                    }
                    break;
                // getTeam queues this TIMEOUTCODE ms after each status request. It dismisses the
                // popup if one was ever created, whether or not the reply has arrived.
                case 10004:  //请求超时,关闭加载框
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();
                    }
                    break;
            }
        }
    };

    private void getTeam() {
        // The timeout message is queued before the request is sent and is never removed, so it
        // fires even after a fast reply.
        handler.sendEmptyMessageDelayed(10004, TIMEOUTCODE);
        // The token comes from the "user" SharedPreferences store, and the secret covers the same
        // input that the body is built from, plus ToJson.getDate.
        String token = SPUtils.getInstance("user").getString("token");
        String input = InputToJson.getToken(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        String json = GetJson.getToken(token, api_secret);
        NewsPagerProtocol.loadData(TeamCreatActivity.this, "/appBuItm/viewTm.do", json, token, this);
    }

    private void subData(String teamName) {
        // The loading popup is created on first use and reused afterwards; onResponse and onError
        // dismiss it.
        if (null == loadingPopupView) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        String token = SPUtils.getInstance("user").getString("token");
        String input = InputToJson.createTeam(token, teamName, GlobalVariable.curAreaCode);
        // The secret is derived from the input built from the same token, name and area code that
        // go into the request body. Keep both argument lists in step.
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        String json = GetJson.createTeam(token, teamName, GlobalVariable.curAreaCode, api_secret);
        NewsPagerProtocol.loadData(this, "/appBuItm/crTm.do", json, token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // A failure only closes the popup; no message is shown and type keeps its value.
        if (null != loadingPopupView) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Dismissed before the URL is checked, so a reply to either request closes it.
        if (null != loadingPopupView) {
            loadingPopupView.dismiss();
        }
        switch (url) {
            case "/appBuItm/viewTm.do":
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("resultCode");
                    // Only resultCode "01" is treated as success; any other code shows the
                    // server's message text.
                    if (code.equals("01")) {
                        JSONObject data = json.optJSONObject("data");
                        String flag = data.optString("flag");
                        // type decides what the flag means here: 0 only sets the buttons, and 1
                        // opens a screen.
                        switch (type) {
                            case 0: //如果直接初始页面没有点击加入
                                // Flag "0" shows the create button and the join label; any other
                                // flag hides the create button and shows the enter label.
                                if (flag.equals("0")) {
                                    creatTeamBtn.setVisibility(View.VISIBLE);
                                    joinTeamBtn.setText("加入战队");
                                } else {
                                    creatTeamBtn.setVisibility(View.GONE);
                                    joinTeamBtn.setText("进入战队");
                                }
                                break;
                            case 1: //如果点击了加入按钮
                                // Flags "0" to "3" each map to one screen, and any other value
                                // opens nothing; the stack check stops a second copy of a screen
                                // from being started.
                                if (flag.equals("0")) {
                                    if (!ActivityUtils.isActivityExistsInStack(JoinTeamActivity.class)) {
                                        ActivityUtils.startActivity(new Intent(this, JoinTeamActivity.class));
                                    }
                                } else if (flag.equals("1")) {
                                    if (!ActivityUtils.isActivityExistsInStack(TeamActivity.class)) {
                                        ActivityUtils.startActivity(new Intent(this, TeamActivity.class));
                                    }
                                } else if (flag.equals("2")) {
                                    if (!ActivityUtils.isActivityExistsInStack(LeaderTeamActivity.class)) {
                                        ActivityUtils.startActivity(new Intent(this, LeaderTeamActivity.class));
                                    }
                                } else if (flag.equals("3")) {
                                    if (!ActivityUtils.isActivityExistsInStack(TeamApplyingActivity.class)) {
                                        ActivityUtils.startActivity(new Intent(this, TeamApplyingActivity.class));
                                    }
                                }
                                break;
                        }
                    } else {
                        String message = json.optString("message");
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appBuItm/crTm.do":
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("resultCode");
                    if (code.equals("01")) {
                        // On success the create dialog is closed and LeaderTeamActivity is opened,
                        // unless it is already on the stack.
                        if (mdialog != null) {
                            mdialog.dismiss();
                        }
                        if (!ActivityUtils.isActivityExistsInStack(LeaderTeamActivity.class)) {
                            ActivityUtils.startActivity(new Intent(this, LeaderTeamActivity.class));
                        }
                    } else {
                        String message = json.optString("message");
                        ToastUtils.showLong(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
