/*
 * Binds a list of delivery orders into RecyclerView rows whose labels, visible buttons and
 * elapsed-time text depend on the fixed queryType and on each order's odState string. Row buttons
 * lead to three server calls. cancelOrder and noticeRider post signed JSON through OkHttpUtils,
 * while noCancelOrder goes through NewsPagerProtocol and returns to this adapter's onResponse.
 * Click handlers store the tapped row in pos and, for the rider notice, its TextView in
 * noticeRiderView, and the popup and confirm dialog read them back later. Per-row countdown timers
 * live in countDownCounters and are cancelled whenever setdata swaps the list.
 */
package com.dradelio.hjbus.order.order_query;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dradelio.hjbus.MessageEvent;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.login.LoginPhoneActivity;
import com.dradelio.hjbus.order.orderdetail.OrderDetailActivity;
import com.dradelio.hjbus.untils.ImageLoader;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own DialogUtil callback for the revocation confirm dialog and its own
 * NewsPagerProtocol callback for the backOrd.do request, so onConfirm, onCancel, onError and
 * onResponse below are called by those helpers rather than by the RecyclerView.
 */
public class QueryDataAdapter extends RecyclerView.Adapter<QueryDataAdapter.ViewHolder> implements DialogUtil.DialogCallback, NewsPagerProtocol.Callback {
    /**
     * Starts empty so getItemCount reports zero until setdata supplies orders. setdata replaces
     * the reference, and each bound row reads this list again at click time through the position
     * captured when it was bound.
     */
    private List<OrderQueryDataBean.DataBean.OrderListBean> list = new ArrayList<>();
    /**
     * Must be an Activity, because onBindViewHolder casts it to one before checking whether Glide
     * may load into it.
     */
    private Context context;
    /**
     * Set once in the constructor and not changed here, so every recycled holder passes through
     * the same switch case in onBindViewHolder. A view that a case never touches keeps its layout
     * default. 2004 is a fourth value, which shows the raw odState text.
     */
    private int queryType;//2001待接单,2002配送中,2003已送达
    /**
     * Holds the popup most recently opened by showMenu so onClickListener can dismiss it after a
     * choice.
     */
    private CustomAttachPopup popup;
    /**
     * The notice TextView of the row whose notice button was tapped last. noticeRider writes its
     * countdown text and grey colour into this view.
     */
    private TextView noticeRiderView;
    /**
     * Row index for the cancel-revocation flow and the rider notice. It is set when the cancel
     * button is tapped on a row in 撤销中 or the notice button on any row, and it is read later by
     * noCancelOrder and onClickListener. The last row tapped wins.
     */
    private int pos;

    /**
     * Maps a notice TextView's hashCode to its running countdown, so a new notice on the same view
     * cancels the old timer first instead of letting two timers write into one label.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public QueryDataAdapter(Context context, int queryType) {
        this.context = context;
        this.queryType = queryType;

        countDownCounters = new SparseArray<CountDownTimer>();
    }

    /**
     * Cancels every countdown before notifying the RecyclerView, because the timers hold TextViews
     * from rows that are about to be rebound with different orders.
     */
    public void setdata(List<OrderQueryDataBean.DataBean.OrderListBean> list) {
        this.list = list;
        cancelAllTimers();
        notifyDataSetChanged();
    }

    /**
     * Stops each timer but leaves its entry in the map. A later notice on the same view finds the
     * stopped timer, cancels it again with no effect and replaces it.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null)
            return;
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QueryDataAdapter.ViewHolder holder, final int position) {
        // The size check guards only the content. The click listeners below are attached either
        // way, though with an empty list getItemCount is zero and no row is bound.
        if (list.size() > 0) {
            // Shadows the field with an Activity cast so ActivityUtils can tell whether the host
            // is still alive. Glide is then not asked to load into a finished Activity.
            Activity context = (Activity) this.context;
            // A non-empty bill image replaces the name and phone line with a fixed note and makes
            // the thumbnail open a full-screen XPopup image viewer. Without one, the image layout
            // is hidden and the receiver's name and phone are joined by a space.
            if (!StringUtils.isEmpty(list.get(position).getBillImg())&& ActivityUtils.isActivityAlive(context)) {
                holder.orderlist_imglay.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(list.get(position).getBillImg()).apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon)).into(holder.orderlist_img);
                holder.orderlist_user.setText("姓名电话等信息详见小票");
                holder.orderlist_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (OnclicUtils.isFastClick()) {
                            return;
                        }
                        new XPopup.Builder(QueryDataAdapter.this.context).asImageViewer(holder.orderlist_img, list.get(position).getBillImg(), new ImageLoader()).show();
                    }
                });
            } else {
                holder.orderlist_imglay.setVisibility(View.GONE);
                holder.orderlist_user.setText(list.get(position).getRecvUserName() + " " + list.get(position).getRecvPhone());
            }
            if (!StringUtils.isEmpty(list.get(position).getEndAddrName())) {
                holder.orderlist_adr.setText(list.get(position).getEndAddrName());
            } else {
                holder.orderlist_adr.setText("");
            }
            if (!StringUtils.isEmpty(list.get(position).getRiderName())) {
                holder.orderlist_rider.setText(list.get(position).getRiderName());
            } else {
                holder.orderlist_rider.setText("");
            }
            // Only the exact string 000000 marks an immediate order. An empty or any other receive
            // time, such as 1230, falls to the reservation label in red.
            if (!StringUtils.isEmpty(list.get(position).getRecvTime())&&list.get(position).getRecvTime().equals("000000")) {
                holder.orderlist_orderType.setText("即时单");
                holder.orderlist_orderType.setTextColor(context.getResources().getColor(R.color.text_333333));
            } else {
                holder.orderlist_orderType.setText("预约单");
                holder.orderlist_orderType.setTextColor(context.getResources().getColor(R.color.red2));
            }
            switch (queryType) {
                // Waiting orders can always be revoked. The phone button starts hidden and is
                // shown only in the branches below that show a rider.
                case 2001://待接单
                    holder.orderlist_cancelOrder.setText("撤销");
                    holder.orderlist_cancelOrder.setVisibility(View.VISIBLE);
                    holder.orderlist_phone.setVisibility(View.GONE);

                    // Compares odState against three exact strings. An empty or unknown state
                    // lands in the last branch, which shows the rider and phone and labels the
                    // order as waiting for pickup.
                    if (!StringUtils.isEmpty(list.get(position).getOdState()) && list.get(position).getOdState().equals("未接单")) {
                        holder.orderlist_state.setText("待接单");
                        holder.orderlist_rider.setVisibility(View.GONE);
                    } else if (!StringUtils.isEmpty(list.get(position).getOdState()) && list.get(position).getOdState().equals("已接单")) {
                        holder.orderlist_state.setText("(" + "已接单" + ")");
                        holder.orderlist_rider.setText(list.get(position).getRiderName());
                        holder.orderlist_rider.setVisibility(View.VISIBLE);
                        holder.orderlist_phone.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isEmpty(list.get(position).getOdState()) && list.get(position).getOdState().equals("撤销中")) {
                        holder.orderlist_state.setText("(" + list.get(position).getOdState() + ")");
                        holder.orderlist_cancelOrder.setText("取消撤销");
                        holder.orderlist_cancelOrder.setVisibility(View.VISIBLE);
                        holder.orderlist_rider.setVisibility(View.VISIBLE);
                    } else {
                        holder.orderlist_phone.setVisibility(View.VISIBLE);
                        holder.orderlist_rider.setVisibility(View.VISIBLE);
                        holder.orderlist_rider.setText(list.get(position).getRiderName());
                        holder.orderlist_state.setText("(待取单)");

                    }
                    holder.orderlist_lossTime.setVisibility(View.VISIBLE);
                    // The elapsed time comes from the creation time alone. When TimeUtils returns
                    // an empty string, the label reads less than one minute instead of being
                    // blank.
                    String stringTime2 = TimeUtils.getStringTime2(list.get(position).getCreateTime());
                    if (StringUtils.isEmpty(stringTime2)) {
                        holder.orderlist_lossTime.setText("配送耗时:小于1分钟");
                    } else {
                        holder.orderlist_lossTime.setText("配送耗时:" + stringTime2);
                    }
                    break;
                case 2002://配送中
                    // In-delivery orders keep the cancel button visible, labelled for undoing when
                    // a revocation is already pending.
                    if (!StringUtils.isEmpty(list.get(position).getOdState()) && list.get(position).getOdState().equals("撤销中")) {
                        holder.orderlist_cancelOrder.setText("取消撤销");
                    } else {
                        holder.orderlist_cancelOrder.setText("撤销");
                    }
                    holder.orderlist_phone.setVisibility(View.VISIBLE);
                    holder.orderlist_cancelOrder.setVisibility(View.VISIBLE);
                    holder.orderlist_rider.setVisibility(View.VISIBLE);
                    holder.orderlist_state.setText("(配送中)");
                    holder.orderlist_rider.setText(list.get(position).getRiderName());
                    String stringTime1 = TimeUtils.getStringTime2(list.get(position).getCreateTime());

                    if (StringUtils.isEmpty(stringTime1)) {
                        holder.orderlist_lossTime.setText("配送耗时:小于1分钟");
                    } else {
                        holder.orderlist_lossTime.setText("配送耗时:" + stringTime1);
                    }

                    break;
                case 2003://已送达
                    // Delivered orders can no longer be revoked, so the cancel button is hidden.
                    holder.orderlist_cancelOrder.setVisibility(View.GONE);
                    holder.orderlist_rider.setVisibility(View.VISIBLE);
                    holder.orderlist_state.setText("(已送达)");
                    holder.orderlist_rider.setText(list.get(position).getRiderName());
                    //订单创建时间和完成时间的配送耗时
                    String stringTime = TimeUtils.getBetweenTime(list.get(position).getCreateTime(), list.get(position).getUpdateTime());
                    // Delivered orders measure from creation to the update time rather than from
                    // creation alone. An empty result again becomes the under-one-minute text.
                    if (StringUtils.isEmpty(stringTime)) {
                        holder.orderlist_lossTime.setText("配送耗时:小于1分钟");
                    } else {
                        holder.orderlist_lossTime.setText("配送耗时:" + stringTime);
                    }
                    break;
                // This case leaves the elapsed-time label untouched and shows odState as it is,
                // without brackets. The phone button appears only when a rider phone exists.
                case 2004:
                    holder.orderlist_cancelOrder.setVisibility(View.GONE);
                    holder.orderlist_rider.setVisibility(View.GONE);
                    holder.orderlist_state.setText(list.get(position).getOdState());
                    if (StringUtils.isEmpty(list.get(position).getRiderPhone())) {
                        holder.orderlist_phone.setVisibility(View.GONE);
                    } else {
                        holder.orderlist_phone.setVisibility(View.VISIBLE);

                    }

                    break;
                default:
                    break;
            }
        }
        // Captures the bound position. The order is looked up again on click, so the handler acts
        // on whatever sits at that index in the current list.
        holder.orderlist_cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // A pending revocation goes to the undo dialog, which later reads pos. Any other
                // state asks for confirmation and then calls cancelOrder with the order number.
                if ("撤销中".equals(list.get(position).getOdState())) {
                    pos = position;
                    noCancelorderDialog();
                } else {
                    popPhone(list.get(position).getOrderNo(), holder.orderlist_cancelOrder, position);
                }
            }
        });
        holder.orderlist_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // With a revocation pending, the user picks between the rider's phone and the
                // system phone. Otherwise the rider is dialled directly, or a toast says no rider
                // has taken the order yet.
                if ("撤销中".equals(list.get(position).getOdState())) {
                    popPhone2(list.get(position).getRiderPhone(), list.get(position).getSysPhone());
                } else {
                    if (StringUtils.isEmpty(list.get(position).getRiderPhone())) {
                        ToastUtils.showShort("还未有骑手接单");
                        return;
                    }
                    PhoneUtils.dial(list.get(position).getRiderPhone());
                }


            }
        });

        holder.orderlist_noticeRider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // Both fields must be set before showMenu, because the popup's choice arrives in
                // onClickListener with no reference to the row it came from.
                pos = position;
                noticeRiderView = holder.orderlist_noticeRider;
                showMenu(v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", list.get(position).getOrderNo());
                // Opens the detail screen with the order number as orderId, but only when no
                // detail Activity is already in the stack, so repeated taps do not pile up several
                // detail screens.
                if (!ActivityUtils.isActivityExistsInStack(OrderDetailActivity.class)) {
                    ActivityUtils.startActivity(intent);
                }
            }
        });
        //显示外卖订单
        setOrderType(position, holder);
    }

    /**
     * Shows a platform icon and day number parsed from daySn. The platform word is removed and a
     * hash is added when missing: 美团12 becomes #12, while 美团#12 stays #12. The 接口 tag is stripped
     * with no hash added, and an empty daySn hides the whole strip.
     */
    private void setOrderType(int i, ViewHolder holder) {
        if (StringUtils.isEmpty(list.get(i).getDaySn())) {
            holder.orderstate_lay.setVisibility(View.GONE);
            return;
        }
        holder.orderstate_lay.setVisibility(View.VISIBLE);
        // The checks run in this order, so a daySn holding two platform words uses the first one
        // matched here.
        if (list.get(i).getDaySn().contains("饿了")) {
            Glide.with(context).load(R.mipmap.ele_icon).into(holder.orderstate_icon);
            String data = list.get(i).getDaySn().replace("饿了", "");
            if (data.contains("#")) {
                holder.orderstate_id.setText(data);
            } else {
                holder.orderstate_id.setText("#" + data);
            }
        } else if (list.get(i).getDaySn().contains("美团")) {
            Glide.with(context).load(R.mipmap.meituan).into(holder.orderstate_icon);
            String data = list.get(i).getDaySn().replace("美团", "");
            if (data.contains("#")) {
                holder.orderstate_id.setText(data);
            } else {
                holder.orderstate_id.setText("#" + data);
            }
        } else if (list.get(i).getDaySn().contains("接口")) {
            Glide.with(context).load(R.mipmap.interface_icon).into(holder.orderstate_icon);
            String data = list.get(i).getDaySn().replace("接口", "");
            holder.orderstate_id.setText(data);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's child views once per inflated layout, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView orderlist_img;
        private TextView orderlist_adr;
        private TextView orderlist_user;
        private TextView orderlist_orderType;
        private RoundButton orderlist_phone;
        private RoundButton orderlist_cancelOrder;
        private TextView orderlist_rider;
        private TextView orderlist_noticeRider;
        private TextView orderlist_state;
        private TextView orderlist_lossTime;
        private TextView orderstate_id;
        private LinearLayout orderstate_lay;
        private LinearLayout orderlist_imglay;
        private ImageView orderstate_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            orderlist_img = (ImageView) itemView.findViewById(R.id.orderlist_img);
            orderlist_adr = (TextView) itemView.findViewById(R.id.orderlist_adr);
            orderlist_user = (TextView) itemView.findViewById(R.id.orderlist_user);
            orderlist_orderType = itemView.findViewById(R.id.orderlist_orderType);
            orderlist_phone = (RoundButton) itemView.findViewById(R.id.orderlist_phone);
            orderlist_cancelOrder = (RoundButton) itemView.findViewById(R.id.orderlist_cancelOrder);
            orderlist_rider = (TextView) itemView.findViewById(R.id.orderlist_rider);
            orderlist_noticeRider = (TextView) itemView.findViewById(R.id.orderlist_noticeRider);
            orderlist_state = (TextView) itemView.findViewById(R.id.orderlist_state);
            orderlist_lossTime = (TextView) itemView.findViewById(R.id.orderlist_lossTime);
            orderstate_id = (TextView) itemView.findViewById(R.id.orderstate_id);
            orderstate_lay = (LinearLayout) itemView.findViewById(R.id.orderstate_lay);
            orderlist_imglay = (LinearLayout) itemView.findViewById(R.id.orderlist_imglay);
            orderstate_icon = (ImageView) itemView.findViewById(R.id.orderstate_icon);
        }
    }

    //新建一个弹窗
    private void showMenu(View v) {
        // A fresh popup is built on every tap and stored in the field, because onClickListener
        // dismisses whichever popup is current after handling a choice.
        popup = new CustomAttachPopup(context, onClickListener);
        // Anchored to the tapped notice view, centred horizontally with a small left shift and no
        // dimmed background.
        new XPopup.Builder(context).hasShadowBg(false). // 去掉半透明背景
                isCenterHorizontal(true).
                offsetX(-20).
                atView(v).
                asCustom(popup)
                .show();
    }

    /**
     * Shared by every popup. It finds the row through pos and noticeRiderView, so it relies on the
     * last notice tap having set both.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()) {
                return;
            }

            // Maps the four popup choices to ruleType codes 0, 2, 3 and 4, which noticeRider turns
            // into countdown lengths. Any other id sends nothing, but the popup is still
            // dismissed.
            switch (v.getId()) {
                case R.id.now:
                    noticeRider(list.get(pos).getOrderNo(), noticeRiderView, "0");
                    break;
                case R.id.tenMin:
                    noticeRider(list.get(pos).getOrderNo(), noticeRiderView, "2");
                    break;
                case R.id.twentyMin:
                    noticeRider(list.get(pos).getOrderNo(), noticeRiderView, "3");
                    break;
                case R.id.thirtyMin:
                    noticeRider(list.get(pos).getOrderNo(), noticeRiderView, "4");
                    break;
                default:
                    break;
            }
            if (popup != null) {
                popup.dismiss();
            }
        }
    };

    /**
     * Signs the request by passing the input string, api_key and current date to
     * ToJson.getApiSecret. GetJson then builds the body holding that signature, and the body is
     * posted with the token also sent as the access_token header.
     */
    private void cancelOrder(String orderNo, final TextView cancelView, final int position) {

        // An absent token becomes an empty string and the request is still sent; the server's
        // reply decides what follows.
        String token = SPUtils.getInstance("user").getString("token", "");

        String input = InputToJson.cancelOrder(token, orderNo);
        String data = GetJson.cancelOrder(token, orderNo, ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate()));

        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("access_token", token)
                .url(ConstNumbers.URL.IP + "/appIOrder/cancelOrder.do")
                .content(data)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("操作失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject j = new JSONObject(response);
                    // getString throws when resultCode or message is missing, so such a reply ends
                    // in the catch block with only a stack trace and no toast.
                    String resultCode = j.getString("resultCode");
                    String msg = j.getString("message");
                    // Code 07 shows the server message and opens the phone login screen. Code 01
                    // counts as success, and any other code shows the message.
                    if (resultCode.equals("07")) {
                        ToastUtils.showLong(msg);
                        context.startActivity(new Intent(context, LoginPhoneActivity.class));
                    } else {
                        if (j.optString("resultCode").equals("01")) {
                            // Posts a MessageEvent with code 3001 so listeners outside this
                            // adapter can react. The adapter does not change its own list here.
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setCode(3001);
                            EventBus.getDefault().post(messageEvent);
                            ToastUtils.showShort("撤销订单成功");
                        } else {
                            ToastUtils.showShort(j.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Uses the same signing and posting steps as cancelOrder, with ruleType added to both the
     * signed input and the body. On success, the notice view shows a countdown whose length
     * ruleType selects.
     */
    private void noticeRider(String orderNo, final TextView noticeView, final String ruleType) {

        String token = SPUtils.getInstance("user").getString("token", "");

        String input = InputToJson.noticeRider(token, orderNo, ruleType);
        String data = GetJson.noticeRider(token, orderNo, ruleType, ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate()));
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("access_token", token)
                .url(ConstNumbers.URL.IP + "/appIOrder/noticeRider.do")
                .content(data)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("操作失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject j = new JSONObject(response);
                    String resultCode = j.getString("resultCode");
                    String msg = j.getString("message");
                    if (resultCode.equals("07")) {
                        ToastUtils.showLong(msg);
                        context.startActivity(new Intent(context, LoginPhoneActivity.class));
                    } else {
                        if (j.optString("resultCode").equals("01")) {
                            ToastUtils.showShort("已通知骑手");
                            // Defaults to one second, which code 0 keeps. For that code the text
                            // is set to ready at once, and the short timer ends on the same ready
                            // text.
                            long time = 1000;
                            switch (ruleType) {
                                case "0"://立即
                                    noticeView.setText("货已就绪");
                                    break;
                                case "2"://10
                                    // Code 2 gives 1000 × 60 × 10 = 600000 ms, code 3 gives
                                    // 1200000 ms and code 4 gives 1800000 ms. An unknown code
                                    // keeps the one-second default.
                                    time = 1000 * 60 * 10;
                                    break;
                                case "3"://20
                                    time = 1000 * 60 * 20;
                                    break;
                                case "4"://30
                                    time = 1000 * 60 * 30;
                                    break;
                            }

                            // Keyed by the view's hashCode, so a second notice on the same label
                            // cancels the first countdown before a new one replaces it in the map.
                            CountDownTimer countDownTimer = countDownCounters.get(noticeView.hashCode());
                            if (countDownTimer != null)
                                countDownTimer.cancel();

                            // Ticks every 10 ms, formatting the remaining milliseconds through
                            // TimeUtils.longTimeToDay2, then shows the ready text when the time
                            // runs out.
                            countDownTimer = new CountDownTimer(time, 10) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    noticeView.setText(TimeUtils.longTimeToDay2(millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    noticeView.setText("货已就绪");
                                }
                            }.start();

                            countDownCounters.put(noticeView.hashCode(), countDownTimer);
                            // The label becomes unclickable and grey and first reads as notified.
                            // The timer's ticks then overwrite that text with the remaining time.
                            noticeView.setClickable(false);
                            noticeView.setText("已通知骑手");
                            noticeView.setTextColor(Color.parseColor("#999999"));
                        } else {
                            ToastUtils.showShort(j.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks for confirmation before revoking. Only the confirm button sends cancelOrder, after
     * dismissing the dialog; the cancel button just closes it.
     */
    private void popPhone(final String orderId, final TextView cancelView, final int position) {
        final Dialog mdialog;
        mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("是否要撤销该笔订单？");
        content.setText("如确认请第一时间与骑手联系，说明原因");
        cancel.setText("取消");
        confirm.setText("确定");

        mdialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                mdialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }

                mdialog.dismiss();

                //网络通知
                cancelOrder(orderId, cancelView, position);

            }
        });
    }

    /**
     * Offers two numbers. The left button dials the rider, or shows a toast when no rider phone
     * exists yet, and the right button dials the system phone.
     */
    private void popPhone2(final String riderPhone, final String sysPhone) {
        final Dialog mdialog;
        mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("温馨提示");
        content.setText("您要联系骑手还是队长？");
        cancel.setText("联系骑手");
        confirm.setText("联系队长");

        mdialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                mdialog.dismiss();
                if (StringUtils.isEmpty(riderPhone)) {
                    ToastUtils.showShort("还未有骑手接单");
                    return;
                }
                PhoneUtils.dial(riderPhone);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                PhoneUtils.dial(sysPhone);

            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onConfirm(int type) {
        // 21 is the type noCancelorderDialog hands to DialogUtil, so only that dialog's confirm
        // button sends the undo request; onCancel below does nothing.
        if (type == 21) {
            noCancelOrder();
        }
    }

    @Override
    public void onCancel(int type) {

    }

    //取消撤回订单
    private void noCancelOrder() {
        // pos is read when the dialog is confirmed, so it indexes whatever list setdata has
        // installed by then.
        String token = SPUtils.getInstance("user").getString("token");
        String orderId = list.get(pos).getOrderNo();
        // Reuses the cancelOrder input and body builders with the same token and order number, but
        // posts to backOrd.do through NewsPagerProtocol. The reply arrives in onResponse with that
        // path as url.
        String input = InputToJson.cancelOrder(token, orderId);
        String data = GetJson.cancelOrder(token, orderId, ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate()));
        NewsPagerProtocol.loadData(context, "/appIOrder/backOrd.do", data, token, this);
    }

    private void noCancelorderDialog() {
        // Passes this adapter as the callback with type 21, which ties the confirm button to
        // onConfirm.
        DialogUtil.dialog1(context, "温馨提示", "确定要取消撤销", "取消", "确定", 21, this);

    }

    @Override
    public void onError(Call call, Exception e, int requestCode, String url) {
        ToastUtils.showShort("操作失败,请重试");
    }

    @Override
    public void onResponse(String response, int requestCode, String url) {
        // Dispatches on the path that was passed to loadData. Success posts the same 3001 event as
        // cancelOrder but shows no toast, and any other code shows the server message. optString
        // yields an empty string for a missing field, so a reply without resultCode falls to the
        // message toast.
        switch (url) {
            case "/appIOrder/backOrd.do":
                try {
                    JSONObject j = new JSONObject(response);
                    if (j.optString("resultCode").equals("01")) {
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setCode(3001);
                        EventBus.getDefault().post(messageEvent);

                    } else {
                        ToastUtils.showShort(j.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
