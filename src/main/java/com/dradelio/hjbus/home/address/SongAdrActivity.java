/*
 * Lets the user choose a delivery point on a Baidu map, fill in the receiver's name, phone,
 * extension and address details, and on confirm saves them all to SPUtils before closing. On
 * resume, saved values are restored; with no stored coordinates, a location-permission check
 * through SongAdrActivityPermissionsDispatcher starts a fix. Each finished map move
 * reverse-geocodes the map centre into the address field, but only while isBack is false. Drags
 * and the first GPS fix clear isBack, and an address picked in AddressSelectActivity sets it.
 * latlng and longitude are shared by the picker result, the geocoder, the restore and the confirm
 * checks, and 0 in either means no usable point.
 */
package com.dradelio.hjbus.home.address;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.untils.CacheActivity;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.PermissionUtils;
import com.dradelio.hjbus.untils.map.LocationUtil;
import com.dradelio.hjbus.untils.map.MapUtils;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import pl.droidsonroids.gif.GifImageView;

//送达地址界面

public class SongAdrActivity extends BaseActivity implements  View.OnClickListener, LocationUtil.LocationCallback, DialogUtil.DialogCallback {
    private MapView song_map;  //地图展示
    private BaiduMap baiduMap; //百度地图
    private TextView song_goAdr; //去选择地址
    private GifImageView songAdr_mark; //地图中心点

    private EditText songAdr_receiverPhone; //收件人电话
    private EditText song_adrdetail; //送货地详情
    private EditText songAdr_receiverName; //收件人姓名
    private EditText songAdr_receiverBranchP; //收件人分机号
    private TextView song_goPic; //取货地更多
    private Dialog permDialog; //显示权限对话框

    private GeoCoder geocoder;   //初始化提供反地址转化工具

    /**
     * Only compared in onActivityResult, where a match re-runs the permission check without
     * re-centring the map.
     */
    private int GPS_REQUEST_CODE = 111; // 开启GPS权限返回码
    private int GPS_PREQUEST_CODE = 112; // 从权限框背后进入
    /**
     * Request code for AddressSelectActivity; its result is used only when this matches and the
     * result code is 11.
     */
    private int ACTIVITY_REQUSTCOE = 113; //跳转地图返回的CODe
    private boolean isFirstIn = true; //是第一次进入的
    /**
     * While true, reverse-geocode results are ignored, so a picked or restored address name is not
     * replaced when the map moves in code.
     */
    private boolean isBack = true;//是否选择地址返回的，返回的话不自动取地址名
    /**
     * Lets the first map status change pass as a move made in code rather than a drag.
     */
    private boolean isFirst = true;// 是否第一次进入界面

    /**
     * onResume restores saved data only while this is true; noLocation clears it so the onResume
     * after the system permission prompt does not start another restore and permission request.
     */
    private  boolean isNoPermisDialog = true; //从没有权限的对话框进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_adr);
        CacheActivity.addActivity(this);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back); // 设置返回按钮
        setLeftTextOrImageListener(this); // 返回按钮事件监听
        setMiddleTitleText("送达地址");// 设置中间标题文本
        // This text view is the title_right_textview handled by the confirm branch of onClick.
        setRightText("确定");
        setRightTextOrImageListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_song_adr;
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        song_map = findViewById(R.id.song_map);    //地图控件
        song_adrdetail = findViewById(R.id.song_adrdetail);    //送货地详情
        song_goAdr = findViewById(R.id.song_goAdr);    //去选择地址
        songAdr_mark = findViewById(R.id.songAdr_mark);    //地图中心点
        songAdr_receiverBranchP = findViewById(R.id.songAdr_receiverBranchP);    // 收货人分机号
        songAdr_receiverName = findViewById(R.id.songAdr_receiverName);    //收货人姓名
        songAdr_receiverPhone = findViewById(R.id.songAdr_receiverPhone);    //收货人电话
        song_goPic = findViewById(R.id.song_goPic);    //取货地图片说明

        song_goAdr.setOnClickListener(this);
        song_goPic.setOnClickListener(this);
        findViewById(R.id.gpsBtn).setOnClickListener(this);

        //初始化地址查询
        geocoder = GeoCoder.newInstance();
        // Set before any map movement, because every finished move calls reverseGeoCode on this
        // geocoder.
        geocoder.setOnGetGeoCodeResultListener(geoCoderlistener);
        //获取地图控件引用
        baiduMap = song_map.getMap();
        // 设置地图状态改变监听
        baiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
        // 设置地图加载回调事件
        baiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);
        //默认初始化大小
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        // 不显示地图缩放控件（按钮控制栏）
        song_map.showZoomControls(false);
        // 隐藏logo
        View child = song_map.getChildAt(1);
        // The view is hidden only when the child at index 1 exists and is an ImageView or
        // ZoomControls; any other child is left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        song_map.showScaleControl(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false); //设置地图手势 不允许旋转

        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false); //设置地图手势 不允许上倾和下掀
    }



    @Override
    public void onClick(View v) {
        // This fast-click guard covers every button handled below.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.gpsBtn:
                //防抖动
                if (TimeUtils.getNowMills() - lastGPSTime < 2000) {
                    return;
                }
                lastGPSTime = TimeUtils.getNowMills();
                //开启权限定位
                checkGPSPermison(true);
                break;
            case R.id.song_goAdr:  //去选择地址
                Intent adrintent = new Intent(context, AddressSelectActivity.class);
                // GPSCity is empty until a fix or a geocode result has filled it in.
                adrintent.putExtra("city", GPSCity);
                startActivityForResult(adrintent, ACTIVITY_REQUSTCOE);
                break;
            case R.id.song_goPic:       //去取货地的图片说明
                Intent adrPicIntent = new Intent(context, SongAdrPicActivity.class);
                ActivityUtils.startActivity(adrPicIntent);
                break;
            case R.id.rl_left_imageview://返回键
                this.finish();
                break;
            case R.id.title_right_textview: //确定
                // Checks run in a fixed order and stop at the first failure with a toast: address,
                // detail length over 100, name, phone, both coordinates, then emoji.
                if (StringUtils.isEmpty(song_goAdr.getText().toString())) {
                    ToastUtils.showShort("请先选择送到哪");
                    return;
                }
                if (song_adrdetail.getText().toString().length() > 100) {
                    ToastUtils.showShort("您输入的送货地详细信息过长,请简化后再提交");
                    return;
                }
                if (StringUtils.isEmpty(songAdr_receiverName.getText().toString())) {
                    ToastUtils.showShort("请先填写收件人姓名");
                    return;
                }
                if (StringUtils.isEmpty(songAdr_receiverPhone.getText().toString())) {
                    ToastUtils.showShort("请先填写收件人电话");
                    return;
                }
                // Only strictly positive coordinates pass; a failed geocode or a picker result
                // without extras leaves 0 here.
                if (longitude <= 0) {
                    ToastUtils.showShort("收货地址异常，请重新选择");
                    return;
                }
                if (latlng <= 0) {
                    ToastUtils.showShort("收货地址异常，请重新选择");
                    return;
                }
                // Only name, phone and extension are checked for emoji; the detail field is not.
                if(EmojiUtil.checkEmoji(new EditText[]{songAdr_receiverName, songAdr_receiverPhone, songAdr_receiverBranchP})) {
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                    return;
                }
                //保存地址到本地
                String name = songAdr_receiverName.getText().toString();
                String phone = songAdr_receiverPhone.getText().toString();
                // These keys are the ones setSPUData reads back; coordinates are stored as strings
                // and parsed with Double.parseDouble there.
                SPUtils.getInstance().put("songAdr", song_goAdr.getText().toString());
                SPUtils.getInstance().put("songAdrdetail", song_adrdetail.getText().toString().trim());
                SPUtils.getInstance().put("reciverName", songAdr_receiverName.getText().toString().trim());
                SPUtils.getInstance().put("reciverPhone", songAdr_receiverPhone.getText().toString().trim());
                SPUtils.getInstance().put("songLatlng", String.valueOf(latlng));
                SPUtils.getInstance().put("songLongitude", String.valueOf(longitude));
                SPUtils.getInstance().put("songBranchP", songAdr_receiverBranchP.getText().toString().trim());
                SPUtils.getInstance().put("songAdrPicURl", "");

                // Set on HomeActivity before this screen finishes.
                HomeActivity.isQuAdrIsFirst = true;
                // Also closes any open SongAdrPicActivity tracked by CacheActivity, so neither
                // screen stays open after confirming.
                CacheActivity.finishSingleActivityByClass(SongAdrPicActivity.class);
                this.finish();
                break;
            default:
                break;
        }
    }


    // DialogUtil调用取消事件
    @Override
    public void onCancel(int dialogId) {
        //如果定位权限没开
        if (dialogId == 2001) {
            // 2001 is the dialog id noLocation passes to DialogUtil; setting the flag again lets
            // the next onResume run the restore.
            isNoPermisDialog = true;
        }
    }

    // DialogUtil调用确定事件
    @Override
    public void onConfirm(int dialogId) {
        //如果定位权限没开
        if (dialogId == 2001) {
            isNoPermisDialog = true;
            // The flag is set before leaving for app settings, so returning from there runs the
            // restore and location check again in onResume.
            PermissionUtils.toAppSetting(this);
        }
    }

    /**
     * Message 1001 switches the centre marker to its resting icon; every sender removes pending
     * 1001 messages first, so only the latest delay takes effect.
     */
    private Handler handler = new Handler() {   //延时后设置中心点图标静止
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                songAdr_mark.setImageResource(R.drawable.home_icon4);
            }
        }
    };

    //防止定位按钮连续点击
    private long lastGPSTime = 0;

    /**
     * 开始定位
     */
    public void getLoacation() {
        //获取
        LocationUtil.getLocation(this, 5000).start();
    }

    //申请从新定位权限
    private void checkGPSPermison(boolean isFirstLoc) {
        // Stored before dispatching, because getLoacation may run at once when the permission is
        // already held or later after the prompt.
        this.isFirstLoc = isFirstLoc;
        // The dispatcher calls getLoacation if permission is granted, or noLocation if it is
        // denied with no rationale to show.
        SongAdrActivityPermissionsDispatcher.getLoacationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every result; the dispatcher ignores request codes other than its own.
        SongAdrActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 定位权限被拒绝且不再询问时显示
     */
    public void noLocation() {
        //打开没有权限的对话框
        if(permDialog == null || !permDialog.isShowing()) {
            // The flag is cleared only when no permission dialog is showing, but a new dialog is
            // built on every call.
            isNoPermisDialog = false;
        }
        permDialog = DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
    }

    private boolean isFirstLoc = true; //定位拖动

    //定位失败
    @Override
    public void GPSFail(BDLocation location) {
        // A failed fix asks for permission and location again with re-centring enabled.
        isFirstLoc = true;
        checkGPSPermison(true);
    }

    //定位成功
    private String GPSCity = "";
    @Override
    public void GPSSuccess(BDLocation location) {
        // A latitude of exactly 0 counts as no fix and triggers the same retry as GPSFail.
        if (location == null || song_map == null || location.getLatitude() == 0) {
            isFirstLoc = true;
            checkGPSPermison(true);
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius()) //设置定位数据的精度信息，单位：米
                .direction(100) //设置定位数据的方向信息
                .latitude(location.getLatitude()) //设置定位数据的纬度
                .longitude(location.getLongitude()) //设置定位数据的经度
                .build();
        //保存城市
        GPSCity = location.getCity();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);
        // My-location data is updated on every fix, but the map moves only on the first fix after
        // checkGPSPermison(true), and its reverse geocode fills in the address.
        if (isFirstLoc) {    //第一次进入获取当前定位
            isFirstLoc = false;
            // Cleared before the map moves, so the geocode for the new centre can fill in the
            // address name.
            isBack = false;
            MapUtils.setGPS(location.getLatitude(), location.getLongitude(), baiduMap);
        }
    }

    //跳转返回获得地址码值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras missing from data default to 0.0, which the confirm checks later reject.
        if (requestCode == ACTIVITY_REQUSTCOE && resultCode == 11) {
            latlng = data.getDoubleExtra("latlng", 0.0); //纬度
            longitude = data.getDoubleExtra("longitude", 0.0); //经度
            String Adrname = data.getStringExtra("adrName"); //地址名称
            String Adrdetail = data.getStringExtra("district"); //所在区
            String city = data.getStringExtra("city"); //当前城市
            // Set before the map moves, so the geocode of the picked point does not overwrite the
            // chosen name.
            isBack = true;
            song_goAdr.setText(Adrname);
            //设置地图中心点
            MapUtils.setGPS(latlng, longitude, baiduMap);
            handler.removeMessages(1001);
            // The marker shows the dropped icon, then home_icon4 after 1120 ms through the
            // handler.
            songAdr_mark.setImageResource(R.drawable.home_icon3);
            handler.sendEmptyMessageDelayed(1001, 1120);
        } else if (requestCode == GPS_REQUEST_CODE ) {
            // Coming back from the GPS settings screen starts a new fix but does not re-centre the
            // map.
            checkGPSPermison(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        song_map.onResume();
        //设置SP备份数据
        if(latlng == 0 && isNoPermisDialog) {
            setSPUData();
        }
    }

    //设置从SP中填地址备份数据
    private void setSPUData() {
        String songAdr = SPUtils.getInstance().getString("songAdr", "");
        String songLatlng = SPUtils.getInstance().getString("songLatlng", "");
        String songLongitude = SPUtils.getInstance().getString("songLongitude", "");
        String song_adrdetaildata = SPUtils.getInstance().getString("songAdrdetail", "");
        String reciverNamedata = SPUtils.getInstance().getString("reciverName", "");
        String reciverPhonedata = SPUtils.getInstance().getString("reciverPhone", "");
        String songBranchPdata = SPUtils.getInstance().getString("songBranchP", "");
        // Empty saved values leave the matching field unchanged.
        if (!StringUtils.isEmpty(songAdr)) {
            song_goAdr.setText(songAdr);
        }
        if (!StringUtils.isEmpty(song_adrdetaildata)) {
            song_adrdetail.setText(song_adrdetaildata);
        }
        if (!StringUtils.isEmpty(reciverNamedata)) {
            songAdr_receiverName.setText(reciverNamedata);
        }

        if (!StringUtils.isEmpty(reciverPhonedata)) {
            songAdr_receiverPhone.setText(reciverPhonedata);
        }

        if (!StringUtils.isEmpty(songBranchPdata)) {
            songAdr_receiverBranchP.setText(songBranchPdata);
        }

        // The map is centred on the saved point only when both strings are present and both parse
        // to non-zero values; for example, songLatlng "30.5" with songLongitude "" or "0.0" starts
        // a fresh location instead.
        if (!StringUtils.isEmpty(songLatlng) && !StringUtils.isEmpty(songLongitude)) {
            latlng = Double.parseDouble(songLatlng);
            longitude = Double.parseDouble(songLongitude);
            if (latlng == 0) {
                checkGPSPermison(true);
            } else {
                if (longitude == 0) {
                    checkGPSPermison(true);
                } else {
                    //设置地图中心点
                    MapUtils.setGPS(latlng, longitude, baiduMap);
                }
            }
        } else {
            checkGPSPermison(true);
        }
    }

    /**
     * 0 means no point is chosen; it is checked by onResume, setSPUData and confirm.
     */
    private double latlng = 0;  //纬度
    private double longitude = 0;  //经度
    // 反地理编码查询回调
    OnGetGeoCoderResultListener geoCoderlistener = new OnGetGeoCoderResultListener() {
        // 反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // 反地理编码查询结果回调函数
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Results are used only after a drag or the first GPS fix has cleared isBack.
                if (!isBack) {
                    // 如果位置信息不为空则显示地址名称
                    if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                        // The name and city come from the first POI, while the coordinates come
                        // from the result's location rather than from the POI.
                        String AdrName = result.getPoiList().get(0).getName();
                        latlng = result.getLocation().latitude;
                        longitude = result.getLocation().longitude;
                        //地址名称
                        song_goAdr.setText(AdrName);
                        GPSCity = result.getPoiList().get(0).getCity();
                    } else {
                        // With no POI, both coordinates and the address text are cleared, so
                        // confirm will reject the current point.
                        ToastUtils.showShort("暂无准确位置信息");
                        latlng = 0;
                        longitude = 0;
                        song_goAdr.setText("");
                    }
                }
            }
        }

        // 地理编码查询结果回调函数
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }
    };

    BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // Once the map has loaded, any pending 1001 is dropped and the marker is put at rest
            // straight away.
            handler.removeMessages(1001);
            // 地图加载完成 不再回弹
            songAdr_mark.setImageResource(R.drawable.home_icon4);
        }
    };

    /**
     * 百度地图状态发生相关改变，如位置变化，缩放级别变化 等等的监听：
     */
    BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            // The first status change keeps isBack true. A drag lets the next reverse-geocode result
            // overwrite the address; a move made in code keeps a picked or restored address.
            if (isFirst) {
                isFirst = false;
                isBack = true;
            }else if (reason == BaiduMap.REASON_GESTURE){
                isBack = false;
            }

            // Cancels a pending rest message, so a new move is not cut short by the delay left
            // from the previous one.
            handler.removeMessages(1001);
            // 当地图移动时 中心点图标升起
            songAdr_mark.setImageResource(R.drawable.home_icon1);
        }
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // 清除定点
            handler.removeMessages(1001);
            // 中心点图标落下
            songAdr_mark.setImageResource(R.drawable.home_icon3);
            // 设置地图中心点坐标不再回弹
            handler.sendEmptyMessageDelayed(1001, 1120);
            // 反地理编码
            geocoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .newVersion(1)
                    .location(mapStatus.target));
        }
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            // 地图状态改变中
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        song_map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        song_map.onDestroy();
        // The geocoder is released after the map view, when the activity is destroyed.
        geocoder.destroy();
    }
}
