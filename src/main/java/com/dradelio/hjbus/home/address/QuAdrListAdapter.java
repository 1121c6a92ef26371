/*
 * Lists saved common addresses, one row each with receiver name, phone and address name, and shows
 * a check mark on the selected one. getView picks the selected row by three rules in priority
 * order: an address number stored under the preference key "selectQuComAdrNum", then a row whose
 * coordinate, receiver name and phone all equal the ones handed in, then the plain index held in
 * pos. The setters change that selection state and notify the view, so the list redraws at once.
 */
package com.dradelio.hjbus.home.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.commonAdr.CommonAdrBean;

import java.util.ArrayList;
import java.util.List;

public class QuAdrListAdapter  extends BaseAdapter {
    private Context context;
    private List<CommonAdrBean.DataBean.AddrListBean> list=new ArrayList<>();
    /**
     * -1 means no row is chosen by index.
     */
    private int pos=-1;
    /**
     * Empty means coordinate matching is off and selection falls through to pos.
     */
    private String location="";
    private String reciverName="";
    private String reciverQuPhone="";


    public QuAdrListAdapter(Context context){
        this.context=context;
    }

    /**
     * This shorter form keeps any location, receiver name and phone set earlier, so coordinate
     * matching may still outrank pos.
     */
    public void setdata(List<CommonAdrBean.DataBean.AddrListBean> list, int pos){
        this.list=list;
        this.pos=pos;
        notifyDataSetChanged();
    }

    public void setdata(List<CommonAdrBean.DataBean.AddrListBean> list, int pos,String location,String reciverName,String reciverQuPhone){
        this.list=list;
        this.pos=pos;
        this.location=location;
        this.reciverName=reciverName;
        this.reciverQuPhone=reciverQuPhone;

        notifyDataSetChanged();
    }

    public void setposition(int pos){
        this.pos=pos;
        notifyDataSetChanged();
    }

    /**
     * Changes only the coordinate; receiver name and phone stay as last set.
     */
    public void setAdrLL(String location){
        this.location=location;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adrcommon_list, null);
            holder = new ViewHolder();
            holder.commonAdrItem_name = convertView.findViewById(R.id.commonAdrItem_name);
            holder.commonAdrItem_phone= convertView.findViewById(R.id.commonAdrItem_phone);
            holder. commonAdrItem_adr= convertView.findViewById(R.id.commonAdrItem_adr);
            holder.commonAdrItem_isselect= convertView.findViewById(R.id.commonAdrItem_isselect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(list.size()>0){
            list.get(position).getAddrXy();
            // Read from shared preferences on every row draw, so a change to the stored number
            // shows on the next redraw.
            String addrNo= SPUtils.getInstance().getString("selectQuComAdrNum","");
            if(!StringUtils.isEmpty(addrNo)){
                // For example, with "A12" stored only the row whose getAddrNo() is "A12" is
                // checked, whatever location or pos hold; pos is cleared to -1 as well.
                pos=-1;
                if(list.get(position).getAddrNo().equals(addrNo)){
                    holder.commonAdrItem_isselect.setVisibility(View.VISIBLE);
                }else {
                    holder.commonAdrItem_isselect.setVisibility(View.GONE);
                }
            }else {
                if(!StringUtils.isEmpty(location)){
                    // pos is cleared here too, so after the number or location is cleared later,
                    // no row shows checked by index until setposition or setdata sets it again.
                    pos=-1;
                    // All three fields must match; a row with the right coordinate but another
                    // receiver stays unchecked.
                    if(list.get(position).getAddrXy().equals(location)
                            &&list.get(position).getUserName().equals(reciverName)
                            &&list.get(position).getPhoneNumber().equals(reciverQuPhone)){
                        holder.commonAdrItem_isselect.setVisibility(View.VISIBLE);
                    }else {
                        holder.commonAdrItem_isselect.setVisibility(View.GONE);
                    }

                }else {
                    // For example, setposition(2) checks only the third row; every branch sets
                    // visibility, so a recycled row never keeps a stale check mark.
                    if(pos==position){
                        holder.commonAdrItem_isselect.setVisibility(View.VISIBLE);
                    }else {
                        holder.commonAdrItem_isselect.setVisibility(View.GONE);
                    }
                }
            }


            // Empty fields are cleared, so a recycled row keeps no text of an earlier address.
            if(!StringUtils.isEmpty(list.get(position).getUserName())){
                holder.commonAdrItem_name.setText(list.get(position).getUserName());
            }else {
                holder.commonAdrItem_name.setText("");
            }

            if(!StringUtils.isEmpty(list.get(position).getPhoneNumber())){
                holder.commonAdrItem_phone.setText(list.get(position).getPhoneNumber());
            }else {
                holder.commonAdrItem_phone.setText("");
            }
            if(!StringUtils.isEmpty(list.get(position).getAddrName())){
                holder.commonAdrItem_adr.setText(list.get(position).getAddrName());
            }else {
                holder.commonAdrItem_adr.setText("");
            }

        }

        return convertView;
    }
    /**
     * Caches the row's three text views and its check mark image so each inflated row is looked up
     * once.
     */
    private class ViewHolder {
        private TextView commonAdrItem_name,commonAdrItem_phone,commonAdrItem_adr;
        private ImageView commonAdrItem_isselect;
    }
}
