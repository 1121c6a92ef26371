/*
 * Adapts a list of Baidu map POI search results into list rows that show each POI's name, city and
 * address. setdata swaps in the list and the city that rows must belong to, and getView fills
 * recycled rows through a ViewHolder kept in the row's tag. setdata does not notify the view, so
 * the caller must call notifyDataSetChanged after it for the list to redraw.
 */
package com.dradelio.hjbus.home.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.R;

import java.util.ArrayList;
import java.util.List;

public class AdrSelecthAdapter  extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before the first setdata call.
     */
    private List<PoiInfo> list=new ArrayList<>();
    /**
     * City that a POI's getCity() must equal for its row to get text.
     */
    private String city;


    public AdrSelecthAdapter(Context context){
        this.context=context;
    }

    /**
     * The list reference is stored as given, not copied, and must not be null because getCount
     * reads its size.
     */
    public void setdata(List<PoiInfo> list, String city){
        this.list=list;
        this.city=city;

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
        // The id is just the position, so ids shift whenever setdata supplies a different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adrselect_list, null);
            holder = new ViewHolder();
            holder.adrList_key = convertView.findViewById(R.id.adrList_key);
            holder.adrList_city= convertView.findViewById(R.id.adrList_city);
            holder.adrList_district= convertView.findViewById(R.id.adrList_district);
            // Keeping the holder in the tag lets a recycled row skip the three findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guard against an empty list; with no rows getView is not normally called, so the row is
        // returned as it is.
        if(list.size()>0){

            // Rows from other cities get no text set here; AddressSelectActivity hands over only
            // POIs of the city it passes with them.
            if(list.get(position).getCity().equals(city)){

                // Empty fields are cleared, so a recycled row keeps no text of an earlier result.
                if(!StringUtils.isEmpty(list.get(position).getName())){
                    holder.adrList_key.setText(list.get(position).getName());
                }else {
                    holder.adrList_key.setText("");
                }
                if(!StringUtils.isEmpty(list.get(position).getCity())){
                    holder.adrList_city.setText(list.get(position).getCity());
                }else {
                    holder.adrList_city.setText("");
                }
                if(!StringUtils.isEmpty(list.get(position).getAddress())){
                    holder.adrList_district.setText(list.get(position).getAddress());
                }else {
                    holder.adrList_district.setText("");
                }
            }

        }

        return convertView;
    }
    /**
     * Holds the three text views of one row so they are looked up once per inflated row.
     */
    private class ViewHolder {
        private TextView adrList_key,adrList_city,adrList_district;
    }
}
