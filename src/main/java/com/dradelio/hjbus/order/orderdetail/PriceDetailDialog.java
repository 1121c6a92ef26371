/*
 * Bottom popup that lists an order's price items. The list given to the constructor is held until
 * onCreate, which wires the cancel button, gives the RecyclerView a vertical linear layout and
 * binds a PriceDetailODAdapter to that list.
 */
package com.dradelio.hjbus.order.orderdetail;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

//价格明细弹窗
public class PriceDetailDialog extends BottomPopupView implements View.OnClickListener {
    private List<OrderPriceInfoBean.DataBean.PriceBean> list = new ArrayList<>();
    private RecyclerView pricedtail_list;
    private Activity context;

    public PriceDetailDialog(Activity context, List<OrderPriceInfoBean.DataBean.PriceBean> list) {
        super(context);
        this.list = list;
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The cancel button is the only click target registered. Fast repeat taps are ignored
        // before it dismisses the popup.
        findViewById(R.id.pricedtail_cancel).setOnClickListener(this);
        pricedtail_list = (RecyclerView) findViewById(R.id.pricedtail_list);
        pricedtail_list.setLayoutManager(new LinearLayoutManager(context));
        PriceDetailODAdapter priceDetailODAdapter = new PriceDetailODAdapter(context);
        pricedtail_list.setAdapter(priceDetailODAdapter);
        priceDetailODAdapter.setdata(list);
        // The adapter receives its data after it is attached, so it is notified to draw the rows.
        priceDetailODAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.pricedtail_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getMaxHeight() {
        //设置弹窗的最大高度
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .55f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_orderdetail_priceinfo;
    }

    @Override
    protected void onDismiss() {

    }
}
