/*
 * Adapts a list of price items for a ListView, showing each item's name and price in the two text
 * views of item_orderdetaillist. getView inflates a row only when no recycled view is passed in,
 * stores a ViewHolder in the view's tag and reuses it on later calls, then fills the row from the
 * item at that position.
 */
package com.dradelio.hjbus.order.orderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;

import java.util.ArrayList;
import java.util.List;

public class OrderPriceInfoAdapter extends BaseAdapter {
    private List<OrderPriceInfoBean.DataBean.PriceBean> list = new ArrayList<>();
    private Context context;

    public OrderPriceInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without redrawing. Callers call notifyDataSetChanged for the
     * view to show the new rows.
     */
    public void setdata(List<OrderPriceInfoBean.DataBean.PriceBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        OrderPriceInfoAdapter.ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_orderdetaillist, null);
            holder = new OrderPriceInfoAdapter.ViewHolder();
            holder.orderStatusName = (TextView) view.findViewById(R.id.orderStatusName);
            holder.orderStatusTime = (TextView) view.findViewById(R.id.orderStatusTime);
            view.setTag(holder);
        } else {
            holder = (OrderPriceInfoAdapter.ViewHolder) view.getTag();
        }
        // An empty name or price is written as "", so a recycled row does not keep text from the
        // item it showed before.
        if (list.size() > 0) {
            if (!StringUtils.isEmpty(list.get(i).getItem()))
                holder.orderStatusName.setText(list.get(i).getItem());
            else
                holder.orderStatusName.setText("");
            if (!StringUtils.isEmpty(list.get(i).getPrice())) {
                holder.orderStatusTime.setText(list.get(i).getPrice());
            } else {
                holder.orderStatusTime.setText("");
            }
        }
        return view;
    }

    private class ViewHolder {
        private TextView orderStatusName, orderStatusTime;
    }
}
