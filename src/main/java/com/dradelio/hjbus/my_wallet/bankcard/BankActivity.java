/*
 * Shows the user's bound bank card and lets them unbind it or go add one. Each onResume requests
 * /appIBuss/viewBk.do, and onResponse switches between the masked card panel and the add-card
 * button depending on the returned cardTail, keeping that tail in carddNo. Tapping the card opens
 * a bottom popup; its delete button leads to a confirm dialog, and confirming posts
 * /appIBuss/umapBk.do with the stored carddNo. A successful unbind sets type to 1, which makes
 * both the action-bar back icon and the hardware back key open WalletActivity before finishing.
 */
package com.dradelio.hjbus.my_wallet.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lijiankun24.shadowlayout.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.WalletActivity;
import com.dradelio.hjbus.untils.TimeUtils;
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

public class BankActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback,NewsPagerProtocol.Callback {

    private TextView bank_cardNo,bank_careatTime;
    private RelativeLayout bankCard;
    private ShadowLayout bank_addCard;
    /**
     * carddNo holds the card tail from the last successful viewBk.do reply and is the card value
     * sent to umapBk.do; it is empty until that reply arrives.
     */
    private String carddNo="",creatTime ="";
    private  int type=0;//解绑成功后为1，返回时跳转到钱包页面

    //删除银行卡对话框
    private BasePopupView deleteBankCardDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        initView();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("银行卡");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        bankCard=findViewById(R.id.bankCard);
        bank_cardNo=findViewById(R.id.bank_cardNo);
        bank_careatTime=findViewById(R.id.bank_careatTime);
        bank_addCard=findViewById(R.id.bank_addCard);

        bankCard.setOnClickListener(this);
        bank_addCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;

        switch (v.getId()){
            case R.id.bank_addCard:
                // Launches the add screen only when no BankCardAddActivity is already in the
                // stack, so repeated taps cannot stack two copies.
                if (!ActivityUtils.isActivityExistsInStack(BankCardAddActivity.class)){
                    ActivityUtils.startActivity(new Intent(this, BankCardAddActivity.class));
                }
                break;
            case R.id.rl_left_imageview:
                // Matches onKeyDown: after an unbind (type 1) the wallet screen is started first,
                // otherwise the activity just finishes.
                if (type==1) {
                    ActivityUtils.startActivity(new Intent(this, WalletActivity.class));
                    finish();
                }else {
                    finish();
                }
                break;

            case R.id.bankCard:
                deleteDialog();
                break;

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in onCreate means that returning from
        // BankCardAddActivity after a successful bind shows the new card.
        checkBankCard();
    }

    /**
     * Shared by both buttons of DeleteBankCardDialog: the delete button chains to the confirm
     * dialog, and every click, cancel included, then dismisses the popup.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (OnclicUtils.isFastClick()) return;

            switch (view.getId()){
                case R.id.delete_bankcard:
                    getDialog();
                    break;
            }
            deleteBankCardDialog.dismiss();
        }
    };

    private void deleteDialog(){
        deleteBankCardDialog =null;
        // A fresh popup is built on each card tap, and this field is the one the shared listener
        // dismisses.
        deleteBankCardDialog = new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(new DeleteBankCardDialog(this,R.layout.deletebankcard,onclick))
                .show();
    }

    private void getDialog(){
        // Request id 0; onConfirm ignores the id because this is the only DialogUtil dialog this
        // activity opens.
        DialogUtil.dialog1(BankActivity.this,
                "解绑前请您查看提现中的金额是否到账，确定要解除绑定吗？",
                "", "取消", "确定", 0,this);
    }

    /**
     * Cancelling the confirm leaves the card bound and the screen unchanged.
     */
    @Override
    public void onCancel(int requestId) {

    }

    @Override
    public void onConfirm(int requestId) {
        deleteBankCard();
    }

    /**
     * 删除绑定的银行卡
     */
    private void deleteBankCard(){
        // Token comes from the "user" SPUtils store; it goes into the signed JSON, the request
        // body and loadData's token argument.
        String token = SPUtils.getInstance("user").getString("token");
        String jsons = InputToJson.deleteBankCard(token,carddNo);
        // signKey is derived from the API key, the InputToJson payload and ToJson.getDate(), and
        // is sent in the GetJson body.
        String signKey = ToJson.getApiSecret(ConstNumbers.URL.api_key,jsons, ToJson.getDate());
        // onResponse routes the reply by matching this same path string.
        NewsPagerProtocol.loadData(this,"/appIBuss/umapBk.do",
                GetJson.deleteBankCard(token,carddNo,signKey),token,this);
    }

    /**
     * 查看绑定的银行卡信息
     */
    private void checkBankCard(){
        String token = SPUtils.getInstance("user").getString("token");
        String jsons = InputToJson.getToken(token);
        String signKey = ToJson.getApiSecret(ConstNumbers.URL.api_key,jsons, ToJson.getDate());
        NewsPagerProtocol.loadData(this,"/appIBuss/viewBk.do",
                GetJson.getToken(token,signKey),token,this);
    }

    @Override
    public void onResponse(String response, int requestId, String url) {
        switch (url){
            case "/appIBuss/umapBk.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // resultCode "01" means success: the card panel is hidden, the add button
                    // shown, and type set to 1 so leaving goes to WalletActivity.
                    if (resultCode.equals("01")){
                        type=1;
                        bankCard.setVisibility(View.GONE);
                        bank_addCard.setVisibility(View.VISIBLE);
                    }else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appIBuss/viewBk.do":
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    if (resultCode.equals("01")){
                        JSONObject data = object.optJSONObject("data");

                        // Only the tail is stored; it is shown after three masked groups, e.g.
                        // tail 1234 displays as "**** **** **** 1234".
                        carddNo = data.optString("cardTail");
                        String mapTime = data.optString("mapTime");

                        if (!StringUtils.isEmpty(carddNo)){
                            // Resetting type to 0 when a card is present means a card rebound
                            // after an unbind returns to a plain finish on back.
                            type=0;
                            bankCard.setVisibility(View.VISIBLE);
                            bank_addCard.setVisibility(View.GONE);
                            bank_cardNo.setText("**** **** **** " +carddNo);
                            bank_careatTime.setText(TimeUtils.getStringTime3(mapTime));
                        }else {
                            bankCard.setVisibility(View.GONE);
                            bank_addCard.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Network errors show nothing; the screen keeps whichever panel it last displayed.
     */
    @Override
    public void onError(Call call, Exception e, int requestId, String url) {

    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type==1){
                ActivityUtils.startActivity(new Intent(this, WalletActivity.class));
            }
            finish();
            // Returning true consumes the back key so the default handling does not run in
            // addition to this finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
