/*
 * Lets the user choose a pick-up address and receiver, then saves them to SharedPreferences for
 * other screens to read. A position can come from four sources: a saved address in the
 * server-loaded list, a search screen, a GPS fix, or dragging the map under a fixed centre marker
 * that is reverse-geocoded. The handlers share latlng, longitude and quCity. The isSelect flag
 * tells the reverse-geocode listener whether to keep the fields as they are or overwrite them with
 * the map centre. Each resume restores cached values in setSPUData, which calls getData, whose
 * answer arrives in onResponse and may apply the default address or start a location request.
 */
package com.dradelio.hjbus.home.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.home.commonAdr.CommonAdrActivity;
import com.dradelio.hjbus.home.commonAdr.CommonAdrBean;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.LLUtils;
import com.dradelio.hjbus.untils.PermissionUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.map.LocationUtil;
import com.dradelio.hjbus.untils.map.MapUtils;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own click listener, network callback for NewsPagerProtocol, location callback for
 * LocationUtil and button callback for the settings dialog.
 */
public class QuAdrActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, LocationUtil.LocationCallback, DialogUtil.DialogCallback {


    /**
     * Holds the latitude of the current pick. Zero means no position yet: onResponse applies the
     * default address only then, and confirming requires a value above zero.
     */
    private double latlng = 0;
    /**
     * Longitude of the current pick, paired with latlng and checked the same way on confirm.
     */
    private double longitude;

    /**
     * Kept so that noLocation does not open a second permission dialog while one is showing.
     */
    private Dialog permDialog;
    /**
     * Request code whose return in onActivityResult leads to a new permission and location check.
     */
    private int GPS_REQUEST_CODE = 111;//gps
    private int GPS_PREQUEST_CODE = 112;//gps权限


    /**
     * Request code for AddressSelectActivity. Its result code 11 carries the chosen coordinates,
     * name and city.
     */
    private int ACTIVITY_REQUSTCOE = 113;

    /**
     * Dismissed on every response or error when it is not null.
     */
    private LoadingPopupView loadingPopupView;

    private FixItemListView quAdr_List;//猜你想找列表
    private EditText qu_adrdetail;//取货地址
    private EditText quAdr_receiverName;//接受者名字
    private EditText quAdr_receiverPhone;//接受者电话
    private LinearLayout quAdr_ListLay;//猜你想找列表布局

    private ImageView gpsBtn;//定位
    private TextView quAdr_edit;//编辑常用地址
    private TextView qu_goAdr;
    /**
     * Read from the "from" extra. When null or empty, confirming also sets
     * HomeActivity.isQuAdrIsFirst and posts event 30003.
     */
    private String fromtype = "";

    private TextView quAdr_zhan;
    private RelativeLayout quAdr_mapLay;


    private View quAdr_viewLay;
    private GifImageView quAdr_mark;

    private SlidingUpPanelLayout sliding_layout;

    /**
     * Makes the first successful reverse-geocode result after opening leave the fields untouched.
     */
    private boolean isFirstIn = true;
    /**
     * True while the current position was set in code (list item, default address, search result,
     * return from common addresses), so the reverse geocode of that move keeps the fields. It is
     * reset by handler message 1001, by onMapLoaded and by the first GPS fix of a request.
     */
    private boolean isSelect = false;
    private MapView song_map;
    private BaiduMap baiduMap;
    private boolean isAutoMap = false;
    private QuAdrListAdapter adrSelecthAdapter;
    private boolean isHaveCont = false;

    private CommonAdrBean adrBean;

    private GeoCoder geocoder;

    /**
     * Message 1001 ends the map-move state: it clears isSelect and restores the idle marker icon.
     * Move callbacks post it 1120 ms ahead, and the finish callback drops pending copies before
     * posting a fresh one. A reverse-geocode answer that arrives within that window still sees
     * isSelect as it was.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    isSelect = false;
                    quAdr_mark.setImageResource(R.drawable.home_icon4);
                    break;
            }
        }
    };

    //选择常用取货地址
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            adrSelecthAdapter.setposition(position);
            // Set before the map moves, so the reverse geocode of the new centre does not replace
            // the name just filled in.
            isSelect = true;
            // addrXy is "lat,lng". For example "30.5,114.3" gives latlng 30.5 and longitude 114.3;
            // any parts after the second are ignored.
            if (adrBean.getData().getAddrList().get(position).getAddrXy().contains(",")) {
                String[] str = adrBean.getData().getAddrList().get(position).getAddrXy().split(",");
                latlng = Double.parseDouble(str[0]);
                longitude = Double.parseDouble(str[1]);
                quCity = adrBean.getData().getAddrList().get(position).getCityName();
                MapUtils.setGPS(latlng, longitude, baiduMap);
                // addrName may hold "name,detail". The first part goes to the pick-up field and
                // the rest, commas and all, to the detail field. Without a comma the whole name
                // fills both.
                if (adrBean.getData().getAddrList().get(position).getAddrName().contains(",")) {
                    String[] stradr = adrBean.getData().getAddrList().get(position).getAddrName().split(",", 2);
                    if (stradr.length > 1) {
                        qu_goAdr.setText(stradr[0]);
                        qu_adrdetail.setText(stradr[1]);

                    } else {
                        qu_goAdr.setText(stradr[0]);
                        qu_adrdetail.setText("");
                    }
                } else {
                    qu_goAdr.setText(adrBean.getData().getAddrList().get(position).getAddrName());
                    qu_adrdetail.setText(adrBean.getData().getAddrList().get(position).getAddrName());
                }

                // Remembers which saved entry was used. Every other way of picking (search, map
                // drag) resets this key to "".
                SPUtils.getInstance().put("selectQuComAdrNum", adrBean.getData().getAddrList().get(position).getAddrNo());
                quAdr_receiverName.setText(adrBean.getData().getAddrList().get(position).getUserName());
                quAdr_receiverPhone.setText(adrBean.getData().getAddrList().get(position).getPhoneNumber());
            } else {
                // When addrXy has no comma, the fields stay as they were, but the row is still
                // marked and isSelect is already true.
                ToastUtils.showShort("数据异常，请手动填写地址");
            }
        }
    };

    /**
     * Time of the last accepted GPS-button tap, used for a 2-second debounce.
     */
    private long lastGPSTime = 0;

    /**
     * True while the map is expanded. The quAdr_zhan button flips it and swaps which of the two
     * layouts is visible.
     */
    private boolean isHe = true;


    /**
     * City of the current pick. It is passed to the search screen and saved under "quCity" on
     * confirm.
     */
    private String quCity = "";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qu_adr);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qu_adr;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("取货地址");
        setRightText("确定");
        setRightTextOrImageListener(this);
    }

    /**
     * Cached values are restored only when isSelect is false. onActivityResult runs before
     * onResume and sets isSelect, so a pick just returned from another screen is not replaced by
     * the saved one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        song_map.onResume();
        if (!isSelect) {
            setSPUData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        song_map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        song_map.onDestroy();
        // The geocoder is released with the map because its listener writes into this activity's
        // views.
        geocoder.destroy();
    }

    /*界面控件初始化*/
    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        HomeActivity.isQuAdrIsFirst = false;
        fromtype = getIntent().getStringExtra("from");
        song_map = (MapView) findViewById(R.id.song_map);
        quAdr_List = findViewById(R.id.quAdr_List);
        qu_adrdetail = findViewById(R.id.qu_adrdetail);
        qu_goAdr = findViewById(R.id.qu_goAdr);
        quAdr_receiverName = findViewById(R.id.quAdr_receiverName);
        quAdr_receiverPhone = findViewById(R.id.quAdr_receiverPhone);
        quAdr_ListLay = findViewById(R.id.quAdr_ListLay);
        quAdr_edit = findViewById(R.id.quAdr_edit);
        quAdr_mark = findViewById(R.id.quAdr_mark);
        quAdr_zhan = findViewById(R.id.quAdr_zhan);
        quAdr_mapLay = findViewById(R.id.quAdr_mapLay);
        quAdr_viewLay = findViewById(R.id.quAdr_viewLay);
        qu_goAdr.setOnClickListener(this);
        quAdr_edit.setOnClickListener(this);
        quAdr_zhan.setOnClickListener(this);
        gpsBtn = findViewById(R.id.gpsBtn);
        gpsBtn.setOnClickListener(this);
        //初始化地址解析类
        geocoder = GeoCoder.newInstance();
        geocoder.setOnGetGeoCodeResultListener(geoCoderlistener);
        baiduMap = song_map.getMap();
        baiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
        baiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);
        // Opens at zoom level 15. Together with the disabled rotate and overlook gestures below,
        // this keeps the view flat and north-up for the centre marker.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        //去掉缩放
        song_map.showZoomControls(false);
        // The map view's second child is hidden only when it is an ImageView or ZoomControls; any
        // other child type stays visible.
        View child = song_map.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        song_map.showScaleControl(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        adrSelecthAdapter = new QuAdrListAdapter(this);
        quAdr_List.setAdapter(adrSelecthAdapter);
        quAdr_List.setOnItemClickListener(onItemClickListener);
        sliding_layout = findViewById(R.id.sliding_layout);

    }


    /**
     * Loads the saved addresses; the answer arrives in onResponse under the same path string.
     */
    private void getData() {
        String token = SPUtils.getInstance("user").getString("token", "");
        // Requests the first page of up to 50 saved addresses. The signature is computed over a
        // JSON body of the same token and paging values, with the API key and date.
        String json = InputToJson.getCommonAdr(token, 1, 50);
        NewsPagerProtocol.loadData(this, "/appAddr/viewBsAddrList.do", GetJson.getCommonAdr(token, 1, 50,
                ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String error) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    /*获取服务器数据*/
    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Responses are matched by request path; only the address-list path is handled.
        switch (url) {
            case "/appAddr/viewBsAddrList.do":
                /*getAddressList*/
                adrBean = new Gson().fromJson(response, CommonAdrBean.class);
                if (adrBean.getResultCode().equals("01")) {
                    int pageCount = adrBean.getData().getPage().getTotalPage();
                    if (adrBean.getData().getAddrList().size() > 0) {
                        quAdr_ListLay.setVisibility(View.VISIBLE);
                        int screenHeight = ScreenUtils.getAppScreenHeight();
                        int total = screenHeight / 4;
                        sliding_layout.setPanelHeight(total);
                        sliding_layout.setScrollableView(quAdr_List);
                        String quAdrCache = SPUtils.getInstance().getString("quAdr", "");
                        // Only the first entry's flag is checked for a default address. A default
                        // whose addrXy lacks the "lat,lng" comma counts as no default.
                        if (adrBean.getData().getAddrList().get(0).getDefalutFlag().equals("Y")
                                && adrBean.getData().getAddrList().get(0).getAddrXy().contains(",")) {

                            if (StringUtils.isEmpty(quAdrCache)) {
                                // The default is applied when nothing is positioned yet, or when
                                // an earlier visit already applied it ("default" is read by
                                // setSPUData, which runs before getData).
                                if (latlng == 0 || defaultAdr.equals("true")) {
                                    String name = "";
                                    String adr = "";
                                    String latitude = "";
                                    if (adrBean.getData().getAddrList().get(0).getAddrName().contains(",")) {
                                        // The name is the text before the first comma and the
                                        // detail is everything after it: "Gate A,Bldg 3, Rm 2"
                                        // gives "Gate A" and "Bldg 3, Rm 2".
                                        String[] stradr = adrBean.getData().getAddrList().get(0).getAddrName().split(",");
                                        name = adrBean.getData().getAddrList().get(0).getAddrName().split(",")[0];
                                        if (stradr.length > 1) {
                                            adr = adrBean.getData().getAddrList().get(0).getAddrName().split(",", 2)[1];
                                        }

                                    } else {
                                        name = adrBean.getData().getAddrList().get(0).getAddrName();
                                    }
                                    String receivename = adrBean.getData().getAddrList().get(0).getUserName();
                                    String receivephone = adrBean.getData().getAddrList().get(0).getPhoneNumber();
                                    // addrXy holds a comma here, checked with the default flag above.
                                    latitude = adrBean.getData().getAddrList().get(0).getAddrXy().split(",")[0];
                                    String longitudes = adrBean.getData().getAddrList().get(0).getAddrXy().split(",")[1];

                                    quCity = adrBean.getData().getAddrList().get(0).getCityName();

                                    qu_goAdr.setText(name);
                                    qu_adrdetail.setText(adr);
                                    quAdr_receiverName.setText(receivename);
                                    quAdr_receiverPhone.setText(receivephone);
                                    // Keeps the coming reverse geocode of this map move from
                                    // overwriting the default's name.
                                    isSelect = true;
                                    MapUtils.setGPS(Double.parseDouble(latitude), Double.parseDouble(longitudes), baiduMap);
                                    latlng = Double.parseDouble(latitude);
                                    longitude = Double.parseDouble(longitudes);
                                    // Stored so that later visits, which have a non-zero latlng
                                    // from the cache, still re-apply the default while no "quAdr"
                                    // is cached.
                                    SPUtils.getInstance().put("default", "true");
                                    // Index 0 marks the default row as selected. The early returns
                                    // here and below skip the notifyDataSetChanged call at the
                                    // end.
                                    adrSelecthAdapter.setdata(adrBean.getData().getAddrList(), 0);
                                    return;
                                } else {
                                    adrSelecthAdapter.setdata(adrBean.getData().getAddrList(), -1);
                                    return;
                                }
                            } else {
                                String receverName = SPUtils.getInstance().getString("reciverQuName", "");
                                String receverPhone = SPUtils.getInstance().getString("reciverQuPhone", "");
                                String smlatlng = SPUtils.getInstance().getString("quLatlng", "");
                                String smlongitude = SPUtils.getInstance().getString("quLongitude", "");
                                // Builds a "lat,lng" key from the cached coordinates, each passed
                                // through LLUtils.get6LL. It has the same form the reverse-geocode
                                // listener gives to setAdrLL, and is handed to the adapter with
                                // the cached receiver.
                                String address=LLUtils.get6LL(smlatlng)+","+LLUtils.get6LL(smlongitude);
                                adrSelecthAdapter.setdata(adrBean.getData().getAddrList(), -1, address, receverName, receverPhone);
                            }
                        } else {

                            if (StringUtils.isEmpty(quAdrCache)) {
                                checkGPSPermison(true);
                            }
                            adrSelecthAdapter.setdata(adrBean.getData().getAddrList(), -1);
                        }
                    } else {
                        // With an empty list, the sliding panel collapses to zero height and the
                        // list layout is removed.
                        sliding_layout.setPanelHeight(0);
                        quAdr_ListLay.setVisibility(View.GONE);
                        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) gpsBtn.getLayoutParams();
                        Params.bottomMargin = 20;
                    }
                    // Reached by the non-default branch, the cached-pick branch and the empty-list
                    // branch.
                    adrSelecthAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(adrBean.getMessage());
                }
                break;

        }
    }


    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_textview://确定
                // Confirm checks run in order and stop at the first failure: a pick-up name is
                // present, the detail is at most 100 characters, name and phone are filled, both
                // coordinates are above zero, and name and phone pass EmojiUtil.checkEmoji.
                if (StringUtils.isEmpty(qu_goAdr.getText().toString())) {
                    ToastUtils.showShort("请先选择取件地址");
                    return;
                }
                if (qu_adrdetail.getText().toString().length() > 100) {
                    ToastUtils.showShort("您输入的送货地详细信息过长,请简化后再提交");
                    return;
                }
                if (StringUtils.isEmpty(quAdr_receiverName.getText().toString())) {
                    ToastUtils.showShort("请先填写发货人姓名");
                    return;
                }
                if (StringUtils.isEmpty(quAdr_receiverPhone.getText().toString())) {
                    ToastUtils.showShort("请先填写发货人电话");
                    return;
                }
                if (longitude <= 0) {
                    ToastUtils.showShort("取货地址异常，请重新选择");
                    return;
                }
                if (latlng <= 0) {
                    ToastUtils.showShort("取货地址异常，请重新选择");
                    return;
                }
                if (EmojiUtil.checkEmoji(new EditText[]{quAdr_receiverName, quAdr_receiverPhone})) {
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                    return;

                }


                // These keys are what setSPUData reads back on the next resume. The coordinates
                // are written with String.valueOf, so they parse back with Double.parseDouble.
                SPUtils.getInstance().put("quAdr", qu_goAdr.getText().toString().trim());
                SPUtils.getInstance().put("quAdrDetail", qu_adrdetail.getText().toString().trim());
                SPUtils.getInstance().put("reciverQuName", quAdr_receiverName.getText().toString().trim());
                SPUtils.getInstance().put("reciverQuPhone", quAdr_receiverPhone.getText().toString().trim());
                SPUtils.getInstance().put("quLatlng", String.valueOf(latlng));
                SPUtils.getInstance().put("quLongitude", String.valueOf(longitude));
                SPUtils.getInstance().put("quCity", quCity);
                if (StringUtils.isEmpty(fromtype)) {
                    HomeActivity.isQuAdrIsFirst = true;
                    EventSelectAdr adr = new EventSelectAdr();
                    adr.setCode(30003);
                    EventBus.getDefault().post(adr);
                }
                finish();
                break;
            case R.id.quAdr_edit:
                // Opened only when no CommonAdrActivity is already in the stack, with request code
                // 1001.
                if (!ActivityUtils.isActivityExistsInStack(CommonAdrActivity.class)) {
                    ActivityUtils.startActivityForResult(this, CommonAdrActivity.class, 1001);
                }
                break;
            case R.id.qu_goAdr:
                // The current city goes along; a result code of 11 is handled in onActivityResult.
                Intent intent = new Intent(context, AddressSelectActivity.class);
                intent.putExtra("city", quCity);
                startActivityForResult(intent, ACTIVITY_REQUSTCOE);
                break;
            case R.id.gpsBtn:
                // Taps within 2000 ms of the last accepted one are ignored: a tap at 10000 ms
                // followed by one at 11500 ms starts only one request.
                long nowtime = TimeUtils.getNowMills();
                if (nowtime - lastGPSTime < 2000) {
                    return;
                }
                lastGPSTime = nowtime;
                checkGPSPermison(true);
                break;
            case R.id.quAdr_zhan:
                if (isHe) {
                    isHe = false;
                    quAdr_zhan.setText("点击关闭");
                    Drawable he = getResources().getDrawable(R.mipmap.he_icon);
                    quAdr_zhan.setCompoundDrawablesWithIntrinsicBounds(null, null, he, null);
                    quAdr_zhan.setCompoundDrawablePadding(4);
                    quAdr_mapLay.setVisibility(View.GONE);
                    quAdr_viewLay.setVisibility(View.VISIBLE);
                } else {
                    isHe = true;
                    quAdr_zhan.setText("点击展开");
                    Drawable zhan = getResources().getDrawable(R.mipmap.zhan_icon);
                    quAdr_zhan.setCompoundDrawablesWithIntrinsicBounds(null, null, zhan, null);
                    quAdr_mapLay.setVisibility(View.VISIBLE);
                    quAdr_viewLay.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    /**
     * While true, the next GPS fix recentres the map. checkGPSPermison sets it, and the first fix
     * clears it.
     */
    boolean isFirstLoc = true;

    private String GPSCity = "";


    /**
     * On failure, the flag is reset and permission and location are requested again.
     */
    @Override
    public void GPSFail(BDLocation bdLocation) {
        isFirstLoc = true;
        checkGPSPermison(true);
    }

    @Override
    public void GPSSuccess(BDLocation bdLocation) {
        // A null result, a missing map or a latitude of 0 counts as a failure and is retried like
        // GPSFail.
        if (bdLocation != null && song_map != null && bdLocation.getLatitude() != 0) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            GPSCity = bdLocation.getCity();
            // The location dot updates on every fix. The camera moves only on the first fix, with
            // isSelect cleared so the reverse geocode of that centre fills in the address.
            baiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                isSelect = false;
                MapUtils.setGPS(bdLocation.getLatitude(), bdLocation.getLongitude(), baiduMap);
            }
        } else {
            isFirstLoc = true;
            checkGPSPermison(true);
        }
    }

    @Override
    public void onConfirm(int requestCode) {
        // The "settings" button of the denied-permission dialog (request code 2001) opens this
        // app's system settings.
        PermissionUtils.toAppSetting(this);
    }

    @Override
    public void onCancel(int requestCode) {

    }

    public void noLocation() {
        // Opens a new dialog only when none exists or the previous one is no longer showing.
        if (permDialog == null || !permDialog.isShowing()) {
            permDialog = DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
        }
    }


    public void getLoacation() {
        // Passes this activity as callback, so results come back through GPSSuccess or GPSFail.
        LocationUtil.getLocation(this, 5000).start();
    }

    /**
     * isfirst decides whether the next fix recentres the map. It is false only after returning
     * with GPS_REQUEST_CODE.
     */
    private void checkGPSPermison(boolean isfirst) {
        isFirstLoc = isfirst;
        QuAdrActivityPermissionsDispatcher.getLoacationWithPermissionCheck(this);
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Forwards the permission answer so that QuAdrActivityPermissionsDispatcher can decide
        // which of its methods to run.
        QuAdrActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // CommonAdrActivity, started with 1001, answers 1002 on both of its ways back. The pick
        // on screen stays, and the list is fetched again for the addresses edited there.
        if (requestCode == 1001 && resultCode == 1002) {
            isSelect = true;
            getData();
        } else if (requestCode == ACTIVITY_REQUSTCOE && resultCode == 11) {
            // Both coordinates default to 0 when missing, which the confirm check then rejects.
            latlng = intent.getDoubleExtra("latlng", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            String adrName = intent.getStringExtra("adrName");
            String district = intent.getStringExtra("district");
            quCity = intent.getStringExtra("city");


            isSelect = true;
            qu_goAdr.setText(adrName);
            // This pick does not come from the saved list, so the remembered entry number is
            // cleared and the list is redrawn with no row marked.
            SPUtils.getInstance().put("selectQuComAdrNum", "");
            MapUtils.setGPS(latlng, longitude, baiduMap);
            if (adrBean != null) {
                adrSelecthAdapter.setdata(adrBean.getData().getAddrList(), -1);
                adrSelecthAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == GPS_REQUEST_CODE) {
            checkGPSPermison(false);
        }
    }

    private String defaultAdr = "";

    /**
     * Fills the fields from the keys written on confirm; each field is set only when its cached
     * value is non-empty. The list is fetched in every case except when non-zero cached
     * coordinates exist and isSelect is already true; in that case the map is only moved.
     */
    private void setSPUData() {
        String adr = SPUtils.getInstance().getString("quAdr", "");
        String adrDetail = SPUtils.getInstance().getString("quAdrDetail", "");
        String receverName = SPUtils.getInstance().getString("reciverQuName", "");
        String receverPhone = SPUtils.getInstance().getString("reciverQuPhone", "");
        String latlngcache = SPUtils.getInstance().getString("quLatlng", "");
        String longitudecache = SPUtils.getInstance().getString("quLongitude", "");
        defaultAdr = SPUtils.getInstance().getString("default", "");
        quCity = SPUtils.getInstance().getString("quCity", "");
        if (!StringUtils.isEmpty(adr)) {
            qu_goAdr.setText(adr);
        }
        if (!StringUtils.isEmpty(adr)) {
            qu_adrdetail.setText(adrDetail);
        }
        if (!StringUtils.isEmpty(receverName)) {
            quAdr_receiverName.setText(receverName);
        }
        if (!StringUtils.isEmpty(receverPhone)) {
            quAdr_receiverPhone.setText(receverPhone);
        }
        if (!StringUtils.isEmpty(latlngcache) && !StringUtils.isEmpty(longitudecache)) {
            latlng = Double.parseDouble(latlngcache);
            longitude = Double.parseDouble(longitudecache);
            if (latlng != 0 && longitude != 0) {
                MapUtils.setGPS(latlng, longitude, baiduMap);
                if (!isSelect) {
                    getData();
                }
            } else {
                getData();
            }
        } else {
            getData();
        }
    }

    /**
     * Once the map has loaded, isSelect is cleared and the idle marker icon shown.
     */
    BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            isSelect = false;
            quAdr_mark.setImageResource(R.drawable.home_icon4);
        }
    };

    /**
     * The centre marker shows home_icon1 when a move starts and home_icon3 while moving; handler
     * message 1001 brings back home_icon4.
     */
    BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            handler.removeMessages(1001);
            quAdr_mark.setImageResource(R.drawable.home_icon1);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            quAdr_mark.setImageResource(R.drawable.home_icon3);
            handler.sendEmptyMessageDelayed(1001, 1120);
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            handler.removeMessages(1001);
            quAdr_mark.setImageResource(R.drawable.home_icon3);
            handler.sendEmptyMessageDelayed(1001, 1120);
            // Every finished move, whether by gesture or by code, asks for the address of the new
            // centre. The result lands in geoCoderlistener.
            geocoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(mapStatus.target));
        }
    };


    //反地址解析监听事件
    OnGetGeoCoderResultListener geoCoderlistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (isFirstIn || isSelect) {
                    isFirstIn = false;
                } else {
                    SPUtils.getInstance().put("selectQuComAdrNum", "");
                    if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                        String address = result.getPoiList().get(0).getName();
                        latlng = result.getLocation().latitude;
                        longitude = result.getLocation().longitude;
                        quCity = result.getPoiList().get(0).city;
                        qu_goAdr.setText(address);
                        String latlngcache = latlng + "";
                        String longitudecache = longitude + "";
                        String adrxy = LLUtils.get6LL(latlngcache) + "," + LLUtils.get6LL(longitudecache);
                        adrSelecthAdapter.setAdrLL(adrxy);

                    } else {
                        // With no POI, the coordinates are zeroed and the name cleared, so confirm
                        // is refused until a new position is picked.
                        ToastUtils.showShort("暂无准确位置信息");
                        latlng = 0;
                        longitude = 0;
                        qu_goAdr.setText("");
                    }
                }
                isFirstIn = false;
            }
        }
    };


}
