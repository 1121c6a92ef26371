/*
 * Edits a list of distance price tiers, each row holding a start distance, an added distance and a
 * price for that step. Distances are chosen from an OptionsPickerView with an integer column and a
 * tenths column whose entries are rebuilt before each show. A tap stores the row index, the target
 * view and kmType (21 start, 22 added), so the shared picker callback writes the choice to the
 * right bean and view. Prices are typed, checked as they change, and stored in the row bean.
 * Delete is offered only on the last row, and each bind renumbers ids to position+1.
 */
package com.dradelio.hjbus.team.setmoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.createOrder.JsonBeanNet;
import com.dradelio.hjbus.untils.EditUtils;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class SetAddPriceAdapter extends RecyclerView.Adapter<SetAddPriceAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's add button; re-enabled here when a deletion leaves nine rows.
     */
    private RoundButton setS_addPrice;
    private List<SetMoneyData.DataBean.KmPriceListBean> list_data = new ArrayList<>();
    /**
     * Row, target field and text view of the last distance tap, all read by the picker callback.
     */
    private int pos = 0;
    /**
     * 21 makes the picker write km, 22 makes it write unitKm.
     */
    private int kmType = 0;
    private TextView textView;

    public SetAddPriceAdapter(Context context, RoundButton setS_addPrice) {
        this.context = context;
        this.setS_addPrice = setS_addPrice;
    }

    /**
     * Builds the picker before the refresh, since the distance taps use pvOptions; the list object
     * is kept itself, not copied.
     */
    public void setdata(List<SetMoneyData.DataBean.KmPriceListBean> list_data) {
        this.list_data = list_data;
        intKmPickerView();

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setaddprice, parent, false);
        return new SetAddPriceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list_data.size() > 0) {
            SetMoneyData.DataBean.KmPriceListBean kmPriceListBean = list_data.get(position);
            // Renumbers ids from 1 on every bind, so after a delete the rows take new ids as they
            // are rebound.
            kmPriceListBean.setId(position + 1);

            holder.startDis.setText(StringUtils.isEmpty(kmPriceListBean.getKm()) ? "" : kmPriceListBean.getKm());
            holder.addDis.setText(StringUtils.isEmpty(kmPriceListBean.getUnitKm()) ? "" : kmPriceListBean.getUnitKm());
            holder.addPrice.setText(StringUtils.isEmpty(kmPriceListBean.getUnitPrice()) ? "" : kmPriceListBean.getUnitPrice());

            // Only the last row shows delete, and not when it is the only row, so rows go from the
            // end and the button never removes the last remaining one.
            if (list_data.size() == 1) {
                holder.deleteBtn.setVisibility(View.GONE);
            } else if (list_data.size() - 1 == position) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
            }
            holder.startDis.setOnClickListener(v -> {
                textView = holder.startDis;
                pos = position;
                kmType = 21;
                // Row 0's start is bounded below by the activity's start distance; when that is
                // zero no picker opens.
                if (position == 0) {
                    BigDecimal startDis = SetMoneyActivity.getStartDis();
                    if (startDis.compareTo(new BigDecimal(0)) != 0) {
                        setPickerData(startDis);
                    }
                } else {
                    // Later rows start no lower than the previous row's end, its km plus unitKm,
                    // e.g. 3.0 and 1.5 give a minimum of 4.5; both strings must parse as numbers.
                    setPickerData(new BigDecimal(list_data.get(position-1).getKm()).add(new BigDecimal(list_data.get(position-1).getUnitKm())));
                }
            });
            holder.addDis.setOnClickListener(v -> {
                textView = holder.addDis;
                pos = position;
                kmType = 22;
                // The added distance does not depend on other rows, so it gets the fixed 0.1 to
                // 9.9 range.
                initPickerData();
                pvOptions.setPicker(Area1Items, Area2Items);

                pvOptions.show();
            });
            holder.addPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //最多保留两位小数
                    if (s.toString().contains(".")) {
                        // Cuts the text to two decimals, e.g. "12.345" has three digits after the
                        // point at index 2, so it becomes subSequence(0, 5) = "12.34"; the setText
                        // runs this watcher again on the shortened text.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 2 + 1);
                            holder.addPrice.setText(s);
                            holder.addPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor after the point.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        holder.addPrice.setText(s);
                        holder.addPrice.setSelection(2);
                    }

                    // A leading 0 may only be followed by a point, e.g. "05" is cut back to "0".
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            holder.addPrice.setText(s.subSequence(0, 1));
                            holder.addPrice.setSelection(1);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text leaves the stored price as it was.
                    if (StringUtils.isEmpty(holder.addPrice.getText().toString())) {
                        return;
                    } else {
                        boolean money = EditUtils.isMoney(holder.addPrice.getText().toString());
                        if (money) {
                            // Prices over 999 are refused with a toast and not stored, so the bean
                            // keeps its last accepted value.
                            if (Double.parseDouble(holder.addPrice.getText().toString()) > 999) {
                                ToastUtils.showShort("您设置的价格数据中含有过大数值，请重新设置");
                                return;
                            }
                            // Uses the holder's current adapter position, not the bound one, so
                            // the price goes to the row this view shows now.
                            list_data.get(holder.getAdapterPosition()).setUnitPrice(holder.addPrice.getText().toString());
                        } else {
                            ToastUtils.showShort("您输入的数据错误，请重新输入设置");
                        }
                    }
                }
            });
        }
        holder.deleteBtn.setOnClickListener(v -> {
            // Removes by current adapter position, then refreshes every row so the delete button
            // and ids move to the new last row.
            list_data.remove(holder.getAdapterPosition());

            // A count of nine right after a removal means there were ten; only then is the add
            // button enabled again at full alpha.
            if (list_data.size() == 9) {
                setS_addPrice.setEnabled(true);

                setS_addPrice.setAlpha(1);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView startDis;
        private TextView addDis;
        private EditText addPrice;
        private LinearLayout deleteBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            addPrice = itemView.findViewById(R.id.addPrice);
            addDis = itemView.findViewById(R.id.addDis);
            startDis = itemView.findViewById(R.id.startDis);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
        }
    }

    /**
     * One picker shared by all rows; its select callback reads pos, kmType and textView from the
     * last tap.
     */
    private OptionsPickerView pvOptions;
    /**
     * Parallel picker columns: Area2Items.get(i) holds the tenths shown under integer
     * Area1Items.get(i).
     */
    ArrayList<JsonBeanNet> Area1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> Area2Items = new ArrayList<>();

    private void intKmPickerView() {
        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                // Joins the chosen integer and tenth with a point, e.g. after initPickerData the
                // indexes 0 and 0 give "0.1", since tenths under 0 start at 1.
                String km = Area1Items.get(options1).getName() + "." + Area2Items.get(options1).get(options2);
                textView.setText(km);
                switch (kmType) {
                    case 21:
                        list_data.get(pos).setKm(km);
                        break;
                    case 22:
                        list_data.get(pos).setUnitKm(km);
                        break;
                }
            }
        }).setTitleText("")
                .setLineSpacingMultiplier(1.9f)
                .setTitleColor(context.getResources().getColor(R.color.text_333333))
                .setDividerColor(context.getResources().getColor(R.color.line2))
                .setTextColorCenter(context.getResources().getColor(R.color.text_333333))
                .setCancelColor(context.getResources().getColor(R.color.text_333333))
                .setSubmitColor(Color.parseColor("#378AFA"))
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .isCenterLabel(true)
                .setLabels(".", "", "")
                .build();
    }

    /**
     * Integers 0 to 9, with tenths 1 to 9 under 0 and 0 to 9 under the rest, so the range is 0.1
     * to 9.9 and zero cannot be picked.
     */
    private void initPickerData() {
        Area1Items.clear();
        Area2Items.clear();
        for (int i = 0; i < 10; i++) {//整数位

            JsonBeanNet jsonBean = new JsonBeanNet();

            jsonBean.setName(i + "");

            ArrayList<String> tenths = new ArrayList<>();
            //该整数对应的小数位（第二级）
            ArrayList<JsonBeanNet.CityBean> cities = new ArrayList<>();
            if (i == 0) {
                for (int j = 1; j < 10; j++) {
                    JsonBeanNet.CityBean cityBean = new JsonBeanNet.CityBean();
                    tenths.add(j + "");
                    cityBean.setName(j + "");
                    cities.add(cityBean);
                }
            } else {
                for (int j = 0; j < 10; j++) {
                    JsonBeanNet.CityBean cityBean = new JsonBeanNet.CityBean();
                    tenths.add(j + "");
                    cityBean.setName(j + "");
                    cities.add(cityBean);
                }
            }

            jsonBean.setCityList(cities);

            Area1Items.add(jsonBean);
            Area2Items.add(tenths);

        }
    }

    //初始最小值距离
    private void setPickerData(BigDecimal startDis) {
        Area1Items.clear();
        Area2Items.clear();

        // Rounds to one decimal, half up, e.g. 4.46 becomes "4.5", giving a point to split at.
        String minDis = startDis.setScale(1, BigDecimal.ROUND_HALF_UP).toString();

        int pointIndex = minDis.indexOf(".");
        String intPart = minDis.substring(0, pointIndex);//最小值的整数部分
        String tenthPart = minDis.substring(pointIndex + 1, minDis.length());//最小值的小数部分

        // E.g. "4.5" gives minInt 4 and minTenth 5.
        int minInt = Integer.parseInt(intPart);
        int minTenth = Integer.parseInt(tenthPart);

        // Offers ten integers from the minimum, e.g. 4 to 13; only the first is limited to tenths
        // from minTenth, so the lowest choice is the minimum itself, 4.5.
        for (int i = minInt; i < minInt + 10; i++) {//整数位

            JsonBeanNet jsonBean = new JsonBeanNet();

            jsonBean.setName(i + "");

            ArrayList<String> tenths = new ArrayList<>();
            //该整数对应的小数位（第二级）
            ArrayList<JsonBeanNet.CityBean> cities = new ArrayList<>();
            if (i == minInt) {
                for (int j = minTenth; j < 10; j++) {
                    JsonBeanNet.CityBean cityBean = new JsonBeanNet.CityBean();
                    tenths.add(j + "");
                    cityBean.setName(j + "");
                    cities.add(cityBean);
                }
            } else {
                for (int j = 0; j < 10; j++) {
                    JsonBeanNet.CityBean cityBean = new JsonBeanNet.CityBean();
                    tenths.add(j + "");
                    cityBean.setName(j + "");
                    cities.add(cityBean);
                }
            }

            jsonBean.setCityList(cities);

            Area1Items.add(jsonBean);
            Area2Items.add(tenths);

        }

        // Loads the new columns and shows the picker at once, whereas the added-distance path sets
        // them in its click handler.
        pvOptions.setPicker(Area1Items, Area2Items);

        pvOptions.show();
    }

    /**
     * True when any row still has id 0; binding sets each shown row's id to position+1, which is
     * never 0.
     */
    private boolean haveId0() {
        boolean flag = false;

        for (int i = 0; i < list_data.size(); i++) {
            if (list_data.get(i).getId() == 0) {
                flag = true;
                break;
            }
        }

        return flag;
    }

}
