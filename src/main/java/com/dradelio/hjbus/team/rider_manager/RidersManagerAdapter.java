/*
 * Shows a team's riders in a RecyclerView, one row each with order count, work time, name and
 * phone, remark and work status, and lets the user edit a remark, call a rider or kick one out. A
 * tap stores the row index in pos before opening either the remark dialog or a DialogUtil
 * confirmation whose callback is this adapter, so onConfirm picks the action by request code (1001
 * dial, 1002 kick). Remark and kick requests go through NewsPagerProtocol with this adapter as the
 * callback, and onResponse routes each reply by endpoint path. The list and views change only when
 * the reply's resultCode is "01". pos and kickPos carry the row index from tap to dialog to reply.
 */
package com.dradelio.hjbus.team.rider_manager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.CircularImage;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the network callback and the dialog callback, so one instance receives the
 * replies to every request and every confirmation it starts.
 */
@SuppressLint("SetTextI18n")
public class RidersManagerAdapter extends RecyclerView.Adapter<RidersManagerAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    /**
     * Rows shown; replaced wholesale by setdata and shortened by one on a successful kick.
     */
    private List<RidersManagerDataBean.DataBean.RiListBean> list = new ArrayList<>();

    private Context context;

    private String imgUrl;
    /**
     * The remark dialog opened last by dialog1; a successful remark reply dismisses it.
     */
    private Dialog mdialog;

    /**
     * Remark TextView of the row whose remark dialog was opened, updated in place on success
     * without a rebind.
     */
    private TextView remarkView;
    /**
     * Index of the row whose button was tapped last. It is set before any dialog opens. onConfirm
     * and the remark response act on the row at this index.
     */
    private int pos;
    /**
     * Index of the row whose kick was confirmed, kept for the kick's response, since a tap on
     * another row's button moves pos meanwhile.
     */
    private int kickPos;
    /**
     * Remark text to show once the server accepts it; empty when the remark is being cleared.
     */
    private String remarText = "";

    public RidersManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so a removal here also changes the
     * caller's list; every row is then redrawn.
     */
    public void setdata(List<RidersManagerDataBean.DataBean.RiListBean> list, String imgUrl) {
        this.list = list;
        this.imgUrl = imgUrl;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ridersmanager, parent, false);

        return new RidersManagerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Row content is filled only when the list is non-empty; the two button listeners below
        // are set either way.
        if (list.size() > 0) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnclicUtils.isFastClick()) {
                        return;
                    }
                    // Stores the tapped index and that row's remark view so the dialog's confirm
                    // and the later reply both act on the same row.
                    pos = position;
                    remarkView = holder.contentT;
                    dialog1(context, list.get(position).getComment());
                }
            });
            holder.orderNum.setText("今日单量:" + list.get(position).getOrder_num() + "单");
            if (!StringUtils.isEmpty(list.get(position).getIs_work_time())) {
                // The work time is multiplied by 1000 before formatting, e.g. 5400 becomes 5400000
                // for TimeUtils.longTimeToDay; a non-numeric value makes parseLong throw.
                holder.time.setText("时长:" + TimeUtils.longTimeToDay(Long.parseLong(list.get(position).getIs_work_time()) * 1000));
            } else {
                holder.time.setText("");
            }
            String name = "";
            if (!StringUtils.isEmpty(list.get(position).getRider_name())) {
                // Names over four characters are cut to their first three plus "...", e.g. a
                // five-character name shows three; two spaces separate the name from the phone.
                if (list.get(position).getRider_name().length() > 4) {
                    name = list.get(position).getRider_name().substring(0, 3) + "...  ";
                } else {
                    name = list.get(position).getRider_name() + "  ";
                }
            }
            String userInfo;
            // The phone follows the name; with no phone the row shows the name alone, and with
            // neither it is empty.
            if (!StringUtils.isEmpty(list.get(position).getPhone_number())) {
                userInfo = name + list.get(position).getPhone_number();
            } else {
                userInfo = name;
            }
            holder.userInfo.setText(userInfo);

            if (!StringUtils.isEmpty(list.get(position).getComment())) {
                holder.contentT.setText(list.get(position).getComment());
            } else {
                holder.contentT.setText("");
            }

            // Only is_work exactly "1" shows the working label on red; empty or any other value
            // shows the rest label on grey.
            if (!StringUtils.isEmpty(list.get(position).getIs_work()) && list.get(position).getIs_work().equals("1")) {
                holder.workType.setText("开工");
                holder.workType.setBackground(context.getDrawable(R.drawable.edittext_yuan_red));
            } else {
                holder.workType.setText("休息");
                holder.workType.setBackground(context.getDrawable(R.drawable.edittext_yuan_grey3));
            }
            if (!StringUtils.isEmpty(list.get(position).getIsWorkFull())) {
                holder.riderType.setText(list.get(position).getIsWorkFull());
            } else {
                holder.riderType.setText("");
            }
        }
        // The call button opens a confirmation first; dialing happens only in onConfirm with code
        // 1001.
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
        // The control button asks to confirm the kick; the request is sent from onConfirm with
        // code 1002.
        holder.control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                pos = position;
                ridersRemoveDialog(position);
            }
        });
    }

    private void callPhone(int position) {
        // Request code 1001 tells onConfirm to dial the number of the row at pos.
        DialogUtil.dialog1(context, "拨打电话", list.get(position).getPhone_number(), "取消", "拨打", 1001, this);
    }

    private void ridersRemoveDialog(int position) {
        // Request code 1002 tells onConfirm to kick the row at pos.
        DialogUtil.dialog1(context, "踢出队员", "确认要踢出" + list.get(position).getRider_name(), "取消", "确定", 1002, this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private CircularImage user_img;

        private TextView workType;
        private TextView riderType;

        private TextView contentT;
        private TextView userInfo;
        private TextView time;
        private TextView orderNum;
        private RoundButton control;
        private RoundButton callPhone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.content);
            contentT = itemView.findViewById(R.id.contentT);
            userInfo = itemView.findViewById(R.id.userInfo);
            user_img = itemView.findViewById(R.id.user_img);
            riderType = itemView.findViewById(R.id.riderType);
            workType = itemView.findViewById(R.id.workType);
            time = itemView.findViewById(R.id.time);
            orderNum = itemView.findViewById(R.id.orderNum);
            callPhone = itemView.findViewById(R.id.callPhone);
            control = itemView.findViewById(R.id.control);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the session token from the user preferences, builds the body, then builds it again
     * with the value ToJson.getApiSecret derives from the API key, the first body and
     * ToJson.getDate(); the reply arrives in onResponse keyed by this path.
     */
    private void ridersRemove(String riderId) {
        String token = SPUtils.getInstance("user").getString("token");
        String json = InputToJson.ridersRemove(token, riderId);
        json = GetJson.ridersRemove(token, riderId, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));//拼接
        NewsPagerProtocol.loadData(context, "/appBuItm/outMember.do", json, token, this);
    }

    /**
     * Same two-step body build as ridersRemove, for a remark; the remark is sent as given, so an
     * empty string clears it.
     */
    private void setRidersMark(String riderId, String remark) {
        String token = SPUtils.getInstance("user").getString("token");
        String json = InputToJson.setRidersMark(token, riderId, remark);
        json = GetJson.setRidersMark(token, riderId, remark, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));//拼接
        NewsPagerProtocol.loadData(context, "/appBuItm/comment.do", json, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // A failure of either request only shows a retry toast; the remark dialog stays open and
        // the list is unchanged.
        ToastUtils.showShort("操作失败,请重试");
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Replies are told apart by endpoint path; resultCode "01" means success, anything else
        // shows the server's message, and unparsable JSON is only logged.
        switch (url) {
            case "/appBuItm/comment.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")){
                        // Updates both the remembered view and the bean so a later rebind shows
                        // the same remark, then closes the dialog.
                        remarkView.setText(remarText);
                        list.get(pos).setComment(remarText);
                        mdialog.dismiss();
                    }else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appBuItm/outMember.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")){
                        ToastUtils.showShort("踢出成功");
                        // kickPos is the index chosen when the kick dialog was confirmed. A full
                        // refresh follows because item ids are positions.
                        list.remove(kickPos);
                        notifyDataSetChanged();
                    }else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfirm(int requestcode) {
        switch (requestcode) {
            case 1002:
                //踢出队员
                kickPos = pos;
                ridersRemove(list.get(pos).getRider_id());
                break;
            case 1001:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(pos).getPhone_number()));
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCancel(int requestcode) {

    }

    //备注
    private void dialog1(Context context, String remark) {
        // A new dialog is built on each tap and kept in mdialog so the remark reply can close it.
        mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remarklay, null);
        mdialog.setContentView(view);
        EditText remark_edit = view.findViewById(R.id.remark_edit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);

        // Prefills the current remark so editing starts from it; an empty remark leaves the field
        // blank.
        if (!StringUtils.isEmpty(remark)){
            remark_edit.setText(remark);
        }

        mdialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field clears the remark on the server instead of being refused.
                if (StringUtils.isEmpty(remark_edit.getText().toString())) {
                    remarText = "";
                    setRidersMark(list.get(pos).getRider_id(), "");
                } else {
                    // Text that EmojiUtil flags is refused before any request is sent, and the
                    // dialog stays open.
                    if (EmojiUtil.isEmoji(remark_edit.getText().toString())) {
                        ToastUtils.showShort("备注内容含有特殊字符,请重新输入");
                        return;
                    }
                    // remarText keeps the text as typed for display, while the request sends it
                    // trimmed; the dialog closes only when the reply succeeds.
                    remarText = remark_edit.getText().toString();
                    setRidersMark(list.get(pos).getRider_id(), remark_edit.getText().toString().trim());
                }
            }
        });
    }
}
