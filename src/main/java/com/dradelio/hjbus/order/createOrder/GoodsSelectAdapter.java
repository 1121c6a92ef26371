/*
 * Shows a list of goods names as text cells and highlights one chosen position. The chosen index
 * lives in selectorPosition, which starts at 0, so the first row is highlighted until a click or
 * changeState moves it. Each time rows are bound, the highlighted row's name is added to the
 * static SelectGoodsInfoActivity.selectGoods, and rows that are not highlighted remove their name
 * from it. A click stores the tapped position, redraws the grid and writes that name to the static
 * GoodsSelectDialog.goodsType, which the dialog later reads on confirm.
 */
package com.dradelio.hjbus.order.createOrder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsTypeBean.DataBean.GoodListBean> list = new ArrayList<>();
    private boolean isselect = true;

    public GoodsSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without redrawing, so the caller must follow with
     * notifyDataSetChanged once the grid is on screen, as the dialog does.
     */
    public void setdata(List<GoodsTypeBean.DataBean.GoodListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Defaults to 0, so the first item is highlighted before any click.
     */
    private int selectorPosition;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_select, null);
            viewHolder = new ViewHolder();
            viewHolder.goosName = convertView.findViewById(R.id.goosName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sets text only when the name is non-empty, so a recycled cell with an empty name keeps
        // its previous text.
        if (list.size() > 0 && !StringUtils.isEmpty(list.get(position).getGood_name())) {
            viewHolder.goosName.setText(list.get(position).getGood_name());
        }

        // The name is added each time this row is bound, so every redraw of the highlighted row
        // adds it again.
        if (selectorPosition == position) {
            viewHolder.goosName.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.goosName.setBackground(context.getResources().getDrawable(R.color.select));
            SelectGoodsInfoActivity.selectGoods.add(list.get(position).getGood_name());

        } else {
            viewHolder.goosName.setTextColor(Color.parseColor("#333333"));
            viewHolder.goosName.setBackground(context.getResources().getDrawable(R.color.background));
            // Removes every copy of this row's name, not just the first one.
            for (int i = 0; i < SelectGoodsInfoActivity.selectGoods.size(); i++) {
                if (SelectGoodsInfoActivity.selectGoods.get(i).equals(list.get(position).getGood_name())) {
                    SelectGoodsInfoActivity.selectGoods.remove(i);
                    // stay on this index so the element shifted into it is checked too
                    i--;
                }
            }
        }


        // The listener is rebuilt on each bind so that it captures this row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                selectorPosition = position;
                notifyDataSetChanged();
                // This static field is what GoodsSelectDialog puts into its confirm event.
                GoodsSelectDialog.goodsType=list.get(position).getGood_name();
            }
        });


        return convertView;
    }

    /**
     * Selects a row from code, with the same redraw a click would cause.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    private class ViewHolder {

        private TextView goosName;
    }
}
