/*
 * Confirms and submits a delivery order. onResume reads the pickup and drop-off addresses,
 * contacts, coordinates and an optional bill-image URL that other screens saved in the default
 * SPUtils store, and shows them. When both points have coordinates, a chain of callbacks starts: a
 * route search measures the distance, a reverse geocode of the pickup point yields cityCode, and
 * countPrice asks the server for a price. A successful price response enables submit (type = 1)
 * and fills bussPrice and priceDtl, which commitData sends with the order. The order response
 * opens the payment screen, after asking first if the server changed the price; every exit path
 * clears the default store.
 */
package com.dradelio.hjbus.order.createOrder;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.MessageEvent;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.home.address.QuAdrActivity;
import com.dradelio.hjbus.home.address.SongAdrActivity;
import com.dradelio.hjbus.home.address.SongAdrPicActivity;
import com.dradelio.hjbus.order.orderdetail.OrderPriceInfoBean;
import com.dradelio.hjbus.order.orderdetail.PriceDetailDialog;
import com.dradelio.hjbus.order.pay.ConfirmPayActivity;
import com.dradelio.hjbus.untils.CacheActivity;
import com.dradelio.hjbus.untils.EditUtils;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.ImageLoaderNoCach;
import com.dradelio.hjbus.untils.LLUtils;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object acts as the click listener for the views, the NewsPagerProtocol callback for both
 * requests (told apart by their path string), and the DialogUtil callback for dialogs keyed 2001
 * and 3001.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    /**
     * Static, so the value lasts as long as the class is loaded, not just this Activity; only
     * onGetMessageEvent replaces it, and it is sent as the goods type with the order.
     */
    static String goodType = "食品";//需求 显示
    /**
     * Weight in kilograms, sent as a string with both the price request and the order; static like
     * goodType and changed only by onGetMessageEvent.
     */
    static int weight = 5;//需求 显示
    private LinearLayout orderConfirm_songAdr;//需求 显示
    private TextView orderConfirm_quAdrText;//需求 显示
    private TextView orderConfirm_quPhoneText;//需求 显示
    private TextView orderConfirm_songAdrText;//需求 显示
    private TextView orderConfirm_songPhoneText;//需求 显示
    private RelativeLayout orderConfirm_quTime;//需求 显示
    private RelativeLayout orderConfirm_songTime;//需求 显示
    private RelativeLayout orderConfirm_weight;//需求 显示
    private TextView orderConfirm_pricetotal;//需求 显示
    private TextView orderConfirm_commit;//需求 显示
    private RelativeLayout orderConfirm_pricedetail;//需求 显示
    private TextView quTime_text;//需求 显示
    private TextView songTime_text;//需求 显示
    private EditText orderConfirm_content;//需求 显示
    private TextView orderConfirm_detail1;//需求 显示
    private ImageView orderConfirm_detail2;//需求 显示
    private GoodsSelectDialog goodsSelectDialog;
    private TextView weight_text;//需求 显示
    private ImageView orderConfirm_img;// 小票图片
    private BasePopupView imageBigView;
    private String cityCode;//需求 显示
    private String recvUser;//需求 显示
    private String recvPhone;//需求 显示
    private String sendUser;//需求 显示
    private String sendPhone;//需求 显示
    private String startAddr;//需求 显示
    private String endAddr;//需求 显示
    /**
     * Typed rows from the latest price response; GetPriceDtailDialog turns them into rows for the
     * price detail popup.
     */
    private List<PriceResultBean.DataBean.PriceDtlBean> priceDtailList = new ArrayList<>();
    /**
     * The raw data.priceDtl array of the latest price response, sent back unchanged with the
     * order; it starts as an empty array and keeps its old value if parsing fails.
     */
    JSONArray priceDtl = new JSONArray();//需求 显示
    private String bussPrice;//需求 显示
    /**
     * "000000" stands for the instant pickup choice; the type 1 picker branch writes a date-time
     * string here instead.
     */
    private String sendTime = "000000";
    private String recvTime = "000000";//需求 显示
    /**
     * Extension number of the drop-off contact; set from the stored songBranchP value and cleared
     * in bill-image mode.
     */
    private String extPhone = "";
    /**
     * Route length in metres, taken from the first route line of the bike or car search;
     * commitData and countPrice turn it into kilometres.
     */
    private BigDecimal distance;
    private String billUrl;//需求 显示
    private String comment;
    /**
     * Pickup point as "latitude,longitude", each part passed through LLUtils.get6LL; endAddrXy
     * holds the drop-off point in the same form.
     */
    private String startAddrXy;
    private String endAddrXy;
    private RoutePlanSearch mSearch;
    private GeoCoder mCoder;
    /**
     * Kept so the route callbacks can reverse-geocode the pickup point once a distance is known.
     */
    private LatLng quLatLng;
    /**
     * Both nodes are kept so a failed bike search can retry as a driving search between the same
     * points.
     */
    private PlanNode countStNode;
    private PlanNode countEnNode;
    private LinearLayout orderConfirm_imgLay;
    /**
     * Held so the back key can close the price popup before it does anything else.
     */
    private BasePopupView priceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        initView();
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setMiddleTitleText("确认订单");
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
    }

    /**
     * Gates submit: 0 until a price response with a non-empty price sets 1. onResume resets it, so
     * coming back from an address screen needs a fresh price before the order can be sent.
     */
    private int type = 0;

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registers this screen with CacheActivity; ConfirmDialog later calls
        // CacheActivity.finishActivity before finishing.
        CacheActivity.addActivity(this);
        // Needed for onGetMessageEvent to receive goods updates; onDestroy undoes it.
        EventBus.getDefault().register(this);

        orderConfirm_songAdr = findViewById(R.id.orderConfirm_songAdr);
        orderConfirm_quAdrText = findViewById(R.id.orderConfirm_quAdrText);
        orderConfirm_quPhoneText = findViewById(R.id.orderConfirm_quPhoneText);
        orderConfirm_songAdrText = findViewById(R.id.orderConfirm_songAdrText);
        orderConfirm_songPhoneText = findViewById(R.id.orderConfirm_songPhoneText);
        orderConfirm_quTime = findViewById(R.id.orderConfirm_quTime);
        orderConfirm_songTime = findViewById(R.id.orderConfirm_songTime);
        orderConfirm_weight = findViewById(R.id.orderConfirm_weight);
        orderConfirm_commit = findViewById(R.id.orderConfirm_commit);
        orderConfirm_pricedetail = findViewById(R.id.orderConfirm_pricedetail);
        quTime_text = findViewById(R.id.quTime_text);
        songTime_text = findViewById(R.id.songTime_text);
        orderConfirm_content = findViewById(R.id.orderConfirm_content);
        orderConfirm_pricetotal = findViewById(R.id.orderConfirm_pricetotal);
        orderConfirm_detail1 = findViewById(R.id.orderConfirm_detail1);
        orderConfirm_detail2 = findViewById(R.id.orderConfirm_detail2);
        weight_text = findViewById(R.id.weight_text);
        orderConfirm_img = findViewById(R.id.orderConfirm_img);
        orderConfirm_imgLay = findViewById(R.id.orderConfirm_imgLay);

        findViewById(R.id.orderConfirm_quAdr).setOnClickListener(this);
        orderConfirm_songAdr.setOnClickListener(this);
        orderConfirm_quTime.setOnClickListener(this);
        orderConfirm_songTime.setOnClickListener(this);
        orderConfirm_weight.setOnClickListener(this);
        orderConfirm_commit.setOnClickListener(this);
        orderConfirm_pricedetail.setOnClickListener(this);
        orderConfirm_img.setOnClickListener(this);
        // Created once and destroyed in onDestroy. The listeners are attached here, before
        // onResume can start the first search, so no result is missed.
        mSearch = RoutePlanSearch.newInstance();
        mCoder = GeoCoder.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        mCoder.setOnGetGeoCodeResultListener(geoCoderlistener);
        // The price total detail stays hidden and unclickable until a price response supplies rows
        // to show.
        orderConfirm_detail1.setVisibility(View.INVISIBLE);
        orderConfirm_detail2.setVisibility(View.INVISIBLE);
        orderConfirm_pricedetail.setClickable(false);
        // 1002 is the same rule code that commitData passes to EditUtils.isHanOrNum, so typing and
        // submitting check the note the same way.
        EditUtils.setEidtNoEnterLisner(orderConfirm_content);
        EditUtils.setEidtCheckLisner(orderConfirm_content, 1002);

        // Only the delivery-time picker (type 2) is built, and only once. Its "today" hours and
        // minutes come from the clock at this moment, not at the moment it is shown.
        optionsPickerView2 = ShowcategoryPickerView(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any earlier price is treated as stale because the stored addresses may have changed
        // while another screen was open.
        type = 0;
        // "0.00" is the default for an unset coordinate; the check before the route search skips
        // any point still at that default.
        String songLatlng = SPUtils.getInstance().getString("songLatlng", "0.00");
        String songLongitude = SPUtils.getInstance().getString("songLongitude", "0.00");
        String songAdr = SPUtils.getInstance().getString("songAdr", "");
        String songAdrdetail = SPUtils.getInstance().getString("songAdrdetail", "");
        recvUser = SPUtils.getInstance().getString("reciverName", "");
        recvPhone = SPUtils.getInstance().getString("reciverPhone", "");
        String songBranchPhone = SPUtils.getInstance().getString("songBranchP", "");
        billUrl = SPUtils.getInstance().getString("songAdrPicURl", "");
        String quAdr = SPUtils.getInstance().getString("quAdr", "");
        String quAdrDetail = SPUtils.getInstance().getString("quAdrDetail", "");
        sendUser = SPUtils.getInstance().getString("reciverQuName", "");
        sendPhone = SPUtils.getInstance().getString("reciverQuPhone", "");
        String quLatlng = SPUtils.getInstance().getString("quLatlng", "0.00");
        String quLongitude = SPUtils.getInstance().getString("quLongitude", "0.00");
        // Nothing to confirm when neither address was stored, so the screen closes.
        if (StringUtils.isEmpty(songAdr) && StringUtils.isEmpty(quAdr)) {
            finish();
        }
        if (!StringUtils.isEmpty(sendUser) && !StringUtils.isEmpty(sendPhone)) {
            orderConfirm_quPhoneText.setText(sendUser + " " + sendPhone);
        }
        if (!StringUtils.isEmpty(quAdr)) {
            orderConfirm_quAdrText.setText(quAdr + " " + quAdrDetail);
            // The request fields join address and detail with a comma, while the screen shows them
            // joined with a space.
            startAddr = quAdr + "," + quAdrDetail;
        }
        // Bill-image mode: the drop-off contact comes from the picture, so the receiver name,
        // phone, extension and address detail are blanked both here and in the store, and the next
        // onResume reads them empty.
        if (!StringUtils.isEmpty(billUrl) && ActivityUtils.isActivityAlive(this)) {
            orderConfirm_songPhoneText.setText("姓名电话详见小票");
            orderConfirm_imgLay.setVisibility(View.VISIBLE);
            // Disk and memory caching are off, so a new picture saved under the same URL is loaded
            // again instead of an old copy.
            Glide.with(this).load(billUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).placeholder(R.mipmap.defaultf_icon)).into(orderConfirm_img);
            orderConfirm_songAdrText.setText(songAdr);
            recvUser = "";
            recvPhone = "";
            extPhone = "";
            songAdrdetail = "";
            SPUtils.getInstance().put("songAdrdetail", "");
            SPUtils.getInstance().put("reciverName", "");
            SPUtils.getInstance().put("reciverPhone", "");
            SPUtils.getInstance().put("songBranchP", "");
        } else {
            orderConfirm_imgLay.setVisibility(View.GONE);
        }
        // The extension follows the phone after a hyphen: user "A", phone "123", extension "45"
        // show as "A 123-45".
        if (!StringUtils.isEmpty(songBranchPhone)) {
            orderConfirm_songPhoneText.setText(recvUser + " " + recvPhone + "-" + songBranchPhone);
            extPhone = songBranchPhone;
        } else if (!StringUtils.isEmpty(recvUser)) {
            orderConfirm_songPhoneText.setText(recvUser + " " + recvPhone);
        }
        if (!StringUtils.isEmpty(songAdr)) {
            orderConfirm_songAdrText.setText(songAdr + " " + songAdrdetail);
            endAddr = songAdr + "," + songAdrdetail;
        }
        // The search runs only when all four values are non-empty and differ from the "0.00"
        // default; the result arrives later in listener.
        if (!StringUtils.isEmpty(songLatlng) && !songLatlng.equals("0.00") && !StringUtils.isEmpty(songLongitude) && !songLongitude.equals("0.00")
                && !StringUtils.isEmpty(quLatlng) && !quLatlng.equals("0.00") && !StringUtils.isEmpty(quLongitude) && !quLongitude.equals("0.00")) {
            // The first LatLng argument is latitude and the second longitude, which is why the
            // *Latlng keys go first and the *Longitude keys second.
            LatLng songLatlngg = new LatLng(Double.parseDouble(LLUtils.get6LL(songLatlng)), Double.parseDouble(LLUtils.get6LL(songLongitude)));
            quLatLng = new LatLng(Double.parseDouble(LLUtils.get6LL(quLatlng)), Double.parseDouble(LLUtils.get6LL(quLongitude)));
            countDistance(quLatLng, songLatlngg);
            endAddrXy = LLUtils.get6LL(songLatlng) + "," + LLUtils.get6LL(songLongitude);
            startAddrXy = LLUtils.get6LL(quLatlng) + "," + LLUtils.get6LL(quLongitude);
        }

    }

    @Override
    public void onClick(View view) {
        // Drops taps that arrive too soon after the last one, so a double tap cannot, for example,
        // send the order twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // The title-bar back icon leads to the same cancel prompt as the hardware back key.
            case R.id.rl_left_imageview:
                ConfirmDialog();
                break;
            case R.id.orderConfirm_quAdr:
                startActivity(new Intent(this, QuAdrActivity.class).putExtra("from", "confirmOrder"));
                break;
            case R.id.orderConfirm_songAdr:
                // The drop-off editor depends on the mode: a text address form without a bill
                // image, the picture screen with one.
                if (StringUtils.isEmpty(billUrl)) {
                    startActivity(new Intent(this, SongAdrActivity.class));
                } else {
                    startActivity(new Intent(this, SongAdrPicActivity.class));
                }
                break;
            case R.id.orderConfirm_songTime://送达时间
                if (optionsPickerView2 != null)
                    optionsPickerView2.show();
                break;
            case R.id.orderConfirm_weight://物品信息
                GetGoodsAndWeight();
                break;
            case R.id.orderConfirm_pricedetail://订单明细
                GetPriceDtailDialog();
                break;
            case R.id.orderConfirm_commit:
                // Ignored until a price has been received for the current addresses and goods.
                if (type != 1)
                    return;
                commitData();
                break;
            case R.id.orderConfirm_img:
                // Opens a full-screen viewer that grows from the thumbnail; it is kept so the back
                // key can close it.
                imageBigView = new XPopup.Builder(context)
                        .asImageViewer(orderConfirm_img,
                                billUrl, new ImageLoaderNoCach())
                        .show();
                break;
        }
    }

    /**
     * Copies item, price and show from each price row into the bean type that PriceDetailDialog
     * takes; with no rows the popup opens empty.
     */
    private void GetPriceDtailDialog() {
        List<OrderPriceInfoBean.DataBean.PriceBean> priceBeans = new ArrayList<>();
        for (int i = 0; i < priceDtailList.size(); i++) {
            OrderPriceInfoBean.DataBean.PriceBean priceBean = new OrderPriceInfoBean.DataBean.PriceBean();
            priceBean.setItem(priceDtailList.get(i).getItem());
            priceBean.setPrice(priceDtailList.get(i).getPrice());
            priceBean.setShow(priceDtailList.get(i).getShow());
            priceBeans.add(priceBean);
        }
        priceDialog = new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(new PriceDetailDialog(this, priceBeans)).show();
    }

    //-----------------------------------------------------选择时间控件-----------------------------------------

    private OptionsPickerView ShowcategoryPickerView(int pickerType) {
        // Builds a three-level picker: day (today, tomorrow), hour, then ten-minute steps. The
        // lists are matched by index, so options2Items[d][h] and options3Items[d][h] describe the
        // same hour.
        ArrayList<JsonBeanNet> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        ArrayList<String> day = new ArrayList<>();
        ArrayList<String> haurs = new ArrayList<>();
        ArrayList<String> minutes = new ArrayList<>();
        ArrayList<String> haurs1 = new ArrayList<>();
        ArrayList<String> minutes1 = new ArrayList<>();
        // Only the current hour and minute matter; they set where today's choices begin.
        String dateStr = new SimpleDateFormat("HH:mm").format(new Date());
        int haur = Integer.parseInt(dateStr.split(":")[0]);
        int minute = Integer.parseInt(dateStr.split(":")[1]);
        day.add("今天");
        day.add("明天");
        int a;//分钟
        // Taken when minute is 50 or more. At 14:55, haur becomes 15 and the loop starts at 14, so
        // today lists the instant entry and then "15" to "23", each with the full minutes 00 to
        // 50.
        if (minute / 10 + 1 >= 6) {
            // At 23:50 or later haur reaches 24 and the loop runs once, so today holds only the
            // instant entry.
            haur += 1;
            for (int i = haur - 1; i < 24; i++) {
                if (i == haur - 1) {
                    if (pickerType == 1) {
                        haurs.add("即时取件");
                    } else {
                        haurs.add("即时送达");
                    }
                } else if (("" + i).length() == 1) {
                    haurs.add("0" + i);
                } else {
                    haurs.add("" + i);
                }
            }
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    minutes.add("00");
                } else if (("" + i).length() == 1) {
                    minutes.add("" + (i * 10));
                } else {
                    minutes.add("" + (i * 10));
                }
            }
        } else {
            // Taken when minute is under 50. At 14:23, a = 3 and the loop starts at 13, so today
            // lists the instant entry and then "14" to "23", and the first real hour offers only
            // "30", "40" and "50".
            a = minute / 10 + 1;
            haur = haur - 1;
            for (int i = haur; i < 24; i++) {
                if (i == haur) {
                    if (pickerType == 1) {
                        haurs.add("即时取件");
                    } else {
                        haurs.add("即时送达");
                    }
                } else if (("" + i).length() == 1) {
                    haurs.add("0" + i);
                } else {
                    haurs.add("" + i);
                }
            }
            for (int i = a; i < 6; i++) {
                if (i == 0) {
                    minutes.add("00");
                } else if (("" + i).length() == 1) {
                    minutes.add("" + (i * 10));
                } else {
                    minutes.add("" + (i * 10));
                }
            }
        }
        // Full minute list 00 to 50, used for tomorrow and for every later hour today.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                minutes1.add("00");
            } else {
                minutes1.add("" + (i * 10));
            }
        }
        // All 24 hours, zero-padded, used for tomorrow.
        for (int i = 0; i < 24; i++) {
            if (("" + i).length() == 1) {
                haurs1.add("0" + i);
            } else {
                haurs1.add("" + i);
            }
        }
        for (int i = 0; i < day.size(); i++) {//遍历日期
            JsonBeanNet ok = new JsonBeanNet();// 创建日期对象
            ok.setName(day.get(i));// 设置日期名称
            ArrayList<String> haurtList = new ArrayList<>();//该日期的小时列表
            ArrayList<ArrayList<String>> minTList = new ArrayList<>();//该日期各小时的分钟列表
            ArrayList<JsonBeanNet.CityBean> cityList = new ArrayList<>();//该日期的小时对象列表
            if (i == 0) {
                for (int c1 = 0; c1 < haurs.size(); c1++) {//遍历当天的所有小时
                    JsonBeanNet.CityBean city = new JsonBeanNet.CityBean();//创建小时对象
                    ArrayList<String> minuteList = new ArrayList<>();//该小时的所有分钟列表
                    ArrayList<JsonBeanNet.AreaBean> area = new ArrayList<>();//该小时的分钟对象列表
                    // The instant entry gets a single empty minute, so picking it shows nothing in
                    // the third column.
                    if (i == 0 && c1 == 0) {
                        JsonBeanNet.AreaBean areaname = new JsonBeanNet.AreaBean();
                        areaname.setName("");
                        minuteList.add("");
                        area.add(areaname);
                        haurtList.add(haurs.get(c1));                        //添加小时
                        city.setName(haurs.get(c1));// 设置小时名称
                    } else if (i == 0 && c1 == 1) {
                        haurtList.add(haurs.get(c1));                        //添加小时
                        city.setName(haurs.get(c1));// 设置小时名称
                        for (int d = 0; d < minutes.size(); d++) {//该小时对应的所有分钟
                            JsonBeanNet.AreaBean areaname = new JsonBeanNet.AreaBean();
                            areaname.setName(minutes.get(d));
                            minuteList.add(minutes.get(d));
                            area.add(areaname);
                        }
                    } else if (i != 0 && c1 == 0) {
                        for (int d = 0; d < minutes1.size(); d++) {//该小时对应的所有分钟
                            JsonBeanNet.AreaBean areaname = new JsonBeanNet.AreaBean();
                            areaname.setName(minutes1.get(d));
                            minuteList.add(minutes1.get(d));
                            area.add(areaname);
                        }
                    } else {
                        haurtList.add(haurs.get(c1));                        //添加小时
                        city.setName(haurs.get(c1));// 设置小时名称
                        for (int d = 0; d < minutes1.size(); d++) {//该小时对应的所有分钟
                            JsonBeanNet.AreaBean areaname = new JsonBeanNet.AreaBean();
                            areaname.setName(minutes1.get(d));
                            minuteList.add(minutes1.get(d));
                            area.add(areaname);
                        }
                    }
                    city.setArea(area);
                    cityList.add(city);// 添加小时数据
                    minTList.add(minuteList);
                }
            } else {
                for (int c1 = 0; c1 < haurs1.size(); c1++) {//遍历全天的所有小时
                    JsonBeanNet.CityBean city = new JsonBeanNet.CityBean();//创建小时对象
                    ArrayList<String> minuteList = new ArrayList<>();//该小时的所有分钟列表
                    ArrayList<JsonBeanNet.AreaBean> area = new ArrayList<>();//该小时的分钟对象列表
                    haurtList.add(haurs1.get(c1));                        //添加小时
                    city.setName(haurs1.get(c1));// 设置小时名称
                    for (int d = 0; d < minutes1.size(); d++) {//该小时对应的所有分钟
                        JsonBeanNet.AreaBean areaname = new JsonBeanNet.AreaBean();
                        areaname.setName(minutes1.get(d));
                        minuteList.add(minutes1.get(d));
                        area.add(areaname);
                    }
                    city.setArea(area);
                    cityList.add(city);// 添加小时数据
                    minTList.add(minuteList);
                }
            }
            ok.setCityList(cityList);
            options1Items.add(ok);// 添加日期
            options2Items.add(haurtList);
            options3Items.add(minTList);
        }
        // Indices in the callback point back into these lists: options1 is the day, option2 the
        // hour and options3 the minute.
        OptionsPickerView optionsPickerView2 = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        switch (pickerType) {
                            case 1://取件时间
                                // The instant entry is found by its label, since it sits at hour
                                // index 0 of today; choosing it puts sendTime back to "000000".
                                if (options2Items.get(options1).get(option2).equals("即时取件")) {
                                    quTime_text.setText("即时取件");
                                    sendTime = "000000";
                                } else {
                                    Calendar day = Calendar.getInstance();
                                    // options1 is 0 for today and 1 for tomorrow, so adding it as
                                    // days gives the chosen date.
                                    day.add(Calendar.DAY_OF_MONTH, options1);
                                    int selectDay = Integer.parseInt(TimeUtils.longToStrTime(day.getTimeInMillis()));
                                    sendTime = selectDay + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3) + "00";
                                    if (options1 == 0) {
                                        quTime_text.setText("今天  " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3));
                                    } else if (options1 == 1) {
                                        quTime_text.setText("明天  " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3));
                                    } else if (options1 == 2) {
                                        quTime_text.setText("后天  " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3));
                                    }
                                }
                                break;
                            case 2://送达时间
                                if (options2Items.get(options1).get(option2).equals("即时送达")) {
                                    songTime_text.setText("即时送达");
                                    recvTime = "000000";
                                } else {
                                    // The result is the date options1 days from today (yyyyMMdd),
                                    // then a two-digit hour, a two-digit minute and "00" seconds.
                                    // Hour "09" and minute "30" end in "093000". Picking the
                                    // instant entry sets recvTime back to "000000".
                                    Calendar day = Calendar.getInstance();
                                    day.add(Calendar.DAY_OF_MONTH, options1);
                                    int selectDay = Integer.parseInt(TimeUtils.longToStrTime(day.getTimeInMillis()));
                                    recvTime = selectDay + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3) + "00";
                                    if (options1 == 0) {
                                        songTime_text.setText("今天  " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3));
                                    } else if (options1 == 1) {
                                        songTime_text.setText("明天  " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3));
                                    } else if (options1 == 2) {
                                        songTime_text.setText("后天  " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3));
                                    }
                                }
                                break;
                        }
                    }
                }).setTitleText("选择时间")
                .setLineSpacingMultiplier(1.9f)
                .setTitleColor(getResources().getColor(R.color.text_333333))
                .setDividerColor(getResources().getColor(R.color.line2))
                .setTextColorCenter(getResources().getColor(R.color.text_333333))//设置选中项文字颜色
                .setCancelColor(getResources().getColor(R.color.text_333333))
                .setSubmitColor(Color.parseColor("#378AFA"))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .setLabels("", "", "")
                .build();
        // The three lists must stay aligned by index, or a selection would read the hour or minute
        // of a different row.
        optionsPickerView2.setPicker(options1Items, options2Items, options3Items);//设置选择数据
        return optionsPickerView2;
    }

//-----------------------------------------------------选择时间控件end-----------------------------------------
//-----------------------------------------------------选择货物控件-----------------------------------------

    private void GetGoodsAndWeight() {
        // A new dialog on each tap, built around onclick. The title feature is requested before
        // show(), which is required before the window content is set.
        goodsSelectDialog = new GoodsSelectDialog(this,
                R.layout.activity_select_goods_info, onclick);
        //设置dialog背景为半透明黑色
        goodsSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goodsSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //触摸dialog以外的地方，dialog消失
        goodsSelectDialog.setCanceledOnTouchOutside(true);
        //显示
        goodsSelectDialog.show();
    }

    /**
     * The switch has only a default case, so any click dismisses the dialog after the fast-tap
     * check. This listener records no choice; weight and goodType change only in
     * onGetMessageEvent.
     */
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                default:
                    break;
            }
            goodsSelectDialog.dismiss();
        }
    };

//-----------------------------------------------------选择货物控件end-----------------------------------------


    private void commitData() {
        comment = orderConfirm_content.getText().toString();
        // A negative distance stops the order with a toast asking the user to pick the addresses
        // again.
        if (distance.compareTo(BigDecimal.valueOf(0)) == -1) {
            ToastUtils.showLong("地址选择异常，请重新选择");
            return;
        }
        // The note must pass both the emoji check and the 1002 character rule; either failure
        // shows the same toast.
        if (EmojiUtil.isEmoji(comment)) {
            ToastUtils.showLong("您输入的备注中含有特殊字符,请检查后重新输入");
            return;
        }
        if (!EditUtils.isHanOrNum(comment, 1002)) {
            ToastUtils.showLong("您输入的备注中含有特殊字符,请检查后重新输入");
            return;
        }
        // The token sits in the separate "user" store, which the SPUtils.getInstance().clear()
        // calls in this screen do not empty.
        String token = SPUtils.getInstance("user").getString("token", "");
        // Metres become kilometres with two decimals, rounded half up: 2345 m is sent as "2.35".
        // Ten metres or less is sent as "0.01".
        String newDistance = "0.01";
        if (distance.compareTo(BigDecimal.valueOf(10)) == 1)
            newDistance = distance.divide(BigDecimal.valueOf(1000), 2, RoundingMode.HALF_UP).toString();
        String creatOrderJSon = InputToJson.creatOrder(token, endAddr, startAddr, endAddrXy, startAddrXy,
                sendUser, sendPhone, recvUser, recvPhone, extPhone, sendTime, recvTime, String.valueOf(weight),
                newDistance, goodType, comment, bussPrice, billUrl, cityCode, priceDtl);
        // The signature s is computed over InputToJson's body and then put into GetJson's request.
        // Both calls take the same fields in the same order, so a field added to one must be added
        // to the other.
        String s = ToJson.getApiSecret(ConstNumbers.URL.api_key, creatOrderJSon, ToJson.getDate());
        String json = GetJson.creatOrderJson(token, endAddr, startAddr, endAddrXy, startAddrXy,
                sendUser, sendPhone, recvUser, recvPhone, extPhone, sendTime, recvTime, String.valueOf(weight),
                newDistance, goodType, comment, bussPrice, billUrl, cityCode, priceDtl, s);
        // The path string also names the reply in onResponse, so the two must match.
        NewsPagerProtocol.loadData(this, "/appIOrder/genOrder.do", json, token, this);
    }

    /**
     * Called after the reverse geocode sets cityCode and again whenever goods change. It sends
     * distance, weight and cityCode, and its result sets the price and type in onResponse.
     */
    private void countPrice() {
        comment = orderConfirm_content.getText().toString();
        if (distance.compareTo(BigDecimal.valueOf(0)) == -1) {
            ToastUtils.showLong("地址选择异常，请重新选择");
            return;
        }
        String token = SPUtils.getInstance("user").getString("token", "");
        // Same metre-to-kilometre rule as commitData, so the priced distance matches the distance
        // sent with the order.
        String newDistance = "0.01";
        if (distance.compareTo(BigDecimal.valueOf(10)) == 1)
            newDistance = distance.divide(BigDecimal.valueOf(1000), 2, RoundingMode.HALF_UP).toString();
        String countPrice = InputToJson.countPrice(token, newDistance, weight + "", cityCode);
        String s = ToJson.getApiSecret(ConstNumbers.URL.api_key, countPrice, ToJson.getDate());
        String json = GetJson.countPrice(token, newDistance, weight + "", cityCode, s);
        NewsPagerProtocol.loadData(this, "/appICalc/bssCalcPrice.do", json, token, this);
    }



    /**
     * Set from a successful order response and handed to the payment screen as the "orderID"
     * extra.
     */
    private String orderId = "";//订单号
    private OptionsPickerView optionsPickerView2;
    /**
     * The server's order price, handed to the payment screen as the "orderMoney" extra.
     */
    private String orderPrice = "";

    @Override
    public void onResponse(final String response, int id, String methodName) {
        switch (methodName) {
            case "/appIOrder/genOrder.do":
                OrderResultBean orderResultBean = new Gson().fromJson(response, OrderResultBean.class);
                // "01" marks success in both replies; any other code shows the server's message.
                if (orderResultBean.getResultCode().equals("01")) {
                    orderPrice = orderResultBean.getData().getOdPrice();
                    orderId = orderResultBean.getData().getOrderId();
                    // bussPrice is in fen, odPrice in yuan: a price the server changed asks first.
                    if (new BigDecimal(bussPrice).compareTo(new BigDecimal(orderResultBean.getData().getOdPrice()).multiply(BigDecimal.valueOf(100))) != 0) {
                        DialogUtil.dialog1(this, "提示", "订单配送价格调整至" + orderResultBean.getData().getOdPrice() + ",请确认是否继续下单", "取消", "继续", 2001, this);
                    } else {
                        goConfirmPay();
                    }
                } else {
                    ToastUtils.showLong(orderResultBean.getMessage());
                }
                break;
            case "/appICalc/bssCalcPrice.do":
                PriceResultBean priceResultBean = new Gson().fromJson(response, PriceResultBean.class);
                if (priceResultBean.getResultCode().equals("01")) {
                    try {
                        // The raw array is kept beside the typed list because the order request
                        // takes a JSONArray.
                        priceDtl = new JSONObject(response).optJSONObject("data").optJSONArray("priceDtl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty price leaves type at 0 and the detail hidden, so submit stays
                    // disabled.
                    if (!StringUtils.isEmpty(priceResultBean.getData().getPrice())) {
                        type = 1;
                        orderConfirm_pricetotal.setText("￥" + priceResultBean.getData().getPrice());
                        // The displayed price in whole fen: "12.5" becomes "1250". This is the
                        // bussPrice sent with the order.
                        bussPrice = new BigDecimal(priceResultBean.getData().getPrice()).movePointRight(2).toPlainString();
                        priceDtailList = priceResultBean.getData().getPriceDtl();
                        orderConfirm_detail1.setVisibility(View.VISIBLE);
                        orderConfirm_detail2.setVisibility(View.VISIBLE);
                        orderConfirm_pricedetail.setClickable(true);
                    }

                } else {
                    ToastUtils.showLong(priceResultBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onError(final Call call, final Exception e, int id, String methodName) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the price popup first, then the image viewer, and only then asks whether to
        // cancel the order. Returning true stops the default back handling from closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (priceDialog != null && priceDialog.isShow()) priceDialog.dismiss();
            else if (imageBigView != null && imageBigView.isShow()) imageBigView.dismiss();
            else ConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ConfirmDialog() {
        // Cancel only closes the prompt. Confirm clears all stored order data, posts
        // EventSelectAdr with code 30001, calls CacheActivity.finishActivity and closes this
        // screen.
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        //填充对话框的布局
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        //将布局设置给Dialog
        mdialog.setContentView(dialog);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView cancle = (TextView) dialog.findViewById(R.id.cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.confirm);
        title.setText("是否要取消订单");
        content.setText("");
        content.setVisibility(View.GONE);
        sure.setText("取消");
        sure.setText("确认");
        mdialog.show();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();

                // Empties the whole default store, so addresses, contacts, coordinates and the
                // bill URL are all gone for the next order.
                SPUtils.getInstance().clear();
                EventSelectAdr eventSelectAdr = new EventSelectAdr();
                eventSelectAdr.setCode(30001);
                EventBus.getDefault().post(eventSelectAdr);
                CacheActivity.finishActivity();
                finish();
            }
        });
    }

    /**
     * 规划两点间路线以获取距离：直线距离50公里以内按骑行规划，否则按驾车规划
     */
    private void countDistance(LatLng stPt, LatLng enPt) {
        // The nodes are also kept in fields so the bike-search callback can retry as a car search.
        PlanNode stNode = PlanNode.withLocation(stPt);
        PlanNode enNode = PlanNode.withLocation(enPt);
        countStNode = stNode;
        countEnNode = enNode;
        // This local double shadows the BigDecimal field. The straight-line distance only chooses
        // the search mode; the route length set later in listener is what gets priced.
        double distance = DistanceUtil.getDistance(stPt, enPt);

        if (distance <= 50000) {
            mSearch.bikingSearch(new BikingRoutePlanOption()
                    .from(stNode).to(enNode).ridingType(1));
        } else {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }

    }

    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            //获取步行线路规划结果
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            //获取公交换乘路径规划结果
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            //获取公交列车路径规划结果
        }

        // Driving is the last option: with no route it shows the 3001 error dialog, whose confirm
        // clears the store and closes the screen.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            //获取驾车线路规划结果
            if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                distance = BigDecimal.valueOf(drivingRouteResult.getRouteLines().get(0).getDistance());
                // Reverse-geocodes the pickup point within 500 m. This happens only after the
                // distance is set, so the price request that follows has a distance.
                mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(quLatLng).newVersion(1).radius(500));
            } else {
                getDistanceErr();
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            //获取室内线路规划结果
        }

        // A bike result with no route falls back to a driving search between the same saved nodes.
        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            //骑行搜索结果
            if (bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {
                distance = BigDecimal.valueOf(bikingRouteResult.getRouteLines().get(0).getDistance());
                mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(quLatLng)
                        .newVersion(1)
                        .radius(500));
            } else {
                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(countStNode).to(countEnNode));
            }
        }
    };


    OnGetGeoCoderResultListener geoCoderlistener = new OnGetGeoCoderResultListener() {
        //获取反地理编码结果
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On a geocode error the chain stops here: no cityCode, no price, and submit stays
            // disabled.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            // The administrative code of the pickup area becomes the cityCode sent with the price
            // and the order.
            cityCode = String.valueOf(result.getAdcode());
            countPrice();
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
        }
    };

    /**
     * Runs on the main thread because it updates weight_text. Only code 1001 is handled; it
     * replaces the static goods fields and asks for a new price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 1001) {
            weight = messageEvent.getWeight();
            goodType = messageEvent.getGoodsType();
            weight_text.setText(goodType + "/" + weight + "公斤");
            countPrice();
        }
    }

    private void getDistanceErr() {
        // The empty cancel text together with the 3001 key makes onConfirm the way forward: clear
        // the store and close the screen.
        DialogUtil.dialogNomiss(this, "提示", "数据异常，请重新下单", "", "确定", 3001, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initView and releases both search objects created there.
        EventBus.getDefault().unregister(this);
        mCoder.destroy();
        mSearch.destroy();
    }

    @Override
    public void onCancel(int methodName) {
        switch (methodName) {
            // The user turned down the adjusted price. The store is cleared, EventSelectAdr 30002
            // is posted, and the screen closes without going to payment.
            case 2001:
                SPUtils.getInstance().clear();
                EventSelectAdr eventSelectAdr = new EventSelectAdr();
                eventSelectAdr.setCode(30002);
                EventBus.getDefault().post(eventSelectAdr);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm(int methodName) {
        switch (methodName) {
            // 2001 is the adjusted-price prompt, and confirming continues to payment. 3001 is the
            // route error dialog.
            case 2001:
                goConfirmPay();
                break;
            case 3001:
                SPUtils.getInstance().clear();
                finish();
                break;
        }
    }

    /**
     * Clears the order data and posts 30002, then records in the "user" store whether the drop-off
     * used a bill image ("Pic") or not (""); that store survives the clear.
     */
    private void goConfirmPay() {
        SPUtils.getInstance().clear();
        EventSelectAdr eventSelectAdr = new EventSelectAdr();
        eventSelectAdr.setCode(30002);
        EventBus.getDefault().post(eventSelectAdr);
        if (StringUtils.isEmpty(billUrl))
            SPUtils.getInstance("user").put("songAdrType", "");
        else
            SPUtils.getInstance("user").put("songAdrType", "Pic");
        Intent intent = new Intent(this, ConfirmPayActivity.class);
        intent.putExtra("orderMoney", orderPrice);
        intent.putExtra("orderID", orderId);
        // The payment screen opens only if it is not already in the activity stack; this screen
        // closes either way.
        if (!ActivityUtils.isActivityExistsInStack(ConfirmPayActivity.class))
            ActivityUtils.startActivity(intent);
        finish();
    }
}
