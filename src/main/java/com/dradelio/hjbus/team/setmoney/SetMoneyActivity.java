/*
 * Edits one team's pricing: a start price, a per-order bonus, three fixed distance tiers, a list
 * of extra distance tiers and a list of time-period surcharges. Existing settings arrive as a
 * SetMoneyData intent extra and fill the views. Time-period rows are edited in SetMoneyAdapter and
 * reported back through EventBus MessageEvents. Distances are chosen in a two-level picker whose
 * target view is set by kmType. Saving runs saveCheckData, then a confirm dialog (flag 1), then
 * saveKmPriceData, which posts a signed request. Replies are handled in onResponse by URL path.
 */
package com.dradelio.hjbus.team.setmoney;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.MessageEvent;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.createOrder.JsonBeanNet;
import com.dradelio.hjbus.untils.EditUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置战队计价
 */
public class SetMoneyActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {


    /**
     * setS_addPrice is dimmed to half alpha once the extra-tier list is full; the refusal itself
     * happens in onClick.
     */
    private RoundButton setS_addService, setS_addPrice, initBtn, deleteAllBtn;
    private RecyclerView setMoney_recycler, addPrice_recycler;
    private SetMoneyAdapter setMoneyAdapter;
    private SetAddPriceAdapter setAddPriceAdapter;
    /**
     * Time-period rows shown by SetMoneyAdapter; onGetMessageEvent changes them in place by row
     * index, and saveKmPriceData sends them as they are.
     */
    private List<SetMoneyData.DataBean.TimePriceListBean> serviceDataList = new ArrayList<>();
    /**
     * Extra distance tiers shown by SetAddPriceAdapter; the first tier lives only in
     * startDis1/addDis1/addPrice1 and is prepended to a copy of this list at save time.
     */
    private List<SetMoneyData.DataBean.KmPriceListBean> kmPriceLists = new ArrayList<>();

    private TextView order_price;
    private EditText bonus, startPrice, addPrice1, addPrice2, addPrice3;
    /**
     * Static so that the static getStartDis can read them; they point at the views of the instance
     * that most recently ran initView.
     */
    private static TextView startDis1, addDis1;
    /**
     * Second and third fixed tiers; their start pickers begin at the end of the tier before.
     */
    private TextView startDis2, addDis2, startDis3, addDis3;

    /**
     * Team id from the "teamIdS" intent extra, sent with both the save and the clear requests.
     */
    private String teamIdS = "";
    /**
     * Read from the "user" SPUtils store in initView and passed with each request.
     */
    private String token = "";

    /**
     * Pricing read from the intent; when it is null the page starts empty.
     */
    private SetMoneyData data;

    /**
     * Set to 2 when startPrice gains focus or is empty; afterTextChanged shows the over-999
     * warning only for a field whose type equals this value, so the addPrice fields (type 0) warn
     * only until startPrice first takes focus.
     */
    private int foucs = 0;//当前获得焦点的输入框类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the views before initView looks them up by id.
        setContentView(R.layout.activity_set_money);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("设置计价");
        // The left back image and the right "保存" text both report to onClick, which finishes the
        // page or starts the save checks.
        setRightText("保存");
        setLeftTextOrImageListener(this);
        setRightTextOrImageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_money;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registration lets onGetMessageEvent get row edits; onDestroy unregisters.
        EventBus.getDefault().register(this);
        token = SPUtils.getInstance("user").getString("token", "");
        bonus = (EditText) findViewById(R.id.bonus);
        order_price = (TextView) findViewById(R.id.order_price);
        startPrice = (EditText) findViewById(R.id.startPrice);
        startDis1 = (TextView) findViewById(R.id.startDis1);
        addDis1 = (TextView) findViewById(R.id.addDis1);
        addPrice1 = (EditText) findViewById(R.id.addPrice1);
        initBtn = (RoundButton) findViewById(R.id.initBtn);
        deleteAllBtn = (RoundButton) findViewById(R.id.deleteAllBtn);

        startDis2 = (TextView) findViewById(R.id.startDis2);
        addDis2 = (TextView) findViewById(R.id.addDis2);
        addPrice2 = (EditText) findViewById(R.id.addPrice2);
        startDis3 = (TextView) findViewById(R.id.startDis3);
        addDis3 = (TextView) findViewById(R.id.addDis3);
        addPrice3 = (EditText) findViewById(R.id.addPrice3);
        setMoney_recycler = (RecyclerView) findViewById(R.id.setMoney_recycler);

        addPrice_recycler = (RecyclerView) findViewById(R.id.addPrice_recycler);
        setS_addService = (RoundButton) findViewById(R.id.setS_addService);
        setS_addPrice = (RoundButton) findViewById(R.id.setS_addPrice);

        teamIdS = getIntent().getStringExtra("teamIdS");
        data = (SetMoneyData) getIntent().getSerializableExtra("data");

        setMoney_recycler.setLayoutManager(new LinearLayoutManager(this));
        addPrice_recycler.setLayoutManager(new LinearLayoutManager(this));
        setMoneyAdapter = new SetMoneyAdapter(this);
        // The add-tier button is also handed to the tier adapter.
        setAddPriceAdapter = new SetAddPriceAdapter(this, setS_addPrice);
        setMoney_recycler.setAdapter(setMoneyAdapter);
        addPrice_recycler.setAdapter(setAddPriceAdapter);
        setS_addService.setOnClickListener(this);
        startDis1.setOnClickListener(this);
        addDis1.setOnClickListener(this);
        startDis2.setOnClickListener(this);
        addDis2.setOnClickListener(this);
        startDis3.setOnClickListener(this);
        addDis3.setOnClickListener(this);
        initBtn.setOnClickListener(this);
        deleteAllBtn.setOnClickListener(this);
        setS_addPrice.setOnClickListener(this);
        // Type 2 (start price) and type 3 (bonus) make afterTextChanged refresh the order price;
        // type 0 fields are only format-checked.
        editListner(startPrice, 2);
        editListner(bonus, 3);
        editListner(addPrice1,0);
        editListner(addPrice2,0);
        editListner(addPrice3,0);
        // On focus gain, or while the field is empty, this marks startPrice as focused; when focus
        // leaves with a valid amount below 0 it only warns, and saveCheckData blocks the save
        // later.
        startPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus || StringUtils.isEmpty(startPrice.getText().toString())) {
                    foucs = 2;
                } else {
                    if (!EditUtils.isMoney(startPrice.getText().toString())) {
                        return;
                    }
//                    检测金额是否出现负数
                    if (new BigDecimal(startPrice.getText().toString()).compareTo(new BigDecimal(0)) == -1) {
                        ToastUtils.showShort("起步价格不能少于0元,请重新设置");
                    }
                }
            }
        });
        // Loads the default 0.1 to 9.9 km range, so the first-tier pickers work without setting it
        // again.
        initPickerData();
        if (data != null) {
            setData();
            // Copies the server's time periods into the shared list before handing it to the
            // adapter.
            serviceDataList.clear();
            serviceDataList.addAll(data.getData().getTimePriceList());
            setMoneyAdapter.setdata(serviceDataList);
            kmPriceLists.clear();
            // One blank row is added so the extra-tier adapter shows an empty row when the server
            // sent zero or one tier.
            SetMoneyData.DataBean.KmPriceListBean kmPrice = new SetMoneyData.DataBean.KmPriceListBean();
            kmPriceLists.add(kmPrice);
            int size = data.getData().getKmPriceList().size();
            // A single server tier fills only the fixed first-tier views, and the blank row stays
            // in the list.
            if (size == 1) {
                startDis1.setText(data.getData().getKmPriceList().get(0).getKm());
                addDis1.setText(data.getData().getKmPriceList().get(0).getUnitKm());
                addPrice1.setText(data.getData().getKmPriceList().get(0).getUnitPrice());
            } else if (size > 1) {
                kmPriceLists.clear();
                startDis1.setText(data.getData().getKmPriceList().get(0).getKm());
                addDis1.setText(data.getData().getKmPriceList().get(0).getUnitKm());
                addPrice1.setText(data.getData().getKmPriceList().get(0).getUnitPrice());
                kmPriceLists.addAll(data.getData().getKmPriceList().subList(1, size));
                // More than 9 rows means the 10-row limit from onClick is already reached, so the
                // button is dimmed at once.
                if (kmPriceLists.size() > 9)//已达到最大数量时
                {
                    setS_addPrice.setAlpha((float) 0.5);
                }
            }
            setAddPriceAdapter.setdata(kmPriceLists);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped, so one tap cannot add two rows
        // or open two dialogs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.title_right_textview://保存数据
                saveCheckData();
                break;
            case R.id.setS_addService://添加时间段服务
                // Refuses when 15 rows already exist, so at most 15 time periods can be added.
                if (serviceDataList.size() > 14) {
                    ToastUtils.showShort("可添加时段数量已超最大值,请删减后再添加");
                    return;
                }
                SetMoneyData.DataBean.TimePriceListBean timePriceList = new SetMoneyData.DataBean.TimePriceListBean();
                // New rows start disabled with empty fields; saveCheckData refuses to save until
                // every field is filled.
                timePriceList.setOnflag(false);
                serviceDataList.add(timePriceList);
                setMoneyAdapter.setdata(serviceDataList);
                break;
            case R.id.setS_addPrice:    //添加里程计价
                // With the check below, adding is refused once the list holds 10 rows.
                if (kmPriceLists.size() > 10 && kmPriceLists.get(0).getId() == 0) {  //页面中还有一个固定的，所以显示为11
                    ToastUtils.showShort("添加数量已满");
                    return;
                }
                if (kmPriceLists.size() > 9)
                {
                    ToastUtils.showShort("添加数量已满");
                    return;
                }
                // Each existing row must have km, unit km and unit price before another blank row
                // is appended.
                boolean isEmpty = false;
                for (int i = 0; i < kmPriceLists.size(); i++) {
                    if (StringUtils.isEmpty(kmPriceLists.get(i).getKm()) || StringUtils.isEmpty(kmPriceLists.get(i).getUnitKm()) || StringUtils.isEmpty(kmPriceLists.get(i).getUnitPrice())) {
                        isEmpty = true;
                        break;
                    }
                }
                if (isEmpty) {
                    ToastUtils.showShort("请设置里程计价中增加公里价格数据");
                    return;
                }
                SetMoneyData.DataBean.KmPriceListBean kmPriceList = new SetMoneyData.DataBean.KmPriceListBean();
                kmPriceLists.add(kmPriceList);
                setAddPriceAdapter.setdata(kmPriceLists);
                // After the add, the button is dimmed if the list just reached its limit.
                if (kmPriceLists.size() > 10 && kmPriceLists.get(0).getId() == 0) {//页面中还有一个固定的，所以显示为11
                    setS_addPrice.setAlpha((float) 0.5);
                }else if (kmPriceLists.size() > 9){//最大数量为10
                    setS_addPrice.setAlpha((float) 0.5);
                }
                break;
            case R.id.startDis1:
                // Resets the picker to the default 0.1 to 9.9 range, since the startDis2/startDis3
                // cases leave a shifted range behind.
                initPickerData();
                kmType = 11;
                intKmPickerView();
                break;
            case R.id.addDis1:
                initPickerData();
                kmType = 12;
                intKmPickerView();
                break;

            case R.id.startDis2:
                // The second tier cannot start until the first tier's start and length are known.
                if (StringUtils.isEmpty(startDis1.getText().toString())) {
                    ToastUtils.showShort("请先选择起步价格数据");
                    return;
                }
                if (StringUtils.isEmpty(addDis1.getText().toString())) {
                    ToastUtils.showShort("请先选择起步价格数据");
                    return;
                }

                Area1Items.clear();
                Area2Items.clear();
                // End of the first tier, rounded to one decimal so the string has a point; for
                // example "2.5" plus "1.0" gives "3.5", so the whole part is 3 and the tenth is 5.
                String addSum = new BigDecimal(startDis1.getText().toString()).add(new BigDecimal(addDis1.getText().toString())).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                int pointIndex = addSum.indexOf(".");
                int setStartDis1 = Integer.parseInt(addSum.substring(0, pointIndex));
                int setStartDis2 = Integer.parseInt(addSum.substring(pointIndex + 1, addSum.length()));
                // Offers ten whole-km rows from the end value upward; only the first row limits
                // its tenths, so with "3.5" the earliest pick is 3.5 and the latest is 12.9.
                for (int i = setStartDis1; i < setStartDis1 + 10; i++) {
                    JsonBeanNet jsonBeanNet = new JsonBeanNet();
                    jsonBeanNet.setName(i + "");
                    ArrayList<String> tenths = new ArrayList<>();
                    ArrayList<JsonBeanNet.CityBean> cityBeans = new ArrayList<>();
                    if (i == setStartDis1) {
                        for (int j = setStartDis2; j < 10; j++) {
                            JsonBeanNet.CityBean cityBean1 = new JsonBeanNet.CityBean();
                            tenths.add(j + "");
                            cityBean1.setName(j + "");
                            cityBeans.add(cityBean1);
                        }
                    } else {
                        for (int j = 0; j < 10; j++) {
                            JsonBeanNet.CityBean cityBean1 = new JsonBeanNet.CityBean();
                            tenths.add(j + "");
                            cityBean1.setName(j + "");
                            cityBeans.add(cityBean1);
                        }
                    }
                    jsonBeanNet.setCityList(cityBeans);
                    Area1Items.add(jsonBeanNet);
                    // Area2Items holds the tenth strings the picker shows; the CityBean list in
                    // Area1Items mirrors the same digits.
                    Area2Items.add(tenths);
                }
                kmType = 21;
                intKmPickerView();
                break;
            case R.id.addDis2:
                kmType = 22;
                initPickerData();
                intKmPickerView();
                break;

            case R.id.startDis3:
                // The third tier needs both earlier tiers filled, and its range starts at
                // startDis2 plus addDis2, worked out the same way as for the second tier.
                if (StringUtils.isEmpty(startDis1.getText().toString())) {
                    ToastUtils.showShort("请先选择起步价格数据");
                    return;
                }
                if (StringUtils.isEmpty(addDis1.getText().toString())) {
                    ToastUtils.showShort("请先选择起步价格数据");
                    return;
                }
                if (StringUtils.isEmpty(startDis2.getText().toString())) {
                    ToastUtils.showShort("请先选择超出起步价格数据");
                    return;
                }
                if (StringUtils.isEmpty(addDis2.getText().toString())) {
                    ToastUtils.showShort("请先选择超出起步价格数据");
                    return;
                }
                Area1Items.clear();
                Area2Items.clear();
                String addSum2 = new BigDecimal(startDis2.getText().toString()).add(new BigDecimal(addDis2.getText().toString())).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                int pointIndex2 = addSum2.indexOf(".");
                int setStartDis3 = Integer.parseInt(addSum2.substring(0, pointIndex2));
                int setStartDis4 = Integer.parseInt(addSum2.substring(pointIndex2 + 1, addSum2.length()));
                for (int i = setStartDis3; i < setStartDis3 + 10; i++) {
                    JsonBeanNet jsonBeanNet = new JsonBeanNet();
                    jsonBeanNet.setName(i + "");
                    ArrayList<String> tenths = new ArrayList<>();
                    ArrayList<JsonBeanNet.CityBean> cityBeans = new ArrayList<>();
                    if (i == setStartDis3) {
                        for (int j = setStartDis4; j < 10; j++) {
                            JsonBeanNet.CityBean cityBean1 = new JsonBeanNet.CityBean();
                            tenths.add(j + "");
                            cityBean1.setName(j + "");
                            cityBeans.add(cityBean1);
                        }
                    } else {
                        for (int j = 0; j < 10; j++) {
                            JsonBeanNet.CityBean cityBean1 = new JsonBeanNet.CityBean();
                            tenths.add(j + "");
                            cityBean1.setName(j + "");
                            cityBeans.add(cityBean1);
                        }
                    }
                    jsonBeanNet.setCityList(cityBeans);
                    Area1Items.add(jsonBeanNet);
                    Area2Items.add(tenths);
                }
                kmType = 31;
                intKmPickerView();
                break;
            case R.id.addDis3:
                kmType = 32;
                initPickerData();
                intKmPickerView();
                break;

            case R.id.initBtn:
                // Flag 2002 comes back through onConfirm to initAll, which clears the page
                // locally.
                DialogUtil.dialog1(this, "确认要清空设置吗？", "", "取消", "确认", 2002, this);
                break;
            case R.id.deleteAllBtn:
                // Flag 2001 comes back through onConfirm to deletAllSet, which sends the clear
                // request to the server.
                DialogUtil.dialog1(this, "确认要恢复默认设置吗？", "", "取消", "确认", 2001, this);
                break;
        }
    }

    /**
     * 获取起步开始里程
     */
    public static BigDecimal getStartDis() {
        // Returns startDis1 plus addDis1 as the first tier's end, for example 2.0 + 3.0 = 5.0; if
        // either view is empty it shows a toast and returns 0.
        if (StringUtils.isEmpty(startDis1.getText().toString())) {
            ToastUtils.showShort("请先选择起步价格数据");
            return new BigDecimal(0);
        }
        if (StringUtils.isEmpty(addDis1.getText().toString())) {
            ToastUtils.showShort("请先选择起步价格数据");
            return new BigDecimal(0);
        }
        return new BigDecimal(startDis1.getText().toString()).add(new BigDecimal(addDis1.getText().toString()));
    }

    /**
     * 接收时段列表的编辑事件
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(MessageEvent event) {
        Log.e("DFDFDFDF", "message: " + event.getCode() + "=====>" + event.getMessage());
        // goodsType picks the field, getCode is the row index into serviceDataList and getMessage
        // is the new value; "启用" and "停用" turn the row's flag on or off. The code must be a valid
        // index, and an empty or unknown goodsType is ignored.
        if (!StringUtils.isEmpty(event.getGoodsType()) && event.getGoodsType().equals("startTime")) {
            serviceDataList.get(event.getCode()).setStTime(event.getMessage());
        } else if (!StringUtils.isEmpty(event.getGoodsType()) && event.getGoodsType().equals("endTime")) {
            serviceDataList.get(event.getCode()).setEdTime(event.getMessage());
        } else if (!StringUtils.isEmpty(event.getGoodsType()) && event.getGoodsType().equals("serviceName")) {
            serviceDataList.get(event.getCode()).setDesc(event.getMessage());
        } else if (!StringUtils.isEmpty(event.getGoodsType()) && event.getGoodsType().equals("serviceMoney")) {
            serviceDataList.get(event.getCode()).setTimePrice(event.getMessage());
        } else if (!StringUtils.isEmpty(event.getGoodsType()) && event.getGoodsType().equals("启用")) {
            serviceDataList.get(event.getCode()).setOnflag(true);
        } else if (!StringUtils.isEmpty(event.getGoodsType()) && event.getGoodsType().equals("停用")) {
            serviceDataList.get(event.getCode()).setOnflag(false);
        }
    }

    @Override
    public void onConfirm(int flag) {
        // The flag is the last int passed to DialogUtil.dialog1: 1 from saveCheckData, 2001 and
        // 2002 from the two reset buttons.
        switch (flag) {
            case 1:
                saveKmPriceData();
                break;
            case 2001:
                deletAllSet();
                break;
            case 2002:
                initAll();
                break;
        }
    }

    @Override
    public void onCancel(int flag) {
    }

    @Override
    public void onError(Call call, Exception e, int flag, String url) {
        // Every failed request, save or clear, gets this one toast, and the page stays open with
        // its values.
        ToastUtils.showShort("操作失败，请返回后重试");

    }

    @Override
    public void onResponse(String result, int flag, String url) {
        // Both requests share this callback, so the path chooses the branch; resultCode "01" means
        // success, any other code shows the server's message, and unparsable JSON is only printed.
        switch (url) {
            case "/appBuItm/priceSetup.do":
                try {
                    JSONObject json = new JSONObject(result);
                    String resultCode = json.optString("resultCode");
                    if (resultCode.equals("01")) {
                        ToastUtils.showShort("保存成功");
                        finish();
                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
            case "/appBuItm/delPriSetup.do":
                try {
                    JSONObject json = new JSONObject(result);
                    String resultCode = json.optString("resultCode");
                    if (resultCode.equals("01")) {
                        finish();
                        ToastUtils.showShort("设置成功");
                        finish();
                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
        }
    }

    //清空页面的所有数据
    private void initAll() {
        // Clears the views only; nothing reaches the server until the next save.
        startDis1.setText("");
        bonus.setText("");
        addDis1.setText("");
        startDis2.setText("");
        addDis2.setText("");
        startDis3.setText("");
        addDis3.setText("");
        startPrice.setText("");
        addPrice1.setText("");
        addPrice2.setText("");
        addPrice3.setText("");
        // Shows the same zero text that setOrderprice uses for invalid input.
        order_price.setText("0.00元");
        kmPriceLists.clear();
        serviceDataList.clear();
        kmPriceLists.clear();
        // Undims the add button now that the tier list is short again.
        setS_addPrice.setAlpha(1);
        setMoneyAdapter.setdata(serviceDataList);
        // Leaves one blank extra-tier row, the same starting state initView makes.
        SetMoneyData.DataBean.KmPriceListBean kmPrice = new SetMoneyData.DataBean.KmPriceListBean();
        kmPriceLists.add(kmPrice);
        setAddPriceAdapter.setdata(kmPriceLists);
    }


    //  接口 清空设置
    private void deletAllSet() {
        // The signature is computed over the input JSON with api_key and the current date, and
        // GetJson builds the body that carries it; the reply goes to onResponse under
        // "/appBuItm/delPriSetup.do".
        String input = InputToJson.cancelApplyTeam(token, teamIdS);
        String date = ToJson.getDate();
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, date);

        String json = GetJson.cancelApplyTeam(token, teamIdS, secret);

        NewsPagerProtocol.loadData(context, "/appBuItm/delPriSetup.do", json, token, this);
    }

    //  显示已有的计价设置
    private void setData() {
        // setText fires the watchers, and the call after it sets the order price directly.
        startPrice.setText(data.getData().getStartPrice());
        bonus.setText(data.getData().getBonus());
        // The server values are not validated here, so they must parse as decimals or be empty.
        setOrderprice2(data.getData().getStartPrice(), data.getData().getBonus());

    }

    /**
     * 数据保存，检测数据
     */
    private void saveCheckData() {
        // The checks run in display order and the first failure shows its toast and stops; only a
        // full pass opens the save dialog.
        if (StringUtils.isEmpty(bonus.getText().toString())) {
            ToastUtils.showShort("请先设置战队收益");
            return;
        }
        if (!EditUtils.isMoney(bonus.getText().toString())) {
            ToastUtils.showShort("您输入的战队收益数据错误,请重新设置");
            return;
        }
        // compareTo returns 1 only when greater, so a bonus of exactly 1 passes; "1.00" passes
        // while "1.01" fails.
        if (new BigDecimal(bonus.getText().toString()).compareTo(new BigDecimal(1)) == 1) {
            ToastUtils.showShort("战队收益不能大于1元,请重新设置");
            return;
        }
        if (StringUtils.isEmpty(startDis1.getText().toString())) {
            ToastUtils.showShort("请先选择起步价格数据");
            return;
        }
        if (StringUtils.isEmpty(addDis1.getText().toString())) {
            ToastUtils.showShort("请先选择起步价格数据");
            return;
        }
        if (StringUtils.isEmpty(startPrice.getText().toString())) {
            ToastUtils.showShort("请先选择起步价格数据");
            return;
        }
        if (!EditUtils.isMoney(startPrice.getText().toString())) {
            ToastUtils.showShort("您输入的起步价格数据错误,请重新设置");
            return;
        }
        //            检测金额是否出现负数
        if (new BigDecimal(startPrice.getText().toString()).compareTo(new BigDecimal(0)) == -1) {
            ToastUtils.showShort("起步价格不能少于0元,请重新设置");
            return;
        }

        // The start price must lie between 0 and 99 inclusive.
        if (new BigDecimal(startPrice.getText().toString()).compareTo(new BigDecimal(99)) == 1) {
            ToastUtils.showShort("起步价格不能大于99元,请重新设置");
            return;
        }
        if (StringUtils.isEmpty(addPrice1.getText().toString())) {
            ToastUtils.showShort("请先选择起步价格数据");
            return;
        }
        if (!EditUtils.isMoney(addPrice1.getText().toString())) {
            ToastUtils.showShort("您输入的起步价格数据错误,请重新设置");
            return;
        }
        if (new BigDecimal(addPrice1.getText().toString()).compareTo(new BigDecimal(99)) == 1) {
            ToastUtils.showShort("超出起步的价格不能大于99元,请重新设置");
            return;
        }
        // The second tier is optional; once its start is chosen, its length and price become
        // required.
        if (!StringUtils.isEmpty(startDis2.getText().toString())) {
            // The second tier may not begin before the first ends; with first tier 2.0 + 3.0, a
            // start of 4.5 is refused and 5.0 is accepted.
            if (new BigDecimal(startDis1.getText().toString()).add(new BigDecimal(addDis1.getText().toString())).compareTo(new BigDecimal(startDis2.getText().toString())) == 1) {
                ToastUtils.showShort("超出起步价格数据错误,请重新选择");
                return;
            } else if (StringUtils.isEmpty(addDis2.getText().toString())) {
                ToastUtils.showShort("请先选择超出起步价格数据");
                return;
            }
            if (StringUtils.isEmpty(addPrice2.getText().toString())) {
                ToastUtils.showShort("还有超出起步的价格没填写！");
                return;
            }
            if (new BigDecimal(addPrice2.getText().toString()).compareTo(new BigDecimal(99)) == 1) {
                ToastUtils.showShort("超出起步的价格不能大于99元,请重新设置");
                return;
            }
        }

        // The third tier is checked the same way against the end of the second tier.
        if (!StringUtils.isEmpty(startDis3.getText().toString())) {
            if (StringUtils.isEmpty(addDis2.getText().toString())) {
                ToastUtils.showShort("请先选择超出起步价格数据");
                return;
            }
            if (new BigDecimal(startDis2.getText().toString()).add(new BigDecimal(addDis2.getText().toString())).compareTo(new BigDecimal(startDis3.getText().toString())) == 1) {
                ToastUtils.showShort("超出起步价格数据错误,请重新选择");
                return;
            } else if (StringUtils.isEmpty(addDis3.getText().toString())) {
                ToastUtils.showShort("请先选择超出起步价格数据");
                return;
            }
            if (StringUtils.isEmpty(addPrice3.getText().toString())) {
                ToastUtils.showShort("还有超出起步的价格没填写！");
                return;
            }
            if (new BigDecimal(addPrice3.getText().toString()).compareTo(new BigDecimal(99)) == 1) {
                ToastUtils.showShort("超出起步的价格不能大于99元,请重新设置");
                return;
            }
        }
        // Each time row is checked for end, start, price and description in that order, then start
        // before end, money format, allowed characters and a 99 maximum; the message counts rows
        // from 1.
        boolean isEmpty = false;
        for (int i = 0; i < serviceDataList.size(); i++) {
            if (StringUtils.isEmpty(serviceDataList.get(i).getEdTime())) {
                ToastUtils.showShort("第" + (i + 1) + "个时段内结束时间未选择");
                isEmpty = true;
                break;
            } else if (StringUtils.isEmpty(serviceDataList.get(i).getStTime())) {
                ToastUtils.showShort("第" + (i + 1) + "个时段内开始时间未选择");
                isEmpty = true;
                break;
            } else if (StringUtils.isEmpty(serviceDataList.get(i).getTimePrice())) {
                ToastUtils.showShort("第" + (i + 1) + "个时段内价格未选择");
                isEmpty = true;
                break;
            } else if (StringUtils.isEmpty(serviceDataList.get(i).getDesc())) {
                ToastUtils.showShort("第" + (i + 1) + "个时段内描述未填写");
                isEmpty = true;
                break;
            }
            // Times are compared as integers, so they must be numeric strings; equal start and
            // end, such as "8" and "8", are refused.
            if (Integer.parseInt(serviceDataList.get(i).getStTime()) >= Integer.parseInt(serviceDataList.get(i).getEdTime())) {
                ToastUtils.showShort("第" + (i + 1) + "个时段内开始时间应小于结束时间");
                isEmpty = true;
                break;
            }
            //        检测价格
            if (!EditUtils.isMoney(serviceDataList.get(i).getTimePrice())) {
                ToastUtils.showShort("第" + (i + 1) + "个时段内价格设置错误");
                isEmpty = true;
                break;
            }
            //                检测时段描述是否有特殊字符
            if (!EditUtils.isHanOrNum(serviceDataList.get(i).getDesc(), 1003)) {
                ToastUtils.showShort("您输入的内容含有特殊字符,请重新输入");
                isEmpty = true;
                break;
            }
            if (new BigDecimal(serviceDataList.get(i).getTimePrice()).compareTo(new BigDecimal(99)) == 1) {
                ToastUtils.showShort("第" + (i + 1) + "个时段内价格不能大于99元,请重新设置");
                isEmpty = true;
                break;
            }

        }
        if (isEmpty) {
            return;
        }
        // Confirming sends flag 1 to onConfirm, which runs saveKmPriceData.
        DialogUtil.dialog1(this, "是否保存设置", "", "取消", "保存", 1, this);


    }

    /**
     * 保存设置的数据
     */
    private void saveKmPriceData() {

        //        检测里程计价中是否都填写完整
        if (StringUtils.isEmpty(startPrice.getText().toString())) {
            // The first-tier fields are checked again right before the request is built.
            ToastUtils.showShort("请设置里程计价中起步价格数据");
            return;
        }

        if (StringUtils.isEmpty(startDis1.getText().toString())) {
            ToastUtils.showShort("请设置里程计价中起步价格数据");
            return;
        }
        if (StringUtils.isEmpty(addDis1.getText().toString())) {
            ToastUtils.showShort("请设置里程计价中起步价格数据");
            return;
        }
        if (StringUtils.isEmpty(addPrice1.getText().toString())) {
            ToastUtils.showShort("请设置里程计价中起步价格数据");
            return;
        }
        boolean isAll = false;
        // A lone row passes only if all three fields are filled, or all are empty and its id is 1;
        // for example km "5.0", unit km "1.0", unit price "" fails.
        if (kmPriceLists.size() == 1) {
            if (!(StringUtils.isEmpty(kmPriceLists.get(0).getKm()) & StringUtils.isEmpty(kmPriceLists.get(0).getUnitKm()) & StringUtils.isEmpty(kmPriceLists.get(0).getUnitPrice()) & kmPriceLists.get(0).getId() == 1) &
                    !(!StringUtils.isEmpty(kmPriceLists.get(0).getKm()) & !StringUtils.isEmpty(kmPriceLists.get(0).getUnitKm()) & !StringUtils.isEmpty(kmPriceLists.get(0).getUnitPrice()))) {
                isAll = true;
            }
        } else {
            // With several rows, any row with an empty field blocks the save.
            for (int i = 0; i < kmPriceLists.size(); i++) {
                if (StringUtils.isEmpty(kmPriceLists.get(i).getKm()) || StringUtils.isEmpty(kmPriceLists.get(i).getUnitKm()) || StringUtils.isEmpty(kmPriceLists.get(i).getUnitPrice())) {
                    isAll = true;
                    break;
                }
            }
        }
        if (isAll) {
            ToastUtils.showShort("请设置里程计价中增加公里价格数据");
            return;
        } else {
            // A new list, so prepending the first tier below does not add a row to kmPriceLists,
            // which the adapter shows.
            List<SetMoneyData.DataBean.KmPriceListBean> kmPriceListBeans = new ArrayList<SetMoneyData.DataBean.KmPriceListBean>();
            kmPriceListBeans.addAll(kmPriceLists);
            // A lone empty row with id 1 is dropped, so it is not sent as a tier.
            boolean isNull = kmPriceListBeans.size() == 1 && StringUtils.isEmpty(kmPriceListBeans.get(0).getKm()) & StringUtils.isEmpty(kmPriceListBeans.get(0).getUnitKm()) & StringUtils.isEmpty(kmPriceListBeans.get(0).getUnitPrice()) & kmPriceListBeans.get(0).getId() == 1;  //页面隐藏的一个不返回了
            if (isNull) {
                kmPriceListBeans.clear();
            }
            // The first tier is built from the fixed views with id 0 and put at index 0, so the
            // request lists it before the extra tiers.
            SetMoneyData.DataBean.KmPriceListBean kmPriceList = new SetMoneyData.DataBean.KmPriceListBean();
            kmPriceList.setId(0);
            kmPriceList.setKm(startDis1.getText().toString());
            kmPriceList.setUnitKm(addDis1.getText().toString());
            kmPriceList.setUnitPrice(addPrice1.getText().toString());
            kmPriceListBeans.add(0, kmPriceList);
            String json = InputToJson.savesetPrice(token, teamIdS, startPrice.getText().toString(), bonus.getText().toString().trim(), kmPriceListBeans, serviceDataList);
            // The signature covers the same values GetJson sends; the bonus is trimmed in both
            // places, the start price in neither.
            String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
            String jsonParams = GetJson.savesetPrice(token, teamIdS, startPrice.getText().toString(), bonus.getText().toString().trim(), kmPriceListBeans, serviceDataList, apiSecret);
            NewsPagerProtocol.loadData(context, "/appBuItm/priceSetup.do", jsonParams, token, this);
        }
    }


    /**
     * Returns true only when the three fields are partly filled; all empty or all filled give
     * false; for example "", "1.0", "" gives true. The parameters hide the fields of the same
     * names.
     */
    private boolean checkIsEmpty(TextView startDis1, TextView addDis1, TextView addPrice1) {
        if (StringUtils.isEmpty(startDis1.getText().toString()) || StringUtils.isEmpty(addDis1.getText().toString()) || StringUtils.isEmpty(addPrice1.getText().toString())) {
            if (StringUtils.isEmpty(startDis1.getText().toString()) && StringUtils.isEmpty(addDis1.getText().toString()) && StringUtils.isEmpty(addPrice1.getText().toString())) {

            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * 起步价和战队收益在设置消息时显示
     */
    private void setOrderprice() {
        // Called by the watchers whenever the start price or the bonus changes.
        String startPriceS = startPrice.getText().toString().trim();
        String bonusS = bonus.getText().toString().trim();
        // If either value fails isMoney, the order price shows zero instead of a partial sum.
        if (!(EditUtils.isMoney(startPriceS) && EditUtils.isMoney(bonusS))) {
            order_price.setText("0.00元");
            return;
        }

        // An empty value that gets this far counts as 0.
        startPriceS = StringUtils.isEmpty(startPriceS) ? "0" : startPriceS;
        bonusS = StringUtils.isEmpty(bonusS) ? "0" : bonusS;
        // For example start "10" and bonus "0.5" give 10.50, shown as "10.50元".
        BigDecimal orderPrice = new BigDecimal(startPriceS).add(new BigDecimal(bonusS)).setScale(2, RoundingMode.HALF_UP);
        order_price.setText(orderPrice + "元");
    }

    private void setOrderprice2(String isNullStartPriceS, String isNullBonusS) {
        // Same sum as setOrderprice but without the isMoney check, for values that come from the
        // server.
        String startPriceS = isNullStartPriceS;
        String bonusS = isNullBonusS;
        startPriceS = StringUtils.isEmpty(startPriceS) ? "0" : startPriceS;
        bonusS = StringUtils.isEmpty(bonusS) ? "0" : bonusS;
        BigDecimal orderPrice = new BigDecimal(startPriceS).add(new BigDecimal(bonusS)).setScale(2, RoundingMode.HALF_UP);
        order_price.setText(orderPrice + "元");
    }

    /**
     * Built again each time the picker opens, so it always shows the current Area lists.
     */
    private OptionsPickerView pvOptions;

    private void intKmPickerView() {
        //条件选择器初始化
//        Area1Items    是公里整数部分
//        Area2Items    是小数点后数据
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是各级别的选中位置
                switch (kmType) {   //kmType 记录选中的里程填到哪个输入框
                    case 11:
                        // Joins the whole km and the tenth into one value; in the default data,
                        // options1 0 and options2 0 give "0.1".
                        startDis1.setText(Area1Items.get(options1).getName() + "." + Area2Items.get(options1).get(options2));
                        break;
                    case 12:
                        addDis1.setText(Area1Items.get(options1).getName() + "." + Area2Items.get(options1).get(options2));
                        break;
                    case 21:
                        startDis2.setText(Area1Items.get(options1).getName() + "." + Area2Items.get(options1).get(options2));
                        break;
                    case 22:
                        addDis2.setText(Area1Items.get(options1).getName() + "." + Area2Items.get(options1).get(options2));
                        break;
                    case 31:
                        startDis3.setText(Area1Items.get(options1).getName() + "." + Area2Items.get(options1).get(options2));
                        break;
                    case 32:
                        addDis3.setText(Area1Items.get(options1).getName() + "." + Area2Items.get(options1).get(options2));
                        break;
                }

            }
        })
                .setTitleText("")
                .setLineSpacingMultiplier((float) 1.9)//选项行间距
                .setTitleColor(getResources().getColor(R.color.text_333333))//标题文字颜色
                .setDividerColor(getResources().getColor(R.color.line2))//分割线颜色
                .setTextColorCenter(getResources().getColor(R.color.text_333333))//选中项文字颜色
                .setCancelColor(getResources().getColor(R.color.text_333333))//取消颜色
                .setSubmitColor(Color.parseColor("#378AFA"))//确定颜色
                .setTitleBgColor(getResources().getColor(R.color.white))//头部背景颜色
                .setContentTextSize(16)//内容文字大小
                .setOutSideCancelable(false)//点击外部不关闭
                .isCenterLabel(true).setLabels(".","","")
                .build();

        // Area1Items gives the first wheel and Area2Items the second; index i in each describes
        // the same whole-km row.
        pvOptions.setPicker(Area1Items, Area2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Target of the next pick: 11/12 are the first tier's start and length, 21/22 the second's and
     * 31/32 the third's; any other value writes nothing.
     */
    int kmType = 0;
    //    获取公里数据
    ArrayList<JsonBeanNet> Area1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> Area2Items = new ArrayList<>();

    private void initPickerData() {
        // Cleared first so repeated calls do not pile up rows.
        Area1Items.clear();
        Area2Items.clear();
        for (int i = 0; i < 10; i++) {
            JsonBeanNet jsonBeanNet = new JsonBeanNet();
            jsonBeanNet.setName(i + "");
            ArrayList<String> tenths = new ArrayList<>();
            ArrayList<JsonBeanNet.CityBean> cityBeans = new ArrayList<>();
            // Row 0 offers tenths 1 to 9 only, so the smallest pick is 0.1 and zero cannot be
            // chosen; the largest is 9.9.
            if (i == 0) {
                for (int j = 1; j < 10; j++) {
                    JsonBeanNet.CityBean cityBean1 = new JsonBeanNet.CityBean();
                    tenths.add(j + "");
                    cityBean1.setName(j + "");
                    cityBeans.add(cityBean1);
                }
            } else {
                for (int j = 0; j < 10; j++) {
                    JsonBeanNet.CityBean cityBean1 = new JsonBeanNet.CityBean();
                    tenths.add(j + "");
                    cityBean1.setName(j + "");
                    cityBeans.add(cityBean1);
                }
            }
            jsonBeanNet.setCityList(cityBeans);
            Area1Items.add(jsonBeanNet);
            Area2Items.add(tenths);
        }

    }


    /**
     * Keeps each money field to at most two decimals and a valid leading zero; type tells
     * afterTextChanged whether to refresh the order price.
     */
    private void editListner(EditText edit, int type) {
        /**
         * 监听EditText的小数点后两位
         */
        edit.addTextChangedListener(new TextWatcher() {
            /**
             * 输入之前的值
             *
             * @param s     字符串
             * @param start 开始位置
             * @param count 数量
             * @param after 添加或者删除的数量
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * @param s      当前的输入的字符串
             * @param start  开始
             * @param before 被替换的数量
             * @param count  添加或者删除的数量
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // For example "12.345" is cut to "12.34" with the cursor at the end; setText
                    // calls this watcher again, and that pass makes no change.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        edit.setText(s);
                        edit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edit.setText(s);
                    edit.setSelection(2);
                }
                // A zero followed by anything other than a point collapses to "0"; for example
                // "05" becomes "0" and the method returns.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edit.setText(s.subSequence(0, 1));
                        edit.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s, since onTextChanged may already have
                // replaced the text.
                if (StringUtils.isEmpty(edit.getText().toString())) {
                    return;
                }
                if (!EditUtils.isMoney(edit.getText().toString())) {
                    ToastUtils.showShort("您输入的数据错误，请重新输入设置");
                    return;
                }
                if (type == 2 || type == 3) {   //起步价格或战队收益变化时刷新订单价格
                    setOrderprice();
                }
                if (type != foucs) {
                    return;
                }
                // The warning leaves the text as it is; saveCheckData enforces the lower limits.
                if (Double.parseDouble(edit.getText().toString()) > 999.0) {
                    ToastUtils.showShort("您设置的价格数据中含有过大数值，请重新设置");

                }
            }
        });
    }

    /**
     * 补足2位小数
     *
     * @param totalPrice
     * @return
     */
    private String getPrice(String totalPrice) {
        // Pads to two decimals: "5.5" becomes "5.50", while "5" (no point) and "5.25" come back
        // unchanged, and longer decimals stay as they are.
        if (!totalPrice.contains(".")) {
            return totalPrice;
        } else {
            String lingshu = "";
            for (int i = 0; i < 2 - totalPrice.split("\\.")[1].length(); i++) {
                lingshu += "0";
            }
            return totalPrice + lingshu;
        }
    }


    /**
     * Holds one distance tier as id, start km, unit km and unit price, the same fields the save
     * path sets on KmPriceListBean.
     */
    public class KmPriceList {
        private int id;
        private String km;
        private String unitKm;
        private String unitPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getUnitKm() {
            return unitKm;
        }

        public void setUnitKm(String unitKm) {
            this.unitKm = unitKm;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }
    }

    /**
     * Holds one time period's start, end, price, description and an on flag that is a String here.
     */
    class TimePriceList {
        private String stTime;
        private String edTime;
        private String timePrice;
        private String desc;
        private String onflag;

        public String getStTime() {
            return stTime;
        }

        public void setStTime(String stTime) {
            this.stTime = stTime;
        }

        public String getEdTime() {
            return edTime;
        }

        public void setEdTime(String edTime) {
            this.edTime = edTime;
        }

        public String getTimePrice() {
            return timePrice;
        }

        public void setTimePrice(String timePrice) {
            this.timePrice = timePrice;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getOnflag() {
            return onflag;
        }

        public void setOnflag(String onflag) {
            this.onflag = onflag;
        }
    }
}
