/*
 * Feeds a RecyclerView with one row per transaction record and opens TrainsDetailInfoActivity for
 * a tapped row. The list starts empty. setData swaps in the caller's list and redraws, and the
 * adapter keeps that same list object, so the owner can clear or grow it and then call
 * notifyDataSetChanged. onBindViewHolder formats the time, state, balance and signed amount from
 * the record at that position.
 */
package com.dradelio.hjbus.my_wallet.trainsDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransDetailAdapter extends RecyclerView.Adapter<TransDetailAdapter.ViewHolder> {
    private List<TransDetailBean.DataBean.PayListBean> list = new ArrayList<>();
    private Context context;
    public TransDetailAdapter(Context context){
        this.context = context;
    }
    public void setData(List<TransDetailBean.DataBean.PayListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trans_detail,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each field is written only when its string is non-empty, and the time goes through
        // TimeUtils.getStringTime.
        if(!StringUtils.isEmpty(list.get(position).getCreateTime())){
            holder.trainsList_time.setText(TimeUtils.getStringTime(list.get(position).getCreateTime()));
        }
        if(!StringUtils.isEmpty(list.get(position).getJyState())){
            holder.trainsList_type.setText(list.get(position).getJyState());
        }
        if(!StringUtils.isEmpty(list.get(position).getBalance())){
            holder.trainsList_balance.setText("余额:"+list.get(position).getBalance());
        }
        if(!StringUtils.isEmpty(list.get(position).getJyMoney().toString())){
            // The sign decides the style: text holding "-" keeps its minus and turns #FF5462,
            // otherwise a "+" is added and the color is set back to black. Both colors are set
            // because holders are reused, so a row once red would otherwise stay red.
            if(list.get(position).getJyMoney().toString().contains("-")){
                holder.trainsList_money.setText(list.get(position).getJyMoney().toString());
                holder.trainsList_money.setTextColor(Color.parseColor("#FF5462"));
            }else {
                holder.trainsList_money.setText("+"+list.get(position).getJyMoney().toString());
                holder.trainsList_money.setTextColor(Color.parseColor("#000000"));
            }
        }
        // The divider is hidden only under the last row, and the else branch shows it again on a
        // reused holder that was last before.
        if(position==list.size()-1){
            holder.bottom_line.setVisibility(View.GONE);
        }else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OnclicUtils.isFastClick())return;
                    // The record is passed whole as a Serializable extra under "tdInfo", the key
                    // that TrainsDetailInfoActivity reads back.
                    Intent intent = new Intent(context, TrainsDetailInfoActivity.class);
                    intent.putExtra("tdInfo",(Serializable) list.get(position));
                    context.startActivity(intent);
            }
        });
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's four text views and its bottom divider, looked up once for each inflated
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView trainsList_time,trainsList_type,trainsList_money,trainsList_balance;
        private View bottom_line;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            trainsList_time = itemView.findViewById(R.id.trainsList_time);
            trainsList_type = itemView.findViewById(R.id.trainsList_type);
            trainsList_money = itemView.findViewById(R.id.trainsList_money);
            trainsList_balance = itemView.findViewById(R.id.trainsList_balance);
            bottom_line = itemView.findViewById(R.id.bottom_line);
        }
    }
}
