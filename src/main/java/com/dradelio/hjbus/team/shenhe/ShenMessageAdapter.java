/*
 * Shows team messages in a RecyclerView, one row per message, with only content_1 bound into each
 * row. The adapter holds the list it is given rather than a copy, so rows the owner adds to that
 * list appear once the adapter is notified again. Each row reuses a shared layout and hides that
 * layout's title view.
 */
package com.dradelio.hjbus.team.shenhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核页底部面板里的战队消息，一条一行（item_shen_message）
 */
public class ShenMessageAdapter extends RecyclerView.Adapter<ShenMessageAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setdata runs. setdata must not be given null, since
     * getItemCount calls size on the list.
     */
    private List<ShenMessageBean.DataBean.MessListBean> list = new ArrayList<>();

    public ShenMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * 保留 ShenHeActivity 的 pageList 本身，翻页时它往里追加
     */
    public void setdata(List<ShenMessageBean.DataBean.MessListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params, and RecyclerView then attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shen_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.content.setText(list.get(position).getContent_1());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            // MessageAdapter fills this row's title; team messages show their content alone
            itemView.findViewById(R.id.message_title).setVisibility(View.GONE);
        }
    }
}
