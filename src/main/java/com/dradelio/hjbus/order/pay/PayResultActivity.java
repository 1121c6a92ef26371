/*
 * Shows a payment's outcome from three string extras: order id, amount and time. initView reads
 * the extras and fills the views. The back arrow is hidden and the back key is swallowed, so the
 * result button is the only way out. That button clears the default SPUtils store, calls
 * CacheActivity.finishActivity() and finishes.
 */
package com.dradelio.hjbus.order.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.CacheActivity;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.view.OnclicUtils;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView payresult_orderId,payresult_money,payresult_time,payresult_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setMiddleTitleText("支付结果");
    }

    @Override
    protected void initView() {
        super.initView();

        initActionBar();

        // An extra may be null if the launcher omits it; the isEmpty checks below then leave that
        // view showing its layout text.
        String jyMoney = getIntent().getStringExtra("jyMoney");
        String orderId = getIntent().getStringExtra("orderId");
        String jyTime = getIntent().getStringExtra("jyTime");

        payresult_orderId = findViewById(R.id.payresult_orderId);
        payresult_money = findViewById(R.id.payresult_money);
        payresult_time = findViewById(R.id.payresult_time);
        payresult_btn = findViewById(R.id.payresult_btn);

        findViewById(R.id.rl_left_imageview).setVisibility(View.INVISIBLE);

        payresult_btn.setOnClickListener(this);

        if (!StringUtils.isEmpty(orderId)){
            payresult_orderId.setText(orderId);
        }
        if (!StringUtils.isEmpty(jyTime)){
            payresult_time.setText(TimeUtils.getStringTime(jyTime));
        }
        if (!StringUtils.isEmpty(jyMoney)){
            // The amount is shown as received plus 元, so "12.50" becomes "12.50元", with no
            // rounding or formatting.
            payresult_money.setText(jyMoney+"元");
        }

    }

    @Override
    public void onClick(View v) {
        // When isFastClick() reports a repeat click the handler returns, so the store is not
        // cleared twice.
        if (OnclicUtils.isFastClick())return;
        switch (v.getId()){
            case R.id.payresult_btn:
                SPUtils.getInstance().clear();  //清除所有
                CacheActivity.finishActivity();
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes the back key, so it does nothing here; other keys get
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }
}
