/*
 * Binds pending applications into rows with an avatar, name and phone, a type label, and call,
 * reject and approve buttons. Each button opens a DialogUtil confirm dialog with a request code.
 * onConfirm then dials, or sends the review through NewsPagerProtocol.loadData with this adapter
 * as callback. A successful reply removes that row from the list, and that list is the same object
 * given to setdata.
 */
package com.dradelio.hjbus.team.shenhe;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.CircularImage;
import com.dradelio.hjbus.untils.ImageLoader;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists pending applications and sends approve or reject. pos carries the tapped row from the
 * click to the dialog confirm, and checkPos from the confirm to the reply.
 */
public class ShenHeAdapter extends RecyclerView.Adapter<ShenHeAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    /**
     * Starts empty, so getItemCount is 0 before the first setdata.
     */
    private List<ShenHeDataBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Must be an Activity, because onBindViewHolder casts it to one for the alive check.
     */
    private Context context;
    /**
     * Created on the first review request and reused after that. It is dismissed on any reply or
     * error.
     */
    private BasePopupView loadingPopupView;
    private int pos;
    /**
     * Row of the confirmed review, kept for the ckMember.do reply, since a tap on another row's
     * button moves pos meanwhile.
     */
    private int checkPos;

    public ShenHeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so removing a reviewed row later also changes
     * that list. All rows are redrawn.
     */
    public void setdata(List<ShenHeDataBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shenhelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if (list.size() > 0) {
            Activity activity = (Activity) context;
            // The tappable avatar is used only for merchants (userFlag "1") that have an image
            // URL. The alive check keeps Glide from loading into a destroyed activity.
            if (!StringUtils.isEmpty(list.get(position).getUserFlag()) && list.get(position).getUserFlag().equals("1") && !StringUtils.isEmpty(list.get(position).getTxImg()) && ActivityUtils.isActivityAlive(activity)) {
                Glide.with(context).load(list.get(position).getTxImg()).apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon)).into(holder.user_img);
                holder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnclicUtils.isFastClick()) {
                            return;
                        }
                        new XPopup.Builder(context).asImageViewer(holder.user_img, list.get(position).getTxImg(), new ImageLoader()).show();
                    }
                });
            } else {
                // Rows are recycled, so the default icon and the null listener clear whatever a
                // previous merchant row left in this holder.
                holder.user_img.setImageResource(R.mipmap.defaultf_icon);
                holder.user_img.setOnClickListener(null);
            }

            // Name and phone are joined by two spaces. For example, name "A" and phone "138" give
            // "A  138", and a missing name gives just "138".
            String userInfo = "";
            if (!StringUtils.isEmpty(list.get(position).getUserName())) {
                userInfo += list.get(position).getUserName() + "  ";
            }
            if (!StringUtils.isEmpty(list.get(position).getPhoneNum())) {
                userInfo += list.get(position).getPhoneNum();
            }
            holder.userInfo.setText(userInfo);
            // Label cases: a non-empty isWorkFull is shown on blue and swaps the avatar for
            // rider_head. Otherwise userFlag "1" shows 商家 on red, and any other flag, or no flag,
            // leaves the label empty on blue.
            if (!StringUtils.isEmpty(list.get(position).getUserFlag())) {
                if (!StringUtils.isEmpty(list.get(position).getIsWorkFull())) {
                    holder.userType.setText(list.get(position).getIsWorkFull());
                    holder.userType.setBackground(context.getResources().getDrawable(R.drawable.edittext_yuan_blue2));
                    // This later Glide load into the same view replaces the earlier one, but the
                    // image-viewer click listener set above stays on the avatar.
                    Glide.with(context).load(R.mipmap.rider_head).apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon)).into(holder.user_img);
                } else {
                    if (list.get(position).getUserFlag().equals("1")) {
                        holder.userType.setText("商家");
                        holder.userType.setBackground(context.getResources().getDrawable(R.drawable.edittext_yuan_red));
                    } else {
                        holder.userType.setText("");
                        holder.userType.setBackground(context.getResources().getDrawable(R.drawable.edittext_yuan_blue2));
                    }
                }
            } else {
                holder.userType.setText("");
                holder.userType.setBackground(context.getResources().getDrawable(R.drawable.edittext_yuan_blue2));
            }
        }

        // Each listener captures the bound position. It stays current because every change to the
        // list is followed by notifyDataSetChanged, which rebinds the visible rows.
        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                pos = position;
                callPhone(position);

            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                pos = position;
                refuse(position);
            }
        });
        holder.tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                pos = position;
                pass(position);

            }
        });
    }

    /**
     * The request code ties each dialog to its branch in onConfirm: 1001 dials, 2000 rejects, 2001
     * approves.
     */
    private void callPhone(int position) {
        DialogUtil.dialog1(context, "拨打电话", list.get(position).getPhoneNum(), "取消", "拨打", 1001, this);

    }

    private void pass(int position) {
        DialogUtil.dialog1(context, "提示", "确认要通过" + list.get(position).getUserName() + "的申请", "取消", "确定", 2001, this);

    }

    private void refuse(int position) {
        DialogUtil.dialog1(context, "提示", "确认要拒绝" + list.get(position).getUserName() + "的申请", "取消", "确定", 2000, this);

    }

    /**
     * Ids follow position, so they change when a row is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds each row's views, looked up once when the item layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout refuse, tongguo;
        private TextView userInfo, userType;
        private CircularImage user_img;
        private RoundButton callPhone;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            refuse = itemView.findViewById(R.id.refuse);
            userInfo = itemView.findViewById(R.id.userInfo);
            user_img = itemView.findViewById(R.id.user_img);
            tongguo = itemView.findViewById(R.id.tongguo);
            callPhone = itemView.findViewById(R.id.callPhone);
            userType = itemView.findViewById(R.id.userType);

        }
    }

    /**
     * 审核
     */
    private void ridersShenHe(String userId, String shenhe) {
        // Sends the review result for userId. From onConfirm, shenhe = "1" approves and "0" rejects.
        // The loading popup is created on the first call and shown again on later ones.
        SPUtils instance = SPUtils.getInstance("user");
        String token = instance.getString("token");
        if (loadingPopupView == null)
            loadingPopupView = LoadingView.loading(context);
        else
            loadingPopupView.show();
        // token, userId and shenhe go into both the signed JSON and the params, and the two must
        // agree.
        String json = InputToJson.riderShenHe(token, userId, shenhe);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String params = GetJson.riderShenHe(token, userId, shenhe, apiSecret);
        NewsPagerProtocol.loadData(context, "/appBuItm/ckMember.do", params, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // A failed review request only closes the loading popup. The row stays, and pos and
        // checkPos keep their values.
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        // Only ckMember.do replies are handled, matched by the path given to loadData.
        switch (url) {
            case "/appBuItm/ckMember.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On "01" the reviewed row is removed and the whole list redrawn. Other codes
                    // show the server message and keep the row. A reply that is not JSON is only
                    // logged.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("操作成功");
                        // Removes by index. For example, with checkPos 2 the row at index 2 goes
                        // and every later row moves up one.
                        list.remove(checkPos);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfirm(int requstCode) {
        switch (requstCode) {
            case 1001:
                PhoneUtils.dial(list.get(pos).getPhoneNum());
                break;
            case 2000:
                checkPos = pos;
                ridersShenHe(list.get(pos).getUserId(), "0");
                break;
            case 2001:
                checkPos = pos;
                ridersShenHe(list.get(pos).getUserId(), "1");
                break;
        }
    }

    @Override
    public void onCancel(int requstCode) {

    }
}
