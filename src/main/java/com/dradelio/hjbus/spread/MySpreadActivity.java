/*
 * Menu screen for the user's promotion section. It hides the shared title bar's icon and
 * right-hand text and sets the title. It then routes taps: the left back area closes the screen,
 * and two buttons open RankSpreadActivity and SpreadOutActivity. initView runs from onCreate after
 * the layout is set, and the activity itself is the one click listener for all three views.
 */
package com.dradelio.hjbus.spread;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.spread.rank.RankSpreadActivity;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

public class MySpreadActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView spreadoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spread);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }
    private void initView() {
        findViewById(R.id.title_icon).setVisibility(View.GONE);
        findViewById(R.id.title_rightText).setVisibility(View.GONE);
        TextView title = findViewById(R.id.title);
        title.setText("我的推广");

        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        findViewById(R.id.spreadrankBtn).setOnClickListener(this);
        spreadoutBtn = findViewById(R.id.spreadoutBtn);
        spreadoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils.isFastClick flags return here, before any finish or startActivity
        // call.
        if (OnclicUtils.isFastClick()){
            return;
        }
        // The back area and both buttons share this listener, so the view id alone decides the
        // action. Any other id falls through to default and does nothing.
        switch (v.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.spreadrankBtn:
                startActivity(new Intent(MySpreadActivity.this, RankSpreadActivity.class));
                break;
            case R.id.spreadoutBtn:
                startActivity(new Intent(MySpreadActivity.this, SpreadOutActivity.class));
                break;
                default:
                    break;
        }
    }
}
