/*
 * Binds each business row to a RecyclerView item and runs its three row actions: calling, removal
 * and editing a remark. A tap stores the row index in pos and opens a dialog. DialogUtil calls
 * back onConfirm with flag 1001 or 1002, while the remark dialog is built here. Confirmed actions
 * send signed requests through NewsPagerProtocol with this adapter as the callback, and
 * onResponse, keyed by endpoint path, updates the row list in place. After setdata the list is the
 * activity's own pageList, so changes show up in both.
 */
package com.dradelio.hjbus.team.busi_manager;

import android.app.Activity;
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

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.CircularImage;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.ImageLoader;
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

public class BusiManagerAdapter extends RecyclerView.Adapter<BusiManagerAdapter.ViewHolder>
        implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    /**
     * The list is empty until setdata runs; after that it is the very object passed in.
     */
    private List<BusiManagerDataBean.DataBean.BuListBean> list;

    /**
     * This is cast to Activity during binding, so the constructor must be given an Activity.
     */
    private Context context;

    /**
     * Row index of the last tapped action. The confirm handler and the remark response read it
     * later, so every click sets it before opening a dialog.
     */
    private int pos;

    /**
     * Row index of the confirmed removal, kept for the outMember.do response, since a tap on another
     * row's button moves pos meanwhile.
     */
    private int kickPos;

    /**
     * This is the remark dialog that is currently open. Each remark tap builds a new dialog and
     * replaces this reference, and a successful comment.do reply dismisses it.
     */
    private Dialog mdialog;

    /**
     * This is the remark TextView of the row whose dialog was opened. It is updated in place on
     * success, without a rebind.
     */
    private TextView remarkView;

    /**
     * This holds the text of the last remark submission. It is written into the row and the model
     * only once the server confirms.
     */
    private String remarText = "";

    /**
     * This base URL is prefixed to each row's tx_url, both for the thumbnail and for the
     * full-screen viewer.
     */
    private String imgUrl;

    public BusiManagerAdapter(Context context) {
        this.list = new ArrayList<>();
        this.context = context;
    }


    /**
     * The list reference is replaced rather than the rows copied, so later edits by the adapter or
     * the activity act on one shared list.
     */
    public void setdata(List<BusiManagerDataBean.DataBean.BuListBean> list,String imgUrl) {

        this.list = list;
        this.imgUrl = imgUrl;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_busimanager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listeners capture the bound position. They are set again on every bind, so a
        // recycled holder always acts on its current row.
        if (list.size() > 0) {

            //标记
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                    if (OnclicUtils.isFastClick()) {
                        return;
                    }
                    pos = position;
                    remarkView = holder.contentT;
                    dialog1(context, list.get(position).getComment());
                }
            });


            Activity mActivity = (Activity) context;
            // The image is loaded only for a non-empty path and a live activity, because Glide
            // refuses to start loads for a destroyed activity.
            if (!StringUtils.isEmpty(list.get(position).getTx_url()) && ActivityUtils.isActivityAlive(mActivity)) {
                Glide
                        .with(context)
                        .load(imgUrl + list.get(position).getTx_url())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.defaultf_icon))
                        .into(holder.user_img);
                holder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnclicUtils.isFastClick()) {
                            return;
                        }
                        new XPopup.Builder(context)
                                .asImageViewer(holder.user_img, imgUrl + list.get(position).getTx_url(), new ImageLoader())
                                .show();
                    }
                });


            } else {
                // A recycled holder may still carry another row's avatar and viewer listener, so
                // both are reset here.
                holder.user_img.setImageResource(R.mipmap.defaultf_icon);
                holder.user_img.setOnClickListener(null);
            }

            // For example, a day_od_num of 12 is shown as 完成单量:12单.
            holder.orderNum.setText("完成单量:" + list.get(position).getDay_od_num() + "单");


            String info = "";
            // A business name is shown with two trailing spaces; a missing name leaves the field
            // blank.
            if (!StringUtils.isEmpty(list.get(position).getBu_name())) {
                info = list.get(position).getBu_name() + "  ";
            }

            holder.userInfo.setText(info);
            // Each text field is set on both branches, so a recycled holder never keeps another
            // row's text.
            if (!StringUtils.isEmpty(list.get(position).getComment())) {
                holder.contentT.setText(list.get(position).getComment());
            } else {
                holder.contentT.setText("");
            }

            if (!StringUtils.isEmpty(list.get(position).getSendAddr())) {
                holder.adr.setText(list.get(position).getSendAddr());
            } else {
                holder.adr.setText("");
            }

        }

        //拨打电话
        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // pos is set before the dialog opens because onConfirm reads it later to pick the
                // phone number.
                pos = position;
                callPhone(pos);
            }
        });

        //踢出队伍
        holder.control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                pos = position;
                ridersRemoveDialog(pos);
            }
        });


    }

    private void callPhone(int position) {

        // Flag 1001 tells onConfirm to open the dialer; cancelling does nothing.
        DialogUtil.dialog1(context, "拨打电话", list.get(position).getPhone_number(), "取消", "拨打", 1001, this);

    }

    private void ridersRemoveDialog(int position) {
        // Flag 1002 routes the confirmation to the removal request.
        DialogUtil.dialog1(context, "踢出队员", "确认要踢出" + list.get(position).getBu_name(),
                "取消", "确定", 1002, this);
    }


    @Override
    public int getItemCount() {

        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This follows the same signing pattern as the list request: the parameters go to InputToJson
     * for the signature, then to GetJson together with it. The reply is matched by the
     * outMember.do path in onResponse.
     */
    private void ridersRemove(String ridersId) {

        String connectType = "/appBuItm/outMember.do";
        String key = SPUtils.getInstance("user").getString("token");

        String inputToJson = InputToJson.ridersRemove(key, ridersId);

        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputToJson, ToJson.getDate());

        String json = GetJson.ridersRemove(key, ridersId, api_secret);

        NewsPagerProtocol.loadData(context, connectType, json, key, this);
    }


    /**
     * The comment is sent as given, and an empty string is sent to clear a remark.
     */
    private void setRidersMark(String ridersId, String comment) {
        String connectType = "/appBuItm/comment.do";
        String key = SPUtils.getInstance("user").getString("token");

        String inputToJson = InputToJson.setRidersMark(key, ridersId, comment);

        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputToJson, ToJson.getDate());

        String json = GetJson.setRidersMark(key, ridersId, comment, api_secret);

        NewsPagerProtocol.loadData(context, connectType, json, key, this);

    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // One generic toast serves both requests. No row changes, and an open remark dialog stays
        // open so the user can retry.
        ToastUtils.showShort("操作失败,请重试");
    }

    @Override
    public void onResponse(String content, int id, String url) {

        switch (url) {
            case "/appBuItm/outMember.do":
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Any code other than "01" toasts the server message and leaves the list
                    // unchanged.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("踢出成功");
                        // Removes the row whose removal was confirmed, and the same row from the
                        // activity's list.
                        list.remove(kickPos);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appBuItm/comment.do":
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // Both the row's view and its model are updated, so a later rebind still
                        // shows the new remark.
                        remarkView.setText(remarText);
                        list.get(pos).setComment(remarText);
                        mdialog.dismiss();
                    } else {
                        // On failure the dialog stays open so the user can edit the remark and
                        // resend it.
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfirm(int flagCode) {
        switch (flagCode) {
            case 1001:

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. FLAG_ACTIVITY_NEW_TASK lets startActivity run from any Context.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(pos).getPhone_number()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 1002:

                kickPos = pos;
                ridersRemove(list.get(pos).getBuss_id());
                break;

        }
    }

    /**
     * Neither dialog needs any cleanup on cancel.
     */
    @Override
    public void onCancel(int flagCode) {

    }


    /**
     * 备注弹窗
     **/
    private void dialog1(Context context, String comment) {

        // A fresh dialog is built for each tap and is prefilled with the row's current comment
        // when there is one.
        mdialog = new Dialog(context, R.style.custom_dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remarklay2, null);
        mdialog.setContentView(view);

        EditText remark_edit = view.findViewById(R.id.remark_edit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);

        if (!StringUtils.isEmpty(comment)) {
            remark_edit.setText(comment);
        }

        mdialog.show();

        // Cancel closes the dialog without sending any request.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定
                if (StringUtils.isEmpty(remark_edit.getText().toString())) {
                    //直接提交备注
                    remarText = "";
                    // An empty box submits an empty comment at once, clearing the remark, with no
                    // emoji check needed.
                    setRidersMark(list.get(pos).getBuss_id(), "");

                    return;
                }
                // Input containing emoji is refused with a toast, and the dialog stays open.
                if (EmojiUtil.isEmoji(remark_edit.getText().toString())) {

                    ToastUtils.showShort("您输入的备注内容含有特殊符号,请重新输入");

                    return;
                }
                remarText = remark_edit.getText().toString();
                // remarText keeps the text as typed, while the request sends the trimmed text.
                setRidersMark(list.get(pos).getBuss_id(), remark_edit.getText().toString().trim());
            }
        });

    }


    /**
     * Each child view is looked up once per holder, so binding makes no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private RoundButton control;
        private LinearLayout content;

        private TextView contentT;

        private RoundButton callPhone;

        private CircularImage user_img;

        private TextView userInfo;

        private TextView adr;

        private TextView orderNum;

        public ViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.content);

            contentT = itemView.findViewById(R.id.contentT);



            userInfo = itemView.findViewById(R.id.userInfo);

            user_img = itemView.findViewById(R.id.user_img);

            adr = itemView.findViewById(R.id.adr);

            orderNum = itemView.findViewById(R.id.orderNum);

            callPhone = itemView.findViewById(R.id.callPhone);

            control = itemView.findViewById(R.id.control);
        }
    }
}
