/*
 * Binds team ranking rows into a RecyclerView, one row per ListBean, showing team name, a short
 * leader label with the team ID, and a rank badge. Tapping the copy area puts the team ID on the
 * clipboard; tapping the call area stores the row index in pos and opens a confirm dialog, whose
 * confirm callback dials that row's number.
 */
package com.dradelio.hjbus.team.team_sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ClipboardUtils;
import com.dradelio.hjbus.untils.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamSortListAdapter extends RecyclerView.Adapter<TeamSortListAdapter.ViewHolder> implements DialogUtil.DialogCallback {

    private Context context;
    /**
     * Starts empty so getItemCount is 0 before setdata; setdata then swaps in the caller's own
     * list instance.
     */
    private List<TeamSortBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Index of the row whose call button was tapped last; shared by callPhoneDialog and onConfirm
     * so the confirmed dial uses that row.
     */
    private int pos;

    public TeamSortListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setdata(List<TeamSortBean.DataBean.ListBean> list) {
        // Keeps the caller's reference, so later changes the caller makes to that list show up
        // here.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public TeamSortListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_sortteam, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final TeamSortListAdapter.ViewHolder holder, final int position) {
        if (list.size() > 0) {
            String teamInfo = "";
            // Starts with three spaces; for user name "Abc" and ID "77" it becomes "   A站长
            // ID：77".
            String userInfo = "   ";
            if (!StringUtils.isEmpty(list.get(position).getTmName())){
                teamInfo = "【"+list.get(position).getTmName()+"】";
            }
            if (!StringUtils.isEmpty(list.get(position).getUserName())){
                userInfo += (list.get(position).getUserName().substring(0, 1)+"站长")+"   ";
            }
            if (!StringUtils.isEmpty(list.get(position).getTmId())){
                userInfo += "ID："+list.get(position).getTmId();
                // The handler reads the list at click time, so it copies whatever ID is at this
                // position then.
                holder.team_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardUtils.copyText(list.get(position).getTmId());//复制内容
                        ToastUtils.showShort("战队ID已复制");
                    }
                });
            }
            // The call button shows only for rows with a phone number.
            if (!StringUtils.isEmpty(list.get(position).getPhNum())){
                holder.call_leader.setVisibility(View.VISIBLE);
                holder.call_leader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pos = position;
                        callPhoneDialog();
                    }
                });
            }else {
                holder.call_leader.setVisibility(View.GONE);
            }
            holder.teamInfo.setText(teamInfo);
            holder.userinfo.setText(userInfo);
            // The first three positions get image badges; every later one shows a number.
            switch (position){
                case 0:
                    Glide.with(context).load(R.mipmap.sort1_icon).into(holder.sort_icon);
                    holder.sort_icon.setVisibility(View.VISIBLE);
                    holder.sort.setVisibility(View.GONE);
                    break;
                case 1:
                    Glide.with(context).load(R.mipmap.sort2_icon).into(holder.sort_icon);
                    holder.sort_icon.setVisibility(View.VISIBLE);
                    holder.sort.setVisibility(View.GONE);
                    break;
                case 2:
                    Glide.with(context).load(R.mipmap.sort3_icon).into(holder.sort_icon);
                    holder.sort_icon.setVisibility(View.VISIBLE);
                    holder.sort.setVisibility(View.GONE);
                    break;
                default:
                    holder.sort_icon.setVisibility(View.GONE);
                    holder.sort.setVisibility(View.VISIBLE);
                    // Ranks are one-based, so position 3 shows "4".
                    holder.sort.setText(position + 1 + "");
                    break;
            }
        }
    }

    private void callPhoneDialog() {
        // Request code 2003 ties the dialog's confirm back to onConfirm below.
        DialogUtil.dialog1(context,"打电话",list.get(pos).getPhNum(),  "取消", "拨打", 2003, this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are simply the row positions.
        return position;
    }
    @Override
    public void onConfirm(int requestCode) {
        // Only the call dialog's code dials, using the number of the row saved in pos.
        if (requestCode == 2003) {
            PhoneUtils.dial(list.get(pos).getPhNum());
        }
    }

    @Override
    public void onCancel(int requestCode) {
    }

    /**
     * Caches the row's views once per inflated item so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private  TextView teamInfo;
        private  TextView userinfo;
        private  ImageView sort_icon;
        private  TextView sort;
        private  RelativeLayout call_leader;
        private  RelativeLayout team_copy;

        public ViewHolder(View v) {
            super(v);
            teamInfo= (TextView) v.findViewById(R.id.teamInfo);
            userinfo= (TextView) v.findViewById(R.id.userinfo);
            sort_icon = (ImageView) v.findViewById(R.id.sort_icon);
            sort = (TextView) v.findViewById(R.id.sort);
            call_leader = (RelativeLayout) v.findViewById(R.id.call_leader);
            team_copy = (RelativeLayout) v.findViewById(R.id.team_copy);
        }
    }
}
