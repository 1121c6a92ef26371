/*
 * Binds a list of notices to a RecyclerView, one row per notice, each inflated from
 * item_shen_message. setdata swaps in the caller's list and redraws all rows. onBindViewHolder
 * copies the main title and the first content text into the row's two text views.
 */
package com.dradelio.hjbus.home.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Empty until setdata is called, so no rows show before the first page arrives.
     */
    private  List<MessageDataBean.DataBean.MessListBean> list=new ArrayList<>();
    private int TYPE_HEADER=1001;

    public MessageAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setdata(  List<MessageDataBean.DataBean.MessListBean> list){
        // The reference is kept, not copied, so the activity's later appends show here after a
        // notify.
        this.list=list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shen_message,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each text is set only when StringUtils.isEmpty reports it non-empty.
        if (list.size() > 0) {
            if (!StringUtils.isEmpty(list.get(position).getTitle_main())){
                ((MyViewHolder) holder).message_title.setText(list.get(position).getTitle_main());
            }
            if (!StringUtils.isEmpty(list.get(position).getContent_1())) {
                ((MyViewHolder) holder).message_content.setText(list.get(position).getContent_1());
            }

        }

    }


    @Override
    public int getItemCount() {

            return list.size();
        
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView message_title;
        private TextView message_time;
        private TextView message_content;
        private TextView message_adr;
        private LinearLayout message_lay;

        public MyViewHolder(View itemView) {
            super(itemView);
            message_title = itemView.findViewById(R.id.message_title);
            message_content = itemView.findViewById(R.id.content);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added or removed ahead of an item.
        return position;
    }
}
