/*
 * Activity that shows the same goods grid and weight stepper as GoodsSelectDialog, with the grid
 * filled from nine local entries rather than server data. It owns the static selectGoods list,
 * which GoodsSelectAdapter changes while binding rows, so the list follows which row is
 * highlighted. The weight buttons use the same floor-of-5 rules as the dialog, but the activity
 * has no confirm step.
 */
package com.dradelio.hjbus.order.createOrder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用户选择货物种类的信息
 */
public class SelectGoodsInfoActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback {


    private GridView goodsSelct_list;
    private LinearLayout weight_jia, weight_jian;
    private TextView goodsSelct_weight;
    private ImageView weight_jiaIcon;
    /**
     * Kilograms, with 5 as the floor, the same as in the dialog.
     */
    private int weight = 5;
    private GoodsSelectAdapter adapter;
    /**
     * Static, so the adapter can reach it without a reference to this activity, and its contents
     * outlive any single activity instance.
     */
    public static List<String> selectGoods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_info);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        weight_jia = findViewById(R.id.weight_jia);
        weight_jian = findViewById(R.id.weight_jian);
        goodsSelct_weight = findViewById(R.id.goodsSelct_weight);
        weight_jiaIcon = findViewById(R.id.weight_jiaIcon);
        goodsSelct_list = findViewById(R.id.goodsSelct_list);
        adapter = new GoodsSelectAdapter(this);
        goodsSelct_list.setAdapter(adapter);
        weight_jia.setOnClickListener(this);
        weight_jian.setOnClickListener(this);
        // Nine entries named "类别0" to "类别8"; they are set before the first layout pass, so no
        // notifyDataSetChanged is needed.
        List<GoodsTypeBean.DataBean.GoodListBean> lists = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            GoodsTypeBean.DataBean.GoodListBean good = new GoodsTypeBean.DataBean.GoodListBean();
            good.setGood_name("类别" + i);
            lists.add(good);
        }
        adapter.setdata(lists);
    }


    private void getGoodsType() {
        // Builds the same signed request as GoodsSelectDialog, from the saved token and the
        // current date.
        String token = SPUtils.getInstance("user").getString("token", "");
        String showActivityData = InputToJson.getShowActivityData(token);
        String encryptionData = GetJson.getShowActivityData(token, ToJson.getApiSecret(ConstNumbers.URL.api_key, showActivityData, ToJson.getDate()));
        // The reply goes to this activity's onResponse, with the path passed as url.
        NewsPagerProtocol.loadData(this, "/appIBuss/showGoodsType.do", encryptionData, token, this);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that come too soon after the previous one.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.weight_jia:
                // No upper limit; the blue minus icon shows that decreasing is possible again.
                weight++;
                weight_jiaIcon.setBackground(getResources().getDrawable(R.mipmap.jian_blueicon));
                goodsSelct_weight.setText(weight + "公斤");
                break;
            case R.id.weight_jian:
                // The weight never drops below 5; trying it only shows the toast.
                if (weight == 5) {
                    ToastUtils.showShort("不能再减了");
                    goodsSelct_weight.setText("≤5公斤");
                } else {
                    // Going from 6 down to 5 greys the minus icon and shows "≤5公斤" instead of
                    // "5公斤".
                    if (weight == 6) {
                        weight--;
                        weight_jiaIcon.setBackground(getResources().getDrawable(R.mipmap.jian_greyicon));
                        goodsSelct_weight.setText("≤5公斤");
                    } else {
                        weight--;
                        goodsSelct_weight.setText(weight + "公斤");
                    }
                }
                break;
        }

    }

    @Override
    public void onResponse(String data, int responseCode, String url) {

    }

    @Override
    public void onError(Call call, Exception exception, int responseCode, String url) {

    }
}
