/*
 * Shows the result of a completed cash-out from the jyMoney, orderId and cardNo extras that
 * CashOutActivity sets, and sends the user to the wallet screen on leaving. Each extra is written
 * only when non-empty, so a missing one leaves that view's layout text in place. The back icon,
 * the complete button and the hardware back key each start WalletActivity and then finish this
 * screen.
 */
package com.dradelio.hjbus.my_wallet.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.WalletActivity;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

public class CashOutSuccessActivity extends BaseActivity implements View.OnClickListener {
    private RoundButton cashOutS_complete;
    private TextView cashOutS_money;
    private TextView cashOutS_orderId;
    private TextView cashOutS_cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_success);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out_success;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("提现成功");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        cashOutS_money = (TextView) findViewById(R.id.cashOutS_money);
        cashOutS_cardNo = (TextView) findViewById(R.id.cashOutS_cardNo);
        cashOutS_orderId = (TextView) findViewById(R.id.cashOutS_orderId);
        cashOutS_complete = (RoundButton) findViewById(R.id.cashOutS_complete);

        String jyMoney = getIntent().getStringExtra("jyMoney");
        String orderId = getIntent().getStringExtra("orderId");
        String cardNo = getIntent().getStringExtra("cardNo");

        // Amount is prefixed with ￥ and the card number is wrapped as 银行卡(...), matching the
        // labels on the cash-out screen.
        if (!StringUtils.isEmpty(jyMoney)) {
            cashOutS_money.setText("￥"+jyMoney);
        }
        if (!StringUtils.isEmpty(orderId)) {
            cashOutS_orderId.setText(orderId);
        }
        if (!StringUtils.isEmpty(cardNo)) {
            cashOutS_cardNo.setText("银行卡("+cardNo+")");
        }



        cashOutS_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Returns early when OnclicUtils.isFastClick reports a rapid repeat, so a double tap does
        // not open the wallet twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left_imageview://返回
                // Starting WalletActivity before finish() sends the user to the wallet instead of
                // back to whatever lies beneath, such as the cash-out form that launched this
                // screen.
                Intent intent=new Intent(CashOutSuccessActivity.this,WalletActivity.class);
                ActivityUtils.startActivity(intent);
                finish();
                break;
            case R.id.cashOutS_complete://完成
                Intent intent1=new Intent(CashOutSuccessActivity.this,WalletActivity.class);
                ActivityUtils.startActivity(intent1);
                finish();
                break;
        }
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event) {
        // Returning true consumes the back key so the default back handling does not run as well;
        // any other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent=new Intent(CashOutSuccessActivity.this,WalletActivity.class);
            ActivityUtils.startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
