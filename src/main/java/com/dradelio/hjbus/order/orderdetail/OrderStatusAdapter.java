/*
 * Feeds an order's history rows to an AdapterView. setdata swaps in the rows and asks for a
 * redraw, and getView builds or reuses one row view per entry, filling in the state name and a
 * formatted time.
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
import com.dradelio.hjbus.order.order_query.OrderQueryDataBean;
import com.dradelio.hjbus.untils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单操作记录：每行一个状态和它的时间（yyyyMMddHHmmss，显示为 yyyy-MM-dd HH:mm）
 */
public class OrderStatusAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setdata runs. setdata keeps the caller's list object,
     * not a copy, so edits to that list reach this adapter at the next redraw.
     */
    private List<OrderQueryDataBean.DataBean.HisListBean> list = new ArrayList<>();
    private Context context;

    public OrderStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * 换上新的记录并刷新
     */
    public void setdata(List<OrderQueryDataBean.DataBean.HisListBean> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // Rows have no stable ids, so the position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        OrderStatusAdapter.ViewHolder holder = null;
        // A null view means there is nothing to recycle. Inflate a row, look up its two TextViews
        // once and park them in a holder on the tag, so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_orderdetaillist, null);
            holder = new OrderStatusAdapter.ViewHolder();
            holder.orderStatusName = (TextView) view.findViewById(R.id.orderStatusName);
            holder.orderStatusTime = (TextView) view.findViewById(R.id.orderStatusTime);
            view.setTag(holder);
        } else {
            holder = (OrderStatusAdapter.ViewHolder) view.getTag();
        }
        OrderQueryDataBean.DataBean.HisListBean his = list.get(i);
        holder.orderStatusName.setText(his.getOdState());
        // An empty or null createTime shows as blank. Otherwise TimeUtils.getStringTime turns the
        // 14-digit time into the display form.
        holder.orderStatusTime.setText(StringUtils.isEmpty(his.getCreateTime()) ? "" : TimeUtils.getStringTime(his.getCreateTime()));
        return view;
    }

    private class ViewHolder {
        private TextView orderStatusName, orderStatusTime;
    }
}
