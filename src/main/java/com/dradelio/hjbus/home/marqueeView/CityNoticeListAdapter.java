/*
 * Binds each notice to a row showing its team name in brackets, its content and its team ID with a
 * copy button, plus a call button that is shown only when a phone number exists. Tapping call
 * records the row in pos and opens a confirm dialog with request code 2001. onConfirm then dials
 * the number of that row. setdata keeps the caller's list itself, so later changes to that list
 * show up after a notify.
 */
package com.dradelio.hjbus.home.marqueeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ClipboardUtils;
import com.dradelio.hjbus.untils.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CityNoticeListAdapter extends RecyclerView.Adapter<CityNoticeListAdapter.ViewHolder> implements DialogUtil.DialogCallback {


    /**
     * Starts as an empty list of its own, so getItemCount is 0 until setdata is called.
     */
    private List<MarqueeViewData.DataBean.TmListBean> list = new ArrayList<>();
    private Context context;
    /**
     * Index of the row whose call button was tapped last; callLeader and onConfirm both read it.
     */
    private int pos;

    public CityNoticeListAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<MarqueeViewData.DataBean.TmListBean> list) {
        // The reference is kept as given, not copied, so the caller and this adapter share one
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_citynotice, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        // Every bind sets each view, so a recycled row keeps nothing of the notice it showed
        // before: an empty name, content or team ID leaves its view empty.
        if (list.size() > 0) {
            // Captured for the click listeners, which read the list at click time, so they use
            // whatever notice is at that index when tapped.
            final int position = i;


            if (!StringUtils.isEmpty(list.get(position).getTmName())) {
                holder.teamName.setText("【" + list.get(position).getTmName() + "】");
            } else {
                holder.teamName.setText("");
            }

            if (!StringUtils.isEmpty(list.get(position).getContent())) {
                holder.content.setText(list.get(position).getContent());
            } else {
                holder.content.setText("");
            }

            if (!StringUtils.isEmpty(list.get(position).getTmId())) {
                holder.teamId.setText(list.get(position).getTmId());

                holder.team_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardUtils.copyText(list.get(position).getTmId());
                        ToastUtils.showShort("战队ID已复制");
                    }
                });
            } else {
                holder.teamId.setText("");
                // Clearing the listener stops a recycled row from copying the ID of the notice it
                // showed before.
                holder.team_copy.setOnClickListener(null);
            }

            if (!StringUtils.isEmpty(list.get(position).getPhone())) {
                holder.call_leader.setVisibility(View.VISIBLE);

                holder.call_leader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pos = position;
                        callLeader();
                    }
                });
            } else {
                // A GONE view takes no clicks, so an old listener left on it cannot fire.
                holder.call_leader.setVisibility(View.GONE);
            }
        }
    }

    //打电话
    private void callLeader() {
        // Request code 2001 is the only code onConfirm acts on.
        DialogUtil.dialog1(context,"打电话",list.get(pos).getPhone(),"取消","拨打",2001,this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it changes whenever rows shift.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView teamName, teamId, content;

        private RelativeLayout call_leader;

        private RelativeLayout team_copy;

        public ViewHolder(View inflate) {
            super(inflate);

            teamName = inflate.findViewById(R.id.teamName);
            teamId = inflate.findViewById(R.id.teamId);
            content = inflate.findViewById(R.id.content);
            call_leader = inflate.findViewById(R.id.call_leader);
            team_copy = inflate.findViewById(R.id.team_copy);
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onConfirm(int requestCode) {
        // Dials the phone of the row stored in pos when the call button was tapped.
        if (requestCode == 2001) {
            PhoneUtils.dial(list.get(pos).getPhone());
        }
    }
}
