/*
 * Binds shop entries from the authorization response into rows that show a numbered label and the
 * shop name. setdata swaps in a new list and redraws every row. The class also acts as a network
 * callback for the "/appIBuss/cxOdById.do" path: it reads resultCode and shows either a fixed
 * success toast or the server's message. Both callbacks dismiss the loading popup when one is set.
 */
package com.dradelio.hjbus.order.order_interface.authoriz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizListAdapter extends RecyclerView.Adapter<AuthorizListAdapter.ViewHolder> implements NewsPagerProtocol.Callback {

    /**
     * Starts as an empty list, so getItemCount returns 0 before the first setdata call.
     */
    private List<AuthorizBean.DataBean.EleGrtSpListBean> list=new ArrayList<>();
    private Context context;
    private BasePopupView loading;

    public AuthorizListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference itself, then redraws all rows at once rather than working
     * out which items changed.
     */
    public void setdata(List<AuthorizBean.DataBean.EleGrtSpListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_authoriz,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Null or empty names are set to empty text explicitly, so a recycled row never keeps the
        // previous shop's name.
        if (!StringUtils.isEmpty(list.get(position).getShopName())){
            holder.shopName.setText(list.get(position).getShopName());
        }else{
            holder.shopName.setText("");
        }
        // The label counts from one: position 0 shows "店铺1" and position 4 shows "店铺5".
        holder.shopSort.setText("店铺"+(position+1));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loading!=null){
            loading.dismiss();
        }
        switch (url) {
            case "/appIBuss/cxOdById.do":
                // A reply that is not valid JSON is only logged, and no toast appears.
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    // Only "01" counts as success. A missing resultCode comes back from optString
                    // as empty and falls to the message branch.
                    if (!StringUtils.isEmpty(resultCode) && resultCode.equals("01")){
                        ToastUtils.showShort("撤销成功");
                    }else{

                        ToastUtils.showShort(object.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loading!=null){
            loading.dismiss();
        }
    }

    /**
     * Holds the two text views, looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView shopSort;
        private TextView shopName;
        public ViewHolder(View itemView) {
            super(itemView);
            shopSort=itemView.findViewById(R.id.shopSort);
            shopName=itemView.findViewById(R.id.shopName);
        }
    }
}
