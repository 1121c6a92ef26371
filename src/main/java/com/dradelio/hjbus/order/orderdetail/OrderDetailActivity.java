/*
 * Shows one order's details and keeps its status current. initView reads the order number from the
 * intent, wires the views and a display-only Baidu map, requests the full order and its price
 * breakdown, and starts a timer whose task posts a message every 15 seconds so the handler
 * re-requests the order on the main thread. Both requests report to onResponse, which dispatches
 * on the request path. The first successful order reply fills every field through setData, and
 * later ones only redraw the status and courier position through setState. The price reply is
 * stored for the price-detail popup.
 */
package com.dradelio.hjbus.order.orderdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.order_query.OrderQueryDataBean;
import com.dradelio.hjbus.untils.ImageLoader;
import com.dradelio.hjbus.untils.MyListView;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private MyListView orderdtail_list;
    private MapView orderdtail_map;
    private TextView orderdetail_quAdr, orderdetail_quUser, orderDetail_songAdr, orderDtail_songUser, orderDtail_orderTime, orderDtail_goodsInfo, orderDtail_orderId, orderdetail_money, orderdetail_content, orderdetail_moneyDetail, orderdetail_state, orderdetail_waitTime;
    private View orderdetail_tickline;
    private ImageView orderdetail_tick;
    private LinearLayout orderdetail_statLay;
    private RelativeLayout orderdetail_mapLay;
    private BaiduMap baiduMap;
    private OrderStatusAdapter adapter;
    /**
     * Price rows handed to the price-detail popup. The list starts empty and is replaced, not
     * appended to, when the price reply arrives, so a tap before that reply opens the popup with
     * no rows.
     */
    private List<OrderPriceInfoBean.DataBean.PriceBean> list = new ArrayList<>();
    private int getType = 1;//获取方式 第一次获取完整详情 之后只刷新订单状态
    /**
     * Order number from the intent extra "orderId". The first fetch, the price fetch and every
     * timer refresh use it.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        orderId = getIntent().getStringExtra("orderId");
        // Runs the refresh task with no delay and a 15000 ms period. The Timer runs the task on
        // its own background thread, so the task only posts a message and the handler does the
        // fetch.
        timer.schedule(task, 0, 15000);
        // Set to 1 so the next successful order reply is treated as the first one and fills the
        // full details.
        getType = 1;
        orderdtail_list = (MyListView) findViewById(R.id.orderdtail_list);
        orderdtail_map = (MapView) findViewById(R.id.orderdtail_map);
        orderdetail_quAdr = (TextView) findViewById(R.id.orderdetail_quAdr);
        orderdetail_quUser = (TextView) findViewById(R.id.orderdetail_quUser);
        orderDetail_songAdr = (TextView) findViewById(R.id.orderDetail_songAdr);
        orderDtail_songUser = (TextView) findViewById(R.id.orderDtail_songUser);
        orderDtail_orderTime = (TextView) findViewById(R.id.orderDtail_orderTime);
        orderdetail_tickline = findViewById(R.id.orderdetail_tickline);
        orderDtail_goodsInfo = (TextView) findViewById(R.id.orderDtail_goodsInfo);
        orderDtail_orderId = (TextView) findViewById(R.id.orderDtail_orderId);
        orderdetail_money = (TextView) findViewById(R.id.orderdetail_money);
        orderdetail_content = (TextView) findViewById(R.id.orderdetail_content);
        orderdetail_moneyDetail = (TextView) findViewById(R.id.orderdetail_moneyDetail);
        orderdetail_tick = (ImageView) findViewById(R.id.orderdetail_tick);
        orderdetail_state = (TextView) findViewById(R.id.orderdetail_state);
        orderdetail_waitTime = (TextView) findViewById(R.id.orderdetail_waitTime);
        orderdetail_statLay = (LinearLayout) findViewById(R.id.orderdetail_statLay);
        orderdetail_mapLay = (RelativeLayout) findViewById(R.id.orderdetail_mapLay);
        orderdetail_moneyDetail.setOnClickListener(this);
        adapter = new OrderStatusAdapter(this);
        orderdtail_list.setAdapter(adapter);
        //获取地图控制器
        baiduMap = orderdtail_map.getMap();
        // Zoom level 16 is set once here. setBaiduMapMark later only recentres, so this zoom is
        // kept.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        // 隐藏百度logo
        View child = orderdtail_map.getChildAt(1);
        // The child is hidden only when it exists and is an ImageView or ZoomControls, so a
        // different child at index 1 is left untouched.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //地图上比例尺
        orderdtail_map.showScaleControl(false);
        // With all gestures off, the user cannot pan or zoom, so the view only follows the marker
        // placed by setBaiduMapMark.
        baiduMap.getUiSettings().setAllGesturesEnabled(false);//设置禁止拖动地图
        // The route search is created and given the listener here, and it is released in
        // onDestroy.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        getData(orderId);//获取订单详情
        // The price breakdown is fetched once per screen; the timer refresh repeats only the order
        // query.
        getPriceInfoData(orderId);
    }

    /**
     * 设置地图标点
     *
     * @param locationX
     * @param locationY
     */
    private void setBaiduMapMark(double locationX, double locationY) {
        // locationX is used as longitude and locationY as latitude. For example, setState passing
        // LocX 116.40 and LocY 39.90 places the point at latitude 39.90 and longitude 116.40.
        // Accuracy 110 and direction 100 are fixed values, not read from the order.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(110)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(locationY)
                .longitude(locationX)
                .build();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);
        // Clearing the overlays before adding the new marker keeps a single marker on the map
        // across the 15-second refreshes, instead of adding one per call.
        baiduMap.clear();//先清除图层
        //定义Maker坐标点
        LatLng point = new LatLng(locationY, locationX);
        //地图移动
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        // newLatLng only moves the centre, keeping the zoom level from initView.
        baiduMap.animateMapStatus(mapStatusUpdate);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.mark2);

        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    @Override
    protected void initActionBar() {
        // The left image acts as the back button and is handled by the rl_left_imageview case in
        // onClick.
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("订单详情");
    }

    @Override
    public void onClick(View v) {
        // When OnclicUtils.isFastClick reports a rapid repeat tap, the click is ignored, so a
        // double tap does not open two popups.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.orderdetail_moneyDetail://价格明细
                //get价格明细数据
                GetPriceInfoData();
                break;
            case R.id.rl_left_imageview://返回
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView must receive the activity's resume, pause and destroy calls. Each
        // lifecycle override here forwards one of them.
        orderdtail_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orderdtail_map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderdtail_map.onDestroy();
        mSearch.destroy();
        //真正中断定时器的代码
        timer.cancel();
        timer = null;
        task.scheduledExecutionTime();
        task = null;
    }

    RoutePlanSearch mSearch;
    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there.
     * what == 1 is the only code the timer task sends, and it triggers a fresh order query.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //判断传回来的数据
            if (msg.what == 1) {
                //获取订单详情
                getData(orderId);
            }
        }
    };

    /**
     * true makes the Timer's thread a daemon, so it does not keep the process alive. The timer is
     * cancelled in onDestroy.
     */
    private Timer timer = new Timer(true);

    //用来定义一个任务，并将这个任务交给hander去处理
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        }
    };
    private LatLng latLng = null;

    /**
     * 获取订单详情数据
     *
     * @param OdNo //订单号
     */
    private void getData(String OdNo) {
        // The token comes from the "user" preferences, or is empty if none is saved. It goes both
        // into the params and to loadData.
        String token = SPUtils.getInstance("user").getString("token", "");
        // The same fields go to InputToJson and to GetJson. The first result is used only as input
        // to ToJson.getApiSecret, together with the api key and ToJson.getDate(), and the second
        // result carries that value as the request params.
        String input = InputToJson.queryOrder(token, "od", OdNo, "1", "1");
        String PARAMS = GetJson.queryOrder(token, "od", OdNo, "1", "1", ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate()));
        // This path string is the key onResponse switches on, so it must match the case label
        // exactly.
        NewsPagerProtocol.loadData(this, "/appIOrder/queryOrder.do", PARAMS, token, this);
    }

    /**
     * 获取订单价格明细
     *
     * @param OdNo //订单号
     */
    private void getPriceInfoData(String OdNo) {
        String token = SPUtils.getInstance("user").getString("token", "");
        // Builds the params with the cancelOrder builders from the same token and order number;
        // the odBPriceDtl path passed to loadData selects the price-detail case in onResponse.
        String input = InputToJson.cancelOrder(token, OdNo);
        String PARAMS = GetJson.cancelOrder(token, OdNo, ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate()));
        NewsPagerProtocol.loadData(this, "/appIOrder/odBPriceDtl.do", PARAMS, token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Each reply is dispatched by the path given to loadData. A path with no case label has no
        // effect.
        switch (url) {
            case "/appIOrder/queryOrder.do"://订单详情
                OrderQueryDataBean orderQueryDataBean = new Gson().fromJson(response, OrderQueryDataBean.class);
                // Only result code "01" counts as success; any other code shows the server message
                // as a toast and leaves the screen unchanged. On success, only the first entry of
                // orderList is shown. While getType is 1 every field is filled, then getType
                // becomes 2 so each later timer reply calls setState alone.
                if (orderQueryDataBean.getResultCode().equals("01")) {
                    //查询成功
                    if (getType == 1) {
                        //订单详情信息
                        setData(orderQueryDataBean.getData().getOrderList().get(0), orderQueryDataBean.getData().getLocInfo());
                        //订单操作记录 有数据则显示 否则隐藏
                        if (orderQueryDataBean.getData().getHisList() != null && orderQueryDataBean.getData().getHisList().size() > 0) {
                            // The history list reaches the adapter only on the first load; timer
                            // refreshes do not update it.
                            orderdtail_list.setVisibility(View.VISIBLE);
                            adapter.setdata(orderQueryDataBean.getData().getHisList());
                        } else {
                            orderdtail_list.setVisibility(View.GONE);
                        }
                        //订单状态信息的第一次获取
                        getType = 2;
                    } else {
                        //订单状态信息
                        setState(orderQueryDataBean.getData().getOrderList().get(0), orderQueryDataBean.getData().getLocInfo());
                    }
                } else {
                    ToastUtils.showShort(orderQueryDataBean.getMessage());
                }
                break;
            case "/appIOrder/odBPriceDtl.do"://订单价格明细
                OrderPriceInfoBean orderPriceInfoBean = new Gson().fromJson(response, OrderPriceInfoBean.class);
                if (orderPriceInfoBean.getResultCode().equals("01")) {
                    // Replaces the list reference. A popup that is already open keeps the list it
                    // was built with, and the next tap on the price detail picks up this one.
                    list = orderPriceInfoBean.getData().getPrice();
                } else {
                    ToastUtils.showShort(orderPriceInfoBean.getMessage());
                }
                break;
        }
    }

    /**
     * 获取订单详情信息
     */
    private void setData(OrderQueryDataBean.DataBean.OrderListBean dataBean, OrderQueryDataBean.DataBean.LocInfoBean locInfoBean) {
        //起点地址
        if (!StringUtils.isEmpty(dataBean.getStartAddrName())) {
            // Each text field is written only when its value is non-empty, so a blank value leaves
            // whatever the layout already shows.
            orderdetail_quAdr.setText(dataBean.getStartAddrName());
        }
        //取件人信息
        if (!StringUtils.isEmpty(dataBean.getSendUserName())) {
            // The sender's name and phone are joined with two spaces, and the phone is appended
            // without its own emptiness check.
            orderdetail_quUser.setText(dataBean.getSendUserName() + "  " + dataBean.getSendPhone());
        }
        //送达地址
        if (!StringUtils.isEmpty(dataBean.getEndAddrName())) {
            orderDetail_songAdr.setText(dataBean.getEndAddrName());
        }
        //收件人信息
        if (!StringUtils.isEmpty(dataBean.getRecvUserName())) {
            orderDtail_songUser.setText(dataBean.getRecvUserName() + "  " + dataBean.getRecvPhone());
        }
        //物品信息
        orderDtail_goodsInfo.setText("物品/" + dataBean.getWeight() + "公斤");
        //订单号
        if (!StringUtils.isEmpty(dataBean.getOrderNo())) {
            orderDtail_orderId.setText(dataBean.getOrderNo());
        }
        //总费用
        if (!StringUtils.isEmpty(dataBean.getBussPrice())) {
            orderdetail_money.setText(dataBean.getBussPrice() + "元");
        }
        //留言
        if (!StringUtils.isEmpty(dataBean.getComments())) {
            orderdetail_content.setText(dataBean.getComments());
        }
        //送达时间
        if (!StringUtils.isEmpty(dataBean.getOdState()) && dataBean.getOdState().equals("已送达")) {
            // A delivered order shows its update time in red. Otherwise the receive time decides:
            // "000000" marks an immediate order shown in dark text, and any other non-empty value
            // is shown in red as the expected delivery time. An empty receive time leaves the
            // field as it was.
            orderDtail_orderTime.setText(TimeUtils.getStringTime4(dataBean.getUpdateTime()));
            orderDtail_orderTime.setTextColor(context.getResources().getColor(R.color.red2));
        } else {
            if ("000000".equals(dataBean.getRecvTime())) {
                orderDtail_orderTime.setText("即时单");
                orderDtail_orderTime.setTextColor(context.getResources().getColor(R.color.text_333333));
            } else if (!StringUtils.isEmpty(dataBean.getRecvTime())) {
                orderDtail_orderTime.setText("期望 " + TimeUtils.getStringTime4(dataBean.getRecvTime()) + " 送达");
                orderDtail_orderTime.setTextColor(context.getResources().getColor(R.color.red2));
            }
        }
        //小票
        if (!StringUtils.isEmpty(dataBean.getBillImg()) && ActivityUtils.isActivityAlive(this)) {
            // The receipt image and its divider appear only when a bill URL exists and the
            // activity is still alive, because the reply can arrive after the screen has closed
            // and Glide will not start a load for a destroyed activity.
            orderdetail_tick.setVisibility(View.VISIBLE);
            orderdetail_tickline.setVisibility(View.VISIBLE);
            // Disk and memory caching are turned off, so each setData reloads the image from the
            // URL, and the placeholder shows until it loads.
            Glide.with(this).load(dataBean.getBillImg())
                    .apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(orderdetail_tick);
            // This overwrites the receiver line set above, which is why it must run after it. With
            // a receipt, the contact details are read from the image.
            orderDtail_songUser.setText("姓名电话等信息详见小票");
            orderdetail_tick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnclicUtils.isFastClick()) {
                        return;
                    }
                    // The tap opens an XPopup image viewer that starts from this thumbnail and
                    // loads the same URL through ImageLoader.
                    new XPopup.Builder(context)
                            .asImageViewer(orderdetail_tick, dataBean.getBillImg(), new ImageLoader())
                            .show();
                }
            });
        } else {
            orderdetail_tick.setVisibility(View.GONE);
            orderdetail_tickline.setVisibility(View.GONE);
        }
        // The status and map are drawn by the same routine the timer refresh uses, so the first
        // load and later ticks stay consistent.
        setState(dataBean, locInfoBean);
    }

    /**
     * 获取订单状态信息
     *
     * @param dataBean
     */
    private void setState(OrderQueryDataBean.DataBean.OrderListBean dataBean, OrderQueryDataBean.DataBean.LocInfoBean locInfoBean) {
        // The "配送中" (in delivery) and "已接单" (accepted) states take the same path. When both
        // coordinates are non-empty, the map replaces the status row and gets a marker; otherwise
        // the state text is shown.
        if (!StringUtils.isEmpty(dataBean.getOdState()) && dataBean.getOdState().equals("配送中")) {
            //正在配送，有位置则显示地图并标点
            if (locInfoBean != null && !StringUtils.isEmpty(locInfoBean.getLocX()) && !StringUtils.isEmpty(locInfoBean.getLocY())) {
                orderdetail_mapLay.setVisibility(View.VISIBLE);
                orderdtail_map.setVisibility(View.VISIBLE);
                orderdetail_statLay.setVisibility(View.GONE);
                // Double.parseDouble throws NumberFormatException for non-numeric text. LocX
                // becomes the longitude and LocY the latitude in setBaiduMapMark.
                setBaiduMapMark(Double.parseDouble(locInfoBean.getLocX()), Double.parseDouble(locInfoBean.getLocY()));
            } else {
                orderdetail_mapLay.setVisibility(View.GONE);
                orderdtail_map.setVisibility(View.GONE);
                orderdetail_statLay.setVisibility(View.VISIBLE);
                orderdetail_state.setText(dataBean.getOdState());
            }
        } else if (!StringUtils.isEmpty(dataBean.getOdState()) && dataBean.getOdState().equals("已接单")) {
            //已接单，有位置则显示地图并标点
            if (locInfoBean != null && !StringUtils.isEmpty(locInfoBean.getLocX()) && !StringUtils.isEmpty(locInfoBean.getLocY())) {
                orderdetail_mapLay.setVisibility(View.VISIBLE);
                orderdtail_map.setVisibility(View.VISIBLE);
                orderdetail_statLay.setVisibility(View.GONE);
                setBaiduMapMark(Double.parseDouble(locInfoBean.getLocX()), Double.parseDouble(locInfoBean.getLocY()));
            } else {
                orderdetail_mapLay.setVisibility(View.GONE);
                orderdtail_map.setVisibility(View.GONE);
                orderdetail_statLay.setVisibility(View.VISIBLE);
                orderdetail_state.setText(dataBean.getOdState());
            }
        } else {
            // Any other state hides the map and shows the raw state text. States other than the
            // four checked below also hide the wait line.
            orderdetail_mapLay.setVisibility(View.GONE);
            orderdtail_map.setVisibility(View.GONE);
            orderdetail_statLay.setVisibility(View.VISIBLE);
            orderdetail_state.setText(dataBean.getOdState());
            if (dataBean.getOdState().equals("未接单") || dataBean.getOdState().equals("已指派")) {
                orderdetail_waitTime.setVisibility(View.VISIBLE);
                // The creation time goes to TimeUtils.getStringTime2. The text is redrawn on each
                // timer tick while the order stays unaccepted or assigned.
                orderdetail_waitTime.setText("等待周边骑手接单，已等待：" + TimeUtils.getStringTime2(dataBean.getCreateTime()));
            } else if (dataBean.getOdState().equals("已撤销")) {
                orderdetail_waitTime.setVisibility(View.VISIBLE);
                orderdetail_waitTime.setText("订单已撤回，请重新下单");
            } else if (dataBean.getOdState().equals("已送达")) {
                orderdetail_waitTime.setVisibility(View.VISIBLE);
                orderdetail_waitTime.setText("骑手已送达，感谢您的使用");
            } else {
                orderdetail_waitTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 价格明细信息
     */
    private void GetPriceInfoData() {
        // The popup receives the list as it stands at the moment of the tap.
        new XPopup.Builder(this)
                .moveUpToKeyboard(false) //弹窗不随软键盘上移
                .asCustom(new PriceDetailDialog(this, list))
                .show();
    }


    @Override
    protected int getLayoutId() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_order_detail;
    }

    /**
     * This listener is given to mSearch in initView, and only the biking callback reads its
     * result.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            //获取步行线路规划结果

        }

        public void onGetTransitRouteResult(TransitRouteResult result) {

            //获取公交换乘路径规划结果

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            //获取跨城综合公共交通线路规划结果
        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            //获取驾车线路规划结果
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            //获取骑行路线规划结果
            if (result.getRouteLines().size() > 0) {
                int distance = result.getRouteLines().get(0).getDistance();
            }

        }
    };
}
