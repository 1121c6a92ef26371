/*
 * Binds one day's team wallet records to list rows, reading either the fund list or the withdrawal
 * list according to the type fixed at construction. The activity replaces a list through setZiData
 * or setTiData, which triggers a redraw. getCount, getItem and getView all switch on the same
 * type, so only the matching list is read. Each row shows time, state, amount and balance. A tap
 * copies the record into a TransDetailBean.DataBean.PayListBean and opens TrainsDetailInfoActivity
 * with it.
 */
package com.dradelio.hjbus.team.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.trainsDetail.TrainsDetailInfoActivity;
import com.dradelio.hjbus.my_wallet.trainsDetail.TransDetailBean;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TeamTrainsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Either "zijin" or "tixian"; with any other value getCount returns 0 and the list shows
     * nothing.
     */
    private String type;
    private List<TrainsTiData.DataBean.JyListBean> tiList = new ArrayList<>();
    private List<TrainsZi.DataBean.JyListBean> ziList = new ArrayList<>();

    public TeamTrainsAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }


    /**
     * Keeps the given list itself rather than a copy; MoneyTrainsActivity passes a fresh copy each
     * time.
     */
    public void setTiData(List<TrainsTiData.DataBean.JyListBean> data) {
        this.tiList = data;
        notifyDataSetChanged();
    }

    public void setZiData(List<TrainsZi.DataBean.JyListBean> data) {
        this.ziList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        switch (type) {
            case "zijin": {
                count = ziList.size();
                break;
            }
            case "tixian": {
                count = tiList.size();
                break;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // For an unknown type this returns the boxed Integer 0, but getCount is then 0, so no
        // position is requested.
        Object item = 0;
        switch (type) {
            case "zijin": {
                item = ziList.get(position);
                break;
            }
            case "tixian": {
                item = tiList.get(position);
                break;
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder kept in the tag, so the findViewById lookups happen
        // only once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trans_detail, null);
            holder.trainsList_time = (TextView) convertView.findViewById(R.id.trainsList_time);
            holder.trainsList_type = (TextView) convertView.findViewById(R.id.trainsList_type);
            holder.trainsList_money = (TextView) convertView.findViewById(R.id.trainsList_money);
            holder.trainsList_balance = (TextView) convertView.findViewById(R.id.trainsList_balance);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据

        switch (type) {
            case "zijin": {

                setZiListData(holder, position);
                break;
            }
            case "tixian": {

                setTiListData(holder, position);
                break;
            }

        }
        // A new listener is set on every bind so that the captured position matches the record now
        // shown in the recycled view. Taps for which isFastClick() returns true are dropped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // Both record types are mapped field by field onto the same bean: beforeMoney
                // becomes balance and orderNo becomes orderId. The bean is then sent under the
                // "tdInfo" extra.
                TransDetailBean.DataBean.PayListBean bean = new TransDetailBean.DataBean.PayListBean();
                switch (type) {
                    case "zijin": {
                        bean.setBalance(ziList.get(position).getBeforeMoney());
                        bean.setCreateTime(ziList.get(position).getCreateTime());
                        // jyMoney is a String parsed into BigDecimal; a null or non-numeric value
                        // throws here.
                        bean.setJyMoney(new BigDecimal(ziList.get(position).getJyMoney()));
                        bean.setJyState(ziList.get(position).getJyState());
                        bean.setOrderId(ziList.get(position).getOrderNo());
                        bean.setJyType(ziList.get(position).getJyType());
                        break;
                    }
                    case "tixian": {
                        bean.setBalance(tiList.get(position).getBeforeMoney());
                        bean.setCreateTime(tiList.get(position).getCreateTime());
                        bean.setJyMoney(new BigDecimal(tiList.get(position).getJyMoney()));
                        bean.setJyState(tiList.get(position).getJyState());
                        bean.setOrderId(tiList.get(position).getOrderNo());
                        bean.setJyType(tiList.get(position).getJyType());
                        break;
                    }
                }

                Intent intent = new Intent(context, TrainsDetailInfoActivity.class);
                intent.putExtra("tdInfo", bean);//交易详情实体类
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    private void setTiListData(ViewHolder holder, int position) {
        // Each field is written only when non-empty; otherwise the recycled view keeps whatever
        // text it already had.
        if (!StringUtils.isEmpty(tiList.get(position).getCreateTime())) {
            holder.trainsList_time.setText(TimeUtils.getStringTime(tiList.get(position).getCreateTime()));
        }
        if (!StringUtils.isEmpty(tiList.get(position).getJyState())) {
            holder.trainsList_type.setText(tiList.get(position).getJyState());
        }
        if (!StringUtils.isEmpty(tiList.get(position).getBeforeMoney())) {
            holder.trainsList_balance.setText("余额:" + tiList.get(position).getBeforeMoney());
        }

        if (!StringUtils.isEmpty(tiList.get(position).getJyMoney())) {
            // State "支出" shows the amount as given, in red #FF5462; any other state gets a "+"
            // prefix in black, so "30.00" becomes "+30.00".
            if (tiList.get(position).getJyState().equals("支出")) {
                holder.trainsList_money.setText(tiList.get(position).getJyMoney());
                holder.trainsList_money.setTextColor(Color.parseColor("#FF5462"));
            } else {
                holder.trainsList_money.setText("+" + tiList.get(position).getJyMoney());
                holder.trainsList_money.setTextColor(Color.parseColor("#000000"));
            }
        }
        // The divider is hidden on the last row only. The VISIBLE branch is needed because a view
        // that was once the last row can be recycled at another position.
        if (position == tiList.size() - 1) {
            holder.bottom_line.setVisibility(View.GONE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Same binding as setTiListData, applied to ziList.
     */
    private void setZiListData(ViewHolder holder, int position) {

        if (!StringUtils.isEmpty(ziList.get(position).getCreateTime())) {
            holder.trainsList_time.setText(TimeUtils.getStringTime(ziList.get(position).getCreateTime()));
        }
        if (!StringUtils.isEmpty(ziList.get(position).getJyState())) {
            holder.trainsList_type.setText(ziList.get(position).getJyState());
        }
        if (!StringUtils.isEmpty(ziList.get(position).getBeforeMoney())) {
            holder.trainsList_balance.setText("余额:" + ziList.get(position).getBeforeMoney());

        }

        if (!StringUtils.isEmpty(ziList.get(position).getJyMoney())) {
            if (ziList.get(position).getJyState().equals("支出")) {
                holder.trainsList_money.setText(ziList.get(position).getJyMoney());
                holder.trainsList_money.setTextColor(Color.parseColor("#FF5462"));
            } else {
                holder.trainsList_money.setText("+" + ziList.get(position).getJyMoney());
                holder.trainsList_money.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (position == ziList.size() - 1) {
            holder.bottom_line.setVisibility(View.GONE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's views so getView does not call findViewById again on reused rows.
     */
    private class ViewHolder {
        TextView trainsList_time;
        TextView trainsList_type;
        TextView trainsList_money;
        TextView trainsList_balance;
        View bottom_line;
    }


}
