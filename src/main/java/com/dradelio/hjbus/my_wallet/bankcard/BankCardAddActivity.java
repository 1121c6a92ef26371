/*
 * Collects cardholder name, card number and ID number to bind a bank card, showing the issuing
 * bank and a server-supplied tip along the way. On creation it requests /appIBuss/showBussInfo.do
 * for the tip text; while the card number is typed, each edit that leaves at least 12 characters
 * queries /appIBuss/ckBank.do, whose reply shows or hides the bank-name row. The next button
 * validates the fields and the agreement state in isAgree before posting /appIBuss/mapBk.do. Every
 * reply arrives in onResponse, routed by URL path; a failed bind opens a dialog whose confirm
 * (request id 3001) clears the card and ID fields.
 */
package com.dradelio.hjbus.my_wallet.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.home.UserInfoBean;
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

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private EditText addBank_username,addBank_cardNo,addBank_IDcardNo;
    private ImageView agree_img;
    private TextView tip,bankName;
    private RoundButton addBank_next;
    /**
     * Starts false, so the user must tap the agreement row once before submitting; it also selects
     * which checkbox image is shown.
     */
    private boolean isAgree = false;
    private LinearLayout bankName_lay;
    private View bankName_line;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        addBank_next=findViewById(R.id.addBank_next);
        addBank_username=findViewById(R.id.addBank_username);
        addBank_cardNo=findViewById(R.id.addBank_cardNo);
        addBank_IDcardNo=findViewById(R.id.addBank_IDcardNo);
        agree_img=findViewById(R.id.agree_img);
        tip=findViewById(R.id.tip);
        bankName=findViewById(R.id.bankName);
        bankName_lay=findViewById(R.id.bankName_lay);
        bankName_line=findViewById(R.id.bankName_line);

        addBank_next.setOnClickListener(this);
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        findViewById(R.id.agree_lay).setOnClickListener(this);

        // Fires after every edit, so typing a 19-digit number one digit at a time sends eight
        // ckBank.do lookups (lengths 12 through 19), each reply overwriting the bank-name row.
        addBank_cardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(addBank_cardNo.getText().toString())){
                    return;
                }
                // 12 characters is the same minimum the submit check enforces.
                if (addBank_cardNo.getText().toString().length()<12){
                    return;
                }
                getBankNameByCard();
            }
        });

        // The tip is fetched once per creation, not on resume.
        getTip();
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;

        switch (v.getId()){
            case R.id.addBank_next:
                // Checks run in order and stop at the first failure, so one toast appears: name,
                // card number present, card number at least 12 characters, ID number, then
                // agreement.
                if (StringUtils.isEmpty(addBank_username.getText().toString())){
                    ToastUtils.showShort("请输入持卡人姓名");
                    return;
                }else  if (StringUtils.isEmpty(addBank_cardNo.getText().toString())){
                    ToastUtils.showShort("请输入银行卡号");
                    return;
                }else if (addBank_cardNo.getText().toString().length()<12) {
                    ToastUtils.showShort("请输入正确的银行卡号");
                    return;
                }else if (StringUtils.isEmpty(addBank_IDcardNo.getText().toString())){
                    ToastUtils.showShort("请输入身份证号");
                    return;
                }else if (!isAgree){
                    ToastUtils.showShort("需要先同意用户协议");
                    return;
                }
                // The emoji check runs after the presence checks, so it only ever sees a non-empty
                // name.
                if(EmojiUtil.isEmoji(addBank_username.getText().toString())){
                    ToastUtils.showShort("持卡人姓名中含有特殊字符,请重新输入");
                    return;
                }

                addBankCard();
                break;

            case R.id.agreeBtn:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                // Opens the agreement page only when no WebActivity is already in the stack.
                if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)){
                    ActivityUtils.startActivity(intent);
                }
                break;

            case R.id.agree_lay:
                // Flips isAgree and swaps the image: select1 for agreed, select2 for not agreed.
                if (isAgree){
                    isAgree=false;
                    Glide.with(BankCardAddActivity.this).load(R.mipmap.select2).into(agree_img);
                }else {
                    isAgree=true;
                    Glide.with(BankCardAddActivity.this).load(R.mipmap.select1).into(agree_img);
                }
                break;

            case R.id.rl_left_imageview:
                finish();
                break;
        }

    }

    /**
     *添加银行卡
     */
    private void addBankCard(){
        // Token is read from the "user" SPUtils store and used in the signed JSON, the request
        // body and as loadData's token argument.
        String token = SPUtils.getInstance("user").getString("token");
        // The signed JSON and the GetJson body are both built from the same three trimmed field
        // values.
        String jsons =InputToJson.addBankCard(token,
                addBank_username.getText().toString().trim(),
                addBank_cardNo.getText().toString().trim(),
                addBank_IDcardNo.getText().toString().trim()
        );
        // signKey is derived from the API key, this payload and ToJson.getDate(), then sent inside
        // the request body.
        String signKey = ToJson.getApiSecret(ConstNumbers.URL.api_key,jsons, ToJson.getDate());
        NewsPagerProtocol.loadData(this,"/appIBuss/mapBk.do",
                GetJson.addBankCard(token,
                        addBank_username.getText().toString().trim(),
                        addBank_cardNo.getText().toString().trim(),
                        addBank_IDcardNo.getText().toString().trim(),signKey),
                token,this);
    }

    /**
     *获取银行名字
     */
    private void getBankNameByCard(){
        String token = SPUtils.getInstance("user").getString("token");
        String jsons =InputToJson.getBankName(token,
                addBank_cardNo.getText().toString().trim()
        );
        // Same signing pattern as addBankCard, over the trimmed card number only.
        String signKey = ToJson.getApiSecret(ConstNumbers.URL.api_key,jsons, ToJson.getDate());
        NewsPagerProtocol.loadData(this,"/appIBuss/ckBank.do",
                GetJson.getBankName(token,
                        addBank_cardNo.getText().toString().trim(),signKey),
                token,this);
    }

    /**
     * 获取页面提示
     */
    private void getTip(){
        String token = SPUtils.getInstance("user").getString("token");
        String jsons = InputToJson.getShowActivityData(token);
        String signKey = ToJson.getApiSecret(ConstNumbers.URL.api_key,jsons, ToJson.getDate());
        NewsPagerProtocol.loadData(this,"/appIBuss/showBussInfo.do",
                GetJson.getShowActivityData(token,signKey),token,
                this);
    }

    @Override
    public void onResponse(String response, int requestId, String url) {
        switch (url){
            case "/appIBuss/mapBk.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // On success the activity finishes; returning to BankActivity triggers its
                    // onResume, which reloads the card.
                    if (resultCode.equals("01")){
                        ToastUtils.showShort("添加成功");
                        finish();
                    }else {
                        // Shows the server message with request id 3001, which onConfirm uses to
                        // clear the card and ID fields while keeping the name.
                        DialogUtil.dialog1(this,
                                "提示",
                                jsonObject.optString("message"),
                                "", "确定", 3001,this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appIBuss/ckBank.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // The bank-name row and its divider appear only when the lookup succeeds with
                    // a non-empty cardFrom; any other reply hides both.
                    if (resultCode.equals("01")){
                        JSONObject  data = jsonObject.optJSONObject("data");
                        String cardFrom = data.optString("cardFrom");
                        if (StringUtils.isEmpty(cardFrom)){
                            bankName_lay.setVisibility(View.GONE);
                            bankName_line.setVisibility(View.GONE);
                        }else {
                            bankName_lay.setVisibility(View.VISIBLE);
                            bankName_line.setVisibility(View.VISIBLE);
                            bankName.setText(cardFrom);
                        }
                    }else {
                        bankName_lay.setVisibility(View.GONE);
                        bankName_line.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appIBuss/showBussInfo.do":
                // This reply is parsed with Gson into UserInfoBean rather than JSONObject; an
                // empty bankInfo leaves the tip's existing text in place.
                Gson gson = new Gson();
                UserInfoBean userInfoBean = gson.fromJson(response, UserInfoBean.class);
                if (userInfoBean.getResultCode().equals("01")){
                    if (!StringUtils.isEmpty(userInfoBean.getData().getBankInfo()))
                        tip.setText(userInfoBean.getData().getBankInfo());
                }else {
                    ToastUtils.showShort(userInfoBean.getMessage());
                }
                break;
        }
    }

    /**
     * Network errors are not shown; the form stays as it is.
     */
    @Override
    public void onError(Call call, Exception e, int requestId, String url) {

    }

    @Override
    public void onCancel(int requestId) {

    }

    @Override
    public void onConfirm(int requestId) {
        // 3001 is the failed-bind dialog; other ids do nothing.
        if (requestId==3001){
            addBank_cardNo.setText("");
            addBank_IDcardNo.setText("");
        }
    }
}
