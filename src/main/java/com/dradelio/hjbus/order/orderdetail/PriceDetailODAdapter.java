/*
 * Shows an order's price breakdown in a RecyclerView, with one row per price entry holding an item
 * name and a price. The owner creates the adapter with a Context and hands it the list through
 * setdata. RecyclerView then inflates item_pricedetail rows and fills them through the
 * ViewHolder's two TextViews.
 */
package com.dradelio.hjbus.order.orderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;

import java.util.ArrayList;
import java.util.List;

public class PriceDetailODAdapter extends RecyclerView.Adapter<PriceDetailODAdapter.ViewHolder> {
    private Context context;
    private List<OrderPriceInfoBean.DataBean.PriceBean> list = new ArrayList<>();

    public PriceDetailODAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller has to trigger a
     * refresh afterwards before new rows appear.
     */
    public void setdata(List<OrderPriceInfoBean.DataBean.PriceBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public PriceDetailODAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pricedetail, parent, false);
        return new PriceDetailODAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceDetailODAdapter.ViewHolder holder, int position) {
        if (list.size() > 0) {

           holder.priceDtail_itemName.setText(list.get( position).getItem());

            // A null or empty price leaves the price TextView with whatever text it already had;
            // only the item name is written for every row.
            if (!StringUtils.isEmpty(list.get( position).getPrice())){
                holder.priceDtail_price.setText(list.get( position).getPrice());

            }

        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView priceDtail_itemName,priceDtail_price;

        public ViewHolder(View itemView) {
            super(itemView);


            priceDtail_itemName =(TextView) itemView.findViewById(R.id.priceDtail_itemName);

            priceDtail_price =(TextView) itemView.findViewById(R.id.priceDtail_price);
        }

    }
}
