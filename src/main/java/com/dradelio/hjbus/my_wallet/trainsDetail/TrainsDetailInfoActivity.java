/*
 * Shows one transaction's detail, taken from the record that the list adapter serialized into the
 * "tdInfo" extra. initView looks up the views, sets up the action bar and fills each text view
 * from the bean, skipping empty string fields. The left action-bar image closes the screen.
 */
package com.dradelio.hjbus.my_wallet.trainsDetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.view.OnclicUtils;

public class TrainsDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tdinfo_title2,tdinfo_title1,tdinfo_type,tdinfo_time,tdinfo_paytype,tdinfo_orderId,tdinfo_balance;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_trains_detail_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trains_detail_info);
        // initView reads the intent extra and looks up views, so it runs only after setContentView
        // has inflated the layout that holds them.
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // Clicks on the left image reach onClick below, which matches them by
        // R.id.rl_left_imageview.
        setLeftTextOrImageListener(this);
        setMiddleTitleText("交易详情");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        tdinfo_title2 = findViewById(R.id.tdinfo_title2);
        tdinfo_title1 = findViewById(R.id.tdinfo_title1);
        tdinfo_type = findViewById(R.id.tdinfo_type);
        tdinfo_time = findViewById(R.id.tdinfo_time);
        tdinfo_paytype = findViewById(R.id.tdinfo_paytype);
        tdinfo_orderId = findViewById(R.id.tdinfo_orderId);
        tdinfo_balance = findViewById(R.id.tdinfo_balance);
        Intent intent = getIntent();
        // The extra is the PayListBean the adapter put in when its row was tapped, so the cast
        // matches that type.
        TransDetailBean.DataBean.PayListBean bean = (TransDetailBean.DataBean.PayListBean)intent.getSerializableExtra("tdInfo");

        if(!StringUtils.isEmpty(bean.getJyState())){
            tdinfo_title1.setText(bean.getJyState());
        }
        if(!StringUtils.isEmpty(bean.getJyState())){
            tdinfo_type.setText(bean.getJyState());
        }
        if(!StringUtils.isEmpty(bean.getCreateTime())){
            tdinfo_time.setText(TimeUtils.getStringTime(bean.getCreateTime()));
        }
        if(!StringUtils.isEmpty(bean.getOrderId())){
            tdinfo_orderId.setText(bean.getOrderId());
        }

        if(!StringUtils.isEmpty(bean.getJyType())){
            tdinfo_paytype.setText(bean.getJyType());
        }
        // The sign is read from the amount's text: a value whose string holds "-" is shown as is
        // in #FF5462, while any other gets a "+" in front and shows in black, so 5 reads "+5".
        if(bean.getJyMoney().toString().contains("-")){
            tdinfo_title2.setText(bean.getJyMoney().toString());
            tdinfo_title2.setTextColor(Color.parseColor("#FF5462"));
        }else {
            tdinfo_title2.setText("+"+bean.getJyMoney().toString());
            tdinfo_title2.setTextColor(Color.parseColor("#000000"));
        }
        if(!StringUtils.isEmpty(bean.getBalance())){
            tdinfo_balance.setText("\uffe5"+bean.getBalance());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick after the previous one are ignored.
        if(OnclicUtils.isFastClick())return;
        switch (v.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }
}
