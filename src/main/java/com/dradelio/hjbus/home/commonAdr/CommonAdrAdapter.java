/*
 * Shows each saved address as a row with name, phone, address text and a default marker, and
 * handles two row actions. The edit button opens the add screen with the row's data attached.
 * Tapping a row that is not the default asks for confirmation, then sends an update that resends
 * that row's fields with the default flag set to "Y". A successful reply posts an event with code
 * 1004 so the list screen reloads. setdata replaces the row list, and pos carries the tapped row
 * from the click through the dialog to the request.
 */
package com.dradelio.hjbus.home.commonAdr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonAdrAdapter extends RecyclerView.Adapter<CommonAdrAdapter.ViewHolder> implements DialogUtil.DialogCallback, NewsPagerProtocol.Callback {
    private Context context;
    /**
     * Empty until setdata; after that it is the list screen's own list, so rows appended there
     * show here after a notify.
     */
    private List<CommonAdrBean.DataBean.AddrListBean> list = new ArrayList<>();
    /**
     * Index of the row waiting for confirmation; -1 until a row is tapped, and read only after the
     * dialog is confirmed.
     */
    private int pos = -1;
    private int sum = 0;

    public CommonAdrAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the caller's list by reference rather than copying it, then redraws every row.
     */
    public void setdata(List<CommonAdrBean.DataBean.AddrListBean> list,int sum) {
        this.list = list;
        this.sum = sum;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(context).inflate(R.layout.item_commonadr, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // An empty field leaves the view's current text as it is.
        if (!StringUtils.isEmpty(list.get(position).getUserName())){
            holder.commonAdrItem_name.setText(list.get(position).getUserName());
        }
        if (!StringUtils.isEmpty(list.get(position).getPhoneNumber())){
            holder.commonAdrItem_phone.setText(list.get(position).getPhoneNumber());
        }
        // Only a flag of exactly "Y" counts as default; INVISIBLE hides the marker but keeps its
        // space, so rows stay aligned.
        if (!StringUtils.isEmpty(list.get(position).getDefalutFlag())&&list.get(position).getDefalutFlag().
                equals("Y")){
            holder.commonAdrItem_defaltIcon.setVisibility(View.VISIBLE);
        }else{
            holder.commonAdrItem_defaltIcon.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(list.get(position).getAddrName())){
            holder.commonAdrItem_adr.setText(list.get(position).getAddrName());
        }
        // position is the one bound here, so the click reads whatever the list holds at that index
        // when tapped.
        holder.commonAdrItem_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnclicUtils.isFastClick()){ return; }
                Intent intent = new Intent(context, CommonAdrAddActivity.class);
                // type 1 tells the add screen it is editing an existing address.
                intent.putExtra("type", 1);
                // The row bean is Serializable, so it travels in the Intent as it is.
                intent.putExtra("adrData", list.get(position));
                if (!ActivityUtils.isActivityExistsInStack(CommonAdrAddActivity.class)) {
                    ActivityUtils.startActivity(intent);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnclicUtils.isFastClick()){ return; }
                // already the default address: nothing to do
                if (!StringUtils.isEmpty(list.get(position).getDefalutFlag())&&list.get(position).getDefalutFlag().
                            equals("Y")){

                }else{
                    // Keeps the row index for setDefaltAdr, which runs only after the dialog's
                    // confirm button.
                    pos = position;
                    setDefaleAdrDialog();
                }

            }
        });
    }

    @Override
    public int getItemCount()
    {
        return  list.size();
    }

    private void setDefaleAdrDialog(){
        // Dialog id 2001 is the one onConfirm acts on; any other id is ignored there.
        DialogUtil.dialog1(context,"提示","是否设为默认地址","取消","确定",2001,this);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView commonAdrItem_name;
        private TextView commonAdrItem_phone;
        private TextView commonAdrItem_defaltIcon;
        private TextView commonAdrItem_adr;
        private RelativeLayout commonAdrItem_edit;

        public ViewHolder(View view)
        {
            super(view);
            commonAdrItem_name = (TextView) view.findViewById(R.id.commonAdrItem_name);
            commonAdrItem_phone = (TextView) view.findViewById(R.id.commonAdrItem_phone);
            commonAdrItem_defaltIcon = (TextView) view.findViewById(R.id.commonAdrItem_defaltIcon);
            commonAdrItem_adr = (TextView) view.findViewById(R.id.commonAdrItem_adr);
            commonAdrItem_edit = (RelativeLayout) view.findViewById(R.id.commonAdrItem_edit);
        }

    }

    @Override
    public long getItemId(int i) {
        // Item ids are positions, so they shift when rows are inserted or removed.
        return i;
    }

    @Override
    public void onCancel(int id) {

    }

    /**
     * Signs the update JSON for the row at pos with the current date and sends it. Every field
     * comes from that row except the flag, which is forced to "Y"; for example, tapping row 3 and
     * confirming resends row 3's addrNo, city code, city name, address text, addrXy, user name and
     * phone as the new default.
     */
    private void setDefaltAdr(){
        String token = SPUtils.getInstance("user").getString("token", "");
        String addrNo = list.get(pos).getAddrNo();
        String cityCode = list.get(pos).getCityCode();
        String addrName = list.get(pos).getAddrName();
        String addrXy = list.get(pos).getAddrXy();
        String userName = list.get(pos).getUserName();
        String phoneNumber = list.get(pos).getPhoneNumber();
        String defalutFlag = "Y";
        String cityName = list.get(pos).getCityName();
        String json = InputToJson.getEditCommonAdr(token,addrNo,cityCode,addrName,addrXy,userName,phoneNumber,defalutFlag,cityName);
        String date = ToJson.getDate();
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        String jsonGet = GetJson.getEditCommonAdr(token,addrNo,cityCode,addrName,addrXy,userName,phoneNumber,defalutFlag,cityName,sign);
        NewsPagerProtocol.loadData(context, "/appAddr/updBsSendAddr.do", jsonGet, token, this);
    }

    @Override
    public void onConfirm(int id) {
        if (id == 2001){
            setDefaltAdr();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onResponse(String response, int id, String url) {
        JSONObject jsonObject;
        // Replies are routed by request path; only the default-address update is sent from here,
        // so any other path falls through.
        switch (url) {
            case "/appAddr/updBsSendAddr.do":
                try {
                    jsonObject = new JSONObject(response);
                    // On "01" the 1004 event makes the list screen clear and reload from page 1,
                    // which brings back the new default flag from the server; otherwise the
                    // server's message is shown.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("操作成功");
                        EventSelectAdr eventSelectAdr = new EventSelectAdr();
                        eventSelectAdr.setCode(1004);
                        EventBus.getDefault().post(eventSelectAdr);
                    } else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
