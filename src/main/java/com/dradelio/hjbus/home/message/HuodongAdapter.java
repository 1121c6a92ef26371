/*
 * Binds a list of activity entries to a RecyclerView, one row per entry, each inflated from the
 * messagelist_head layout. Callers hand in the list through setdata, which swaps the reference and
 * redraws every row. getItemCount follows the list size. onBindViewHolder loads the row's image
 * with Glide, sets the name and content text, and hooks a click handler on the row. The context
 * passed in is used both to inflate rows and as the Glide owner.
 */
package com.dradelio.hjbus.home.message;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

public class HuodongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setdata is called.
     */
    private  List<MessageDataBean.DataBean.MessListBean> list=new ArrayList<>();

    public HuodongAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setdata(  List<MessageDataBean.DataBean.MessListBean> list){
        // Keeps the caller's list itself rather than a copy, so later edits to it show after the
        // next notify.
        this.list=list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.messagelist_head, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (list.size() > 0) {
            // The context is cast to Activity here, so the adapter must be built with an Activity.
            // The image load is skipped once that Activity is gone, while the text below is still
            // set.
            if(ActivityUtils.isActivityAlive((Activity) context)){
            //设置广告图片
            Glide.with(context).load(list.get(position).getAct_img()).into(((MyHeaderViewHolder) holder).message_huodongImg);
            }

            ((MyHeaderViewHolder) holder).huodongContent.setText(list.get(position).getAct_content());
            ((MyHeaderViewHolder) holder).huodongName.setText(list.get(position).getAct_name());

            ((MyHeaderViewHolder) holder).message_huodongLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that come too soon after the last one are dropped.
                    if (OnclicUtils.isFastClick()) {
                        return;
                    }
                    ToastUtils.showShort("头布局点击");

                }
            });
        }

    }


    @Override
    public int getItemCount() {

            return list.size();
        
    }


    class MyHeaderViewHolder extends RecyclerView.ViewHolder{
       private ImageView message_huodongImg;
       private TextView huodongName;
       private TextView huodongContent;
       private LinearLayout message_huodongLay;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            message_huodongImg=itemView.findViewById(R.id.message_huodongImg);
            huodongName=itemView.findViewById(R.id.message_huodongName);
            huodongContent=itemView.findViewById(R.id.message_huodongContent);

            message_huodongLay=itemView.findViewById(R.id.message_huodongLay);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }
}
