/*
 * Shows the editable time-price rows in a RecyclerView and reports each edit as an event, instead
 * of writing it into the row object. Listeners are set once per ViewHolder and read the holder's
 * current adapter position when they fire, so a recycled or shifted holder reports the right row.
 * The hour pickers, the two text boxes and the switch all go through post. Deletion is the one
 * change made here directly: it removes the item from the list handed to setdata.
 */
package com.dradelio.hjbus.team.setmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.MessageEvent;
import com.dradelio.hjbus.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 时段计价列表：每行开始时间、结束时间（整点，存整数字符串）、时段描述、价格和启用开关。
 * 每次编辑发一个 MessageEvent：code 是行号，goodsType 是改的字段（startTime、endTime、serviceName、
 * serviceMoney、启用、停用），message 是新值；SetMoneyActivity 收到后写进对应的行。
 */
public class SetMoneyAdapter extends RecyclerView.Adapter<SetMoneyAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so the list shows no rows before setdata runs.
     */
    private List<SetMoneyData.DataBean.TimePriceListBean> list_data = new ArrayList<>();
    /** 可选的整点 0 到 24 */
    private String[] hours = new String[25];

    public SetMoneyAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < hours.length; i++) {
            // The index equals the hour, so hours[which] is the chosen hour. The 25 entries give 0
            // through 24 inclusive.
            hours[i] = i + "";
        }
    }

    /**
     * 保留调用方的列表本身，删除行时调用方的列表也跟着少
     */
    public void setdata(List<SetMoneyData.DataBean.TimePriceListBean> list_data) {
        this.list_data = list_data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_set_money, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SetMoneyData.DataBean.TimePriceListBean bean = list_data.get(position);
        // Stored hours are bare numbers: a stored "8" shows as "8:00", and an empty one as blank.
        holder.startTime.setText(StringUtils.isEmpty(bean.getStTime()) ? "" : bean.getStTime() + ":00");
        holder.endTime.setText(StringUtils.isEmpty(bean.getEdTime()) ? "" : bean.getEdTime() + ":00");
        // setText here and setChecked below run the listeners set in ViewHolder (setChecked only
        // when the state actually changes). So binding can itself post events carrying the values
        // being shown.
        holder.serviceName.setText(StringUtils.isEmpty(bean.getDesc()) ? "" : bean.getDesc());
        holder.serviceMoney.setText(StringUtils.isEmpty(bean.getTimePrice()) ? "" : bean.getTimePrice());
        holder.onflag.setChecked(bean.isOnflag());
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    /**
     * 发出一行的编辑事件
     */
    private void post(int position, String type, String value) {
        // Every event goes through EventBus's default instance, so the receiver must be registered
        // there to hear them.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setCode(position);
        messageEvent.setGoodsType(type);
        messageEvent.setMessage(value);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 选整点，选中后显示在 textView 上并发出事件
     */
    private void pickHour(final ViewHolder holder, final TextView textView, final String type) {
        new AlertDialog.Builder(context)
                .setItems(hours, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when the choice is made, not when the dialog
                        // opened. If the row left the adapter in the meantime, this gives
                        // NO_POSITION and the choice is dropped.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The display adds ":00" but the event carries only the hour. For example,
                        // picking the item at index 9 shows "9:00" and posts "9".
                        textView.setText(hours[which] + ":00");
                        post(position, type, hours[which]);
                    }
                })
                .show();
    }

    /**
     * 输入框内容变化时发出事件；行号在变化时取，所以行被删后也对得上
     */
    private void watch(final ViewHolder holder, EditText editText, final String type) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Fires on every keystroke, so typing the price "12" posts "1" and then "12". The
                // receiver keeps the last value.
                post(position, type, s.toString());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView startTime, endTime, deleteBtn;
        private EditText serviceName, serviceMoney;
        private CheckBox onflag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            startTime = itemView.findViewById(R.id.startTime);
            endTime = itemView.findViewById(R.id.endTime);
            serviceName = itemView.findViewById(R.id.serviceName);
            serviceMoney = itemView.findViewById(R.id.serviceMoney);
            onflag = itemView.findViewById(R.id.onflag);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);

            // Listeners are set here once per holder, not in onBindViewHolder, so rebinding never
            // stacks extra watchers on the EditTexts.
            startTime.setOnClickListener(v -> pickHour(this, startTime, "startTime"));
            endTime.setOnClickListener(v -> pickHour(this, endTime, "endTime"));
            watch(this, serviceName, "serviceName");
            watch(this, serviceMoney, "serviceMoney");
            onflag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Enabling and disabling are told apart by goodsType alone; the message is
                    // always empty.
                    post(position, isChecked ? "启用" : "停用", "");
                }
            });
            // 删除这一行，后面的行号前移，所以整表刷新
            deleteBtn.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Removes the item from the caller's own list, since setdata keeps that list. No
                // event is posted for a delete.
                list_data.remove(position);
                notifyDataSetChanged();
            });
        }
    }
}
