/*
 * Supplies notice views to an XMarqueeView, each one showing the team name in brackets followed by
 * the content. A list reference of its own is kept in step with the superclass data through
 * setData, and onBindView reads from it.
 */
package com.dradelio.hjbus.home.marqueeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradelio.hjbus.R;
import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter {

    private Context mContext;
    private List<MarqueeViewData.DataBean.TmListBean> list;

    public MarqueeViewAdapter(List<MarqueeViewData.DataBean.TmListBean> mDatas, Context mContext) {
        super(mDatas);
        this.mContext = mContext;
        list = mDatas;
    }

    @Override
    public void setData(List datas) {
        // Updated before the superclass call, so any bind that call triggers already reads the new
        // list.
        list = datas;
        super.setData(datas);
    }

    //自定义布局
    @Override
    public View onCreateView(XMarqueeView parent) {
        // Inflated with no parent, so the marquee view attaches the returned view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marqueeview, null);
    }

    //绑定数据
    @Override
    public void onBindView(View parentView,View convertView, int position) {
        TextView tv1 = convertView.findViewById(R.id.marquee_text1);
        TextView tv2 = convertView.findViewById(R.id.marquee_text2);

        // An empty list binds nothing and leaves the texts as they were.
        if (list.size()>0) {
            final int p = position;
            tv1.setText("【" + list.get(p).getTmName() + "】");
            tv2.setText("  " + list.get(p).getContent());

        }
    }
}
