/*
 * Full-screen dialog in which the user picks a goods type from a grid loaded from the server and
 * sets a weight, then sends both through EventBus. onCreate inflates the caller's layout, wires
 * the buttons and starts the request. onResponse fills the adapter and sets the static goodsType
 * to the first entry, which matches the adapter highlighting position 0 by default. A tap in the
 * grid overwrites goodsType. Confirm posts the weight and goodsType with code 1001 and dismisses,
 * while cancel runs the listener the caller passed in.
 */
package com.dradelio.hjbus.order.createOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.MessageEvent;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.ToastUtil;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/*
 * 商品选择
 * */
public class GoodsSelectDialog extends Dialog implements View.OnClickListener, NewsPagerProtocol.Callback {


    private TextView goodsSelct_confirm, goodsSelct_cancel, goodsSelct_weight;
    private GridView goodsSelct_list;
    private Activity context;
    int layoutRes;
    /**
     * Supplied by the caller and attached only to the cancel button.
     */
    private View.OnClickListener OnClickListener;
    private RelativeLayout dismiss;
    private LinearLayout weight_jia, weight_jian;
    private ImageView weight_jiaIcon;
    /**
     * Weight in kilograms, never below 5; at 5 the label reads "≤5公斤" rather than a number.
     */
    private int weight = 5;
    private GoodsSelectAdapter adapter;


    /**
     * Static, so it is shared with GoodsSelectAdapter and keeps its last value across dialog
     * instances; it holds this default until a response or a tap replaces it.
     */
    public static String goodsType="食品";
    /**
     * Only this constructor sets layoutRes, the activity and the cancel listener that onCreate
     * relies on. The dialog takes the app's full-screen theme.
     */
    public GoodsSelectDialog(Activity context, int layoutRes, View.OnClickListener OnClickListener) {
        super(context, R.style.AppTheme);
        this.context = context;
        this.layoutRes = layoutRes;
        this.OnClickListener = OnClickListener;
    }

    public GoodsSelectDialog(Context context) {
        super(context);

    }


    protected GoodsSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find anything.
        setContentView(layoutRes);
        StatusBarUtil.setImmersiveStatusBar(context, true);
        weight_jia = findViewById(R.id.weight_jia);
        weight_jian = findViewById(R.id.weight_jian);
        goodsSelct_weight = findViewById(R.id.goodsSelct_weight);
        weight_jiaIcon = findViewById(R.id.weight_jiaIcon);
        goodsSelct_list = findViewById(R.id.goodsSelct_list);
        goodsSelct_confirm = findViewById(R.id.goodsSelct_confirm);
        goodsSelct_cancel = findViewById(R.id.goodsSelct_cancel);
        adapter = new GoodsSelectAdapter(context);
        goodsSelct_list.setAdapter(adapter);
        weight_jia.setOnClickListener(this);
        weight_jian.setOnClickListener(this);
        goodsSelct_cancel.setOnClickListener(OnClickListener);
        goodsSelct_confirm.setOnClickListener(this);
        // Sent after the adapter is attached, so the response has an adapter to fill.
        getGoodsType();
    }

    private void getGoodsType() {
        // Reads the token from the "user" preferences and falls back to an empty string when none
        // is saved.
        String token = SPUtils.getInstance("user").getString("token", "");
        String showActivityData = InputToJson.getShowActivityData(token);
        // Builds the request body from the token and a signature made from the API key, the
        // payload and the current date.
        String encryptionData = GetJson.getShowActivityData(token, ToJson.getApiSecret(ConstNumbers.URL.api_key, showActivityData, ToJson.getDate()));
        // The reply arrives in onResponse, with this same path passed as url.
        NewsPagerProtocol.loadData(context, "/appIBuss/showGoodsType.do", encryptionData, token, this);
    }


    @Override
    public void onClick(View v) {
        // Ignores clicks that come too soon after the previous one.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.weight_jia:
                // There is no upper limit; the minus icon turns blue to show that decreasing is
                // possible again.
                weight++;
                weight_jiaIcon.setBackground(context.getResources().getDrawable(R.mipmap.jian_blueicon));
                goodsSelct_weight.setText(weight + "公斤");
                break;
            case R.id.weight_jian:
                // At the floor the weight stays at 5 and only a toast and the label are shown.
                if (weight == 5) {
                    ToastUtils.showShort("不能再减了");
                    goodsSelct_weight.setText("≤5公斤");
                } else {
                    // Stepping from 6 to 5 greys the minus icon and shows "≤5公斤". For example, 7 →
                    // 6 shows "6公斤", and 6 → 5 shows "≤5公斤".
                    if (weight == 6) {
                        weight--;
                        weight_jiaIcon.setBackground(context.getResources().getDrawable(R.mipmap.jian_greyicon));
                        goodsSelct_weight.setText("≤5公斤");
                    } else {
                        weight--;
                        goodsSelct_weight.setText(weight + "公斤");
                    }
                }
                break;

            case R.id.goodsSelct_confirm:
                // Subscribers tell this event apart by code 1001; it carries the current weight
                // and whatever goodsType holds at this moment.
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setWeight(weight);
                messageEvent.setGoodsType(goodsType);
                messageEvent.setCode(1001);
                EventBus.getDefault().post(messageEvent);
                dismiss();
                break;
        }
    }

    @Override
    public void onResponse(String data, int responseCode, String url) {
        // The callback is shared, so the url path decides how the data is parsed; only the
        // goods-type path is handled.
        switch (url) {
            case "/appIBuss/showGoodsType.do":

                GoodsTypeBean goodsTypeBean = new Gson().fromJson(data, GoodsTypeBean.class);
                String resultCode = goodsTypeBean.getResultCode();
                // "01" counts as success; any other code shows the server's message in a toast.
                if (resultCode.equals("01")) {
                    // An empty list leaves both the adapter and goodsType as they were.
                    if (goodsTypeBean.getData().getGoodList().size() > 0) {
                        // The first entry matches the adapter's default highlighted row, so
                        // confirming without a tap sends the first type.
                        goodsType=goodsTypeBean.getData().getGoodList().get(0).getGood_name();
                        adapter.setdata(goodsTypeBean.getData().getGoodList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showLongToast(goodsTypeBean.getMessage(), 3);
                }

                break;
        }
    }

    @Override
    public void onError(Call call, Exception exception, int responseCode, String url) {

    }
}
