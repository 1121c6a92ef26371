/*
 * Lets the user pin a delivery point on a Baidu map and attach an uploaded ticket image, then
 * saves both to default SPUtils storage when the title's right text is tapped. The point comes
 * from one of three places: stored values restored in onResume, a location fix that recenters the
 * map, or AddressSelectActivity's result. Each finished camera move issues a reverse geocode whose
 * first POI names the address unless isBack is set. Images come from TakePhoto (gallery or
 * camera), are shrunk by comPress when over GlobalVariable.IMG_SIZE_LIMIIT, and are posted by
 * upTikerImg, whose returned URL becomes songAdrPicURl. The flags isBack, isFirst, isFirstLoc,
 * isGetPicBack and isNoPermisDialog coordinate these asynchronous callbacks.
 */
package com.dradelio.hjbus.home.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.nanchen.compresshelper.CompressHelper;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.home.UploadPicDialog;
import com.dradelio.hjbus.login.LoginPhoneActivity;
import com.dradelio.hjbus.untils.CacheActivity;
import com.dradelio.hjbus.untils.ImageLoaderNoCach;
import com.dradelio.hjbus.untils.PermissionUtils;
import com.dradelio.hjbus.untils.Utils;
import com.dradelio.hjbus.untils.map.LocationUtil;
import com.dradelio.hjbus.untils.map.MapUtils;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the listener for its own views, TakePhoto results and permission checks, LocationUtil
 * fixes and the permission dialog; its NewsPagerProtocol.Callback methods have empty bodies.
 */
public class SongAdrPicActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener, NewsPagerProtocol.Callback, LocationUtil.LocationCallback, DialogUtil.DialogCallback {

    private MapView song_map;
    private EditText song_adrdetail;
    private TextView songPic_goAdr;
    private GeoCoder geocoder;
    private BaiduMap baiduMap;
    private GifImageView songAdrPic_mark;

    private TextView songPic_goAdrAct;
    private ImageView songPic_selectPic, deletePic, songPic_showPic;


    /**
     * Request code for returning from location settings; onActivityResult then re-runs the
     * location check with isFirstLoc false, so a fix after that return only moves the location
     * dot.
     */
    private int GPS_REQUEST_CODE = 111;
    private int GPS_PREQUEST_CODE = 112;
    /**
     * Request code for AddressSelectActivity; onActivityResult applies its result only when the
     * result code is 11.
     */
    private int ACTIVITY_REQUSTCOE = 113;
    /**
     * URL returned by the upload service, or restored from storage; confirm refuses to save while
     * it is empty.
     */
    private String songAdrPicURl = "";
    /**
     * Holds at most one URL, because it is cleared before each successful upload adds its URL.
     */
    private List<String> piclist = new ArrayList<>();
    /**
     * While true, reverse-geocode results are dropped, so the address text and coordinates keep
     * the last picked or restored values. A user drag clears it, and so does the first fix after a
     * location request.
     */
    private boolean isBack = true;
    private boolean isFirst = true;
    /**
     * Set just before the gallery or camera opens; the next checkGPSPermison call clears it and
     * skips its request, so the location check that follows the return from the picker does not
     * start a new fix.
     */
    private boolean isGetPicBack = false;
    private BasePopupView loadingPopupView, uploadPicDialog;
    /**
     * Read once in initView from the "user" SPUtils file; it is sent with each upload, and
     * comPress sends the user to login when it is empty.
     */
    private String token = "";
    private Dialog permDialog;
    /**
     * False while the location-denied dialog is up, so onResume does not re-run setSPUData and
     * start another request behind the dialog; both dialog buttons set it back to true.
     */
    private boolean isNoPermisDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the takePhoto field exists before anything else; the picker dialog's
        // listener uses that field directly and relies on it being non-null.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_adr_pic);
        CacheActivity.addActivity(this);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("送达地址");
        setRightText("确定");
        setRightTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        HomeActivity.isQuAdrIsFirst = false;
        token = SPUtils.getInstance("user").getString("token", "");
        song_map = (MapView) findViewById(R.id.song_pic_map);
        song_adrdetail = (EditText) findViewById(R.id.song_adrdetail);
        songPic_goAdr = (TextView) findViewById(R.id.songPic_goAdr);
        songPic_selectPic = (ImageView) findViewById(R.id.songPic_selectPic);
        songPic_goAdrAct = (TextView) findViewById(R.id.songPic_goAdrAct);
        deletePic = (ImageView) findViewById(R.id.deletePic);
        songPic_showPic = (ImageView) findViewById(R.id.songPic_showPic);
        songAdrPic_mark = (GifImageView) findViewById(R.id.songAdrPic_mark);

        songPic_goAdr.setOnClickListener(this);
        songPic_selectPic.setOnClickListener(this);
        songPic_goAdrAct.setOnClickListener(this);
        deletePic.setOnClickListener(this);
        songPic_showPic.setOnClickListener(this);
        findViewById(R.id.gpsBtn).setOnClickListener(this);
        songPic_showPic.setVisibility(View.GONE);

        geocoder = GeoCoder.newInstance();
        geocoder.setOnGetGeoCodeResultListener(geoCoderlistener);

        baiduMap = song_map.getMap();
        baiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
        baiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

        //隐藏百度logo
        song_map.showZoomControls(false);
        // Child 1 of the MapView is hidden only when it is an ImageView or ZoomControls, so a
        // different child at that index is left visible.
        View child = song_map.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //隐藏比例尺
        song_map.showScaleControl(false);
        //不允许旋转
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        //不允许俯视
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        song_map.onResume();
        // A latitude of 0 means no point is set yet, either on first show or after a reverse
        // geocode found no POI; only then are stored values restored or a fix requested.
        if (latlng == 0 && isNoPermisDialog) {
            setSPUData();
        }
    }

    @Override
    public void onClick(View v) {
        // A shared fast-click guard drops taps that come too close together, before any case runs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            //标题
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.title_right_textview:
                // Confirm needs, in order, an address name, an uploaded image URL, and positive
                // coordinates; each failure shows a toast and saves nothing.
                if (StringUtils.isEmpty(songPic_goAdr.getText().toString())) {
                    ToastUtils.showShort("请先选择送货地址");
                    return;
                }
                if (StringUtils.isEmpty(songAdrPicURl)) {
                    ToastUtils.showShort("请先上传包含地址或联系信息的截图小票或进行手动填写");
                    return;
                }
                // Any non-positive coordinate is rejected, which covers the 0 values set when the
                // reverse geocode returns no POI.
                if (longitude <= 0) {
                    ToastUtils.showShort("收货地址异常，请重新选择");
                    return;
                }
                if (latlng <= 0) {
                    ToastUtils.showShort("收货地址异常，请重新选择");
                    return;
                }
                // Coordinates are stored as strings, under the same keys that setSPUData parses
                // back into doubles.
                SPUtils.getInstance().put("songAdr", songPic_goAdr.getText().toString());
                SPUtils.getInstance().put("songAdrPicURl", songAdrPicURl);
                SPUtils.getInstance().put("songLatlng", String.valueOf(latlng));
                SPUtils.getInstance().put("songLongitude", String.valueOf(longitude));
                HomeActivity.isQuAdrIsFirst = true;
                // Also closes any open SongAdrActivity through CacheActivity, so confirming takes
                // the user back past both screens.
                CacheActivity.finishSingleActivityByClass(SongAdrActivity.class);
                finish();
                break;
            case R.id.gpsBtn:
                // Adds a 2000 ms throttle on top of the fast-click guard. For example, a second
                // tap 1500 ms after the first returns here without requesting a location.
                if (TimeUtils.getNowMills() - lastGPSTime < 2000) {
                    return;
                }
                lastGPSTime = TimeUtils.getNowMills();
                // Passing true makes the next successful fix recenter the map and have its reverse
                // geocode fill in the address.
                checkGPSPermison(true);
                break;
            case R.id.songPic_goAdr:
                Intent intent = new Intent(context, AddressSelectActivity.class);
                // GPSCity stays empty until a location fix or a reverse geocode sets it.
                intent.putExtra("city", GPSCity);
                startActivityForResult(intent, ACTIVITY_REQUSTCOE);
                break;
            case R.id.songPic_selectPic:
                GetLocalPic();
                break;
            case R.id.deletePic:
                // Only the in-memory URL is cleared; the stored songAdrPicURl key stays as it is
                // until the next confirm overwrites it.
                songAdrPicURl = "";
                deletePic.setVisibility(View.GONE);
                songPic_showPic.setVisibility(View.GONE);
                songPic_selectPic.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.mipmap.addimg_1x).into(songPic_selectPic);
                break;
            case R.id.songPic_showPic:
                if (StringUtils.isEmpty(songAdrPicURl)) {
                    return;
                }
                new XPopup.Builder(context).asImageViewer(songPic_showPic, songAdrPicURl, new ImageLoaderNoCach()).show();
                break;
            case R.id.songPic_goAdrAct:
                ActivityUtils.startActivity(new Intent(this, SongAdrActivity.class));
                break;
        }
    }

    /**
     * 对话框回调
     * requestCode:请求码
     */
    @Override
    public void onCancel(int requestCode) {
        // 2001 is the request code that noLocation passes to DialogUtil.dialog1; other codes are
        // ignored.
        if (requestCode == 2001) {
            isNoPermisDialog = true;
        }

    }

    /**
     * 对话框回调
     * requestCode:请求码
     */
    @Override
    public void onConfirm(int requestCode) {
        if (requestCode == 2001) {
            isNoPermisDialog = true;
            // The flag is already true, so when the user comes back from settings onResume can run
            // setSPUData and try the location again.
            PermissionUtils.toAppSetting(this);
        }
    }

    //定位权限没开启
    public void noLocation() {
        // The flag is cleared only when no dialog is showing, but a new dialog is built and stored
        // on every call.
        if (permDialog == null || !permDialog.isShowing()) {
            isNoPermisDialog = false;
        }
        permDialog = DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
    }

    public void getLoacation() {
        // Results come back through GPSSuccess and GPSFail, this class's
        // LocationUtil.LocationCallback methods.
        LocationUtil.getLocation(this, 5000).start();
    }


    /**
     * When true, the next successful fix recenters the map; the checkGPSPermison parameter of the
     * same name overwrites it on each request.
     */
    boolean isFirstLoc = true;

    private void checkGPSPermison(boolean isFirstLoc) {
        // Consumes the flag set when the image picker opened: exactly one call is skipped, even a
        // tap on the locate button.
        if (isGetPicBack) {
            isGetPicBack = false;
            return;
        }
        this.isFirstLoc = isFirstLoc;
        // Asks the generated SongAdrPicActivityPermissionsDispatcher to run getLoacation under a
        // location-permission check.
        SongAdrPicActivityPermissionsDispatcher.getLoacationWithPermissionCheck(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 4 is routed to the location permission dispatcher; every other code belongs to
        // TakePhoto and resumes the invokeParam saved in invoke.
        if (requestCode == 4) {
            SongAdrPicActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        } else {
            PermissionManager.handlePermissionsResult(this,
                    PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
                    invokeParam, this);
        }
    }

    /**
     * Time of the last accepted locate-button tap, in milliseconds, used for the 2000 ms throttle.
     */
    private long lastGPSTime = 0;


    @Override
    public void GPSFail(BDLocation bdLocation) {
        // Every failure starts a new request that will recenter the map.
        isFirstLoc = true;
        checkGPSPermison(true);
    }

    @Override
    public void GPSSuccess(BDLocation bdLocation) {
        // A missing fix, a destroyed map view, or a latitude of exactly 0 counts as a failure and
        // retries like GPSFail.
        if (bdLocation == null || song_map == null || bdLocation.getLatitude() == 0) {
            isFirstLoc = true;
            checkGPSPermison(true);
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        // Kept so the address picker can open on the user's current city.
        GPSCity = bdLocation.getCity();
        baiduMap.setMyLocationData(locData);
        // Only the first fix after a request recenters the map, and its reverse geocode fills in
        // the address. Later fixes just move the location dot, so a map the user dragged stays put.
        if (isFirstLoc) {
            isFirstLoc = false;
            isBack = false;
            MapUtils.setGPS(bdLocation.getLatitude(), bdLocation.getLongitude(), baiduMap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first, so gallery and camera returns reach takeSuccess; the
        // address-picker branch below handles only its own request code.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        //选择地址回来
        if (requestCode == ACTIVITY_REQUSTCOE && resultCode == 11) {
            // Missing extras fall back to 0, which confirm later rejects as an invalid address.
            latlng = data.getDoubleExtra("latlng", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            String adrName = data.getStringExtra("adrName");
            // Setting isBack keeps the reverse geocode after this programmatic map move from
            // replacing the name the picker returned.
            isBack = true;
            songPic_goAdr.setText(adrName);
            MapUtils.setGPS(latlng, longitude, baiduMap);
            // Cancels any pending icon swap so only one is queued; the marker shows home_icon3 and
            // turns into home_icon4 1120 ms later.
            handler.removeMessages(1001);
            songAdrPic_mark.setImageResource(R.drawable.home_icon3);
            handler.sendEmptyMessageDelayed(1001, 1120);
        } else if (requestCode == GPS_REQUEST_CODE) {
            //GPS权限从设置返回来
            checkGPSPermison(false);
        }
    }

    /**
     * Handles only message 1001, the delayed swap of the map marker to home_icon4 that several
     * listeners schedule.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                songAdrPic_mark.setImageResource(R.drawable.home_icon4);
            }
        }
    };


    private void GetLocalPic() {
        // Shows UploadPicDialog, whose gallery and camera items report taps to the onclick
        // listener below.
        uploadPicDialog = new XPopup.Builder(this).moveUpToKeyboard(false)
                .asCustom(new UploadPicDialog(this, onclick)).show();
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.upimg_album_pic:
                    // Set before leaving for the picker so the location check that follows the
                    // return is skipped.
                    isGetPicBack = true;
                    takePhoto.onPickFromGallery();
                    break;
                case R.id.upimg_carema_pic:
                    isGetPicBack = true;
                    takePhoto.onPickFromCapture(getImageUri());
                    break;
                default:
                    break;
            }
            // Any tap that passes the fast-click guard dismisses the dialog, including taps on
            // items with no case.
            uploadPicDialog.dismiss();
        }
    };

    String pathee = "";

    private Uri getImageUri() {
        // Camera output goes to a timestamped .jpg under a temp folder in external storage; the
        // folder is created when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_song_adr_pic;
    }

    /**
     * Together with longitude, 0 means no point is set; confirm needs both to be positive.
     */
    private double latlng = 0;//纬度
    private double longitude = 0.0;//经度
    private String GPSCity = "";

    @Override
    public void takeSuccess(TResult result) {
        String path = result.getImage().getOriginalPath();
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            // Files at or under the limit are uploaded as they are; only larger files go through
            // comPress, which also checks the token and shows the loading popup.
            if (file.length() > GlobalVariable.IMG_SIZE_LIMIIT) {
                comPress(path);
            } else {
                upTikerImg(file);
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }


    /**
     * 压缩方法
     */
    private File press(File file, int width, int high) {
        // The current time in milliseconds names the output file; pathee records the same path the
        // builder writes to.
        Long time = TimeUtils.getNowMills();
        String fileName = "" + time;
        pathee = Utils.getPath() + fileName + ".jpeg";
        return new CompressHelper.Builder(this)
                .setMaxWidth(width)
                .setMaxHeight(high)
                .setQuality(100)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Utils.getPath())
                .setFileName("" + fileName)
                .build()
                .compressToFile(file);
    }

    private void comPress(String pathe) {
        // Without a token, nothing is compressed or uploaded; the login screen opens instead.
        if (StringUtils.isEmpty(token)) {
            ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
            return;
        }
        // The loading popup is built once and shown again on later uploads; both upload callbacks
        // dismiss it.
        if (null == loadingPopupView) {
            loadingPopupView = LoadingView.loadingText(this, "压缩上传中,请等待...");
        } else {
            loadingPopupView.show();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只解析图片边沿，获取宽高
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no pixels
        // are loaded.
        BitmapFactory.decodeFile(pathe, options);
        int w = 600;
        File file;
        // The shorter side is capped at 600 and the longer side is scaled by the same ratio using
        // integer division. For example, 3000x4000 (width x height) gives high = 4000*600/3000 =
        // 800, so the limits are 600x800, and 4000x3000 gives 800x600.
        if (options.outHeight > options.outWidth) {
            int outheight = options.outHeight * w;
            int outWidth = options.outWidth;
            int high = outheight / outWidth;
            file = press(new File(pathe), w, high);
        } else {
            int outwidth = options.outWidth * w;
            int outHight = options.outHeight;
            int width = outwidth / outHight;
            file = press(new File(pathe), width, w);
        }
        // A null result from the compressor skips the upload.
        if (file != null) {
            upTikerImg(file);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The TakePhotoImpl is wrapped in a proxy bound to this activity, so picker calls pass
            // through invoke for permission checks before they run.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private InvokeParam invokeParam;

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a system permission request is pending; keeping invokeParam lets
        // onRequestPermissionsResult resume the interrupted picker call.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    private void upTikerImg(File file) {
        // Sends a multipart POST with the image under field "file" and the token both as the
        // access_token header and as a "token" parameter.
        OkHttpUtils
                .post()
                .addFile("file", "tikerImg.jpg", file)
                .addHeader("access_token", token)
                .addParams("token", token)
                .url(ConstNumbers.URL.IP + "/appIBuss/uldTicketImg.do")    //地址
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (null != loadingPopupView) {
                            loadingPopupView.dismiss();
                        }
                        // Both outcomes clear the jisong/image folder in external storage and
                        // dismiss the loading popup before anything else.
                        FileUtils.deleteAllInDir(Environment.getExternalStorageDirectory() + "/jisong/image/");
                        ToastUtils.showLong("上传失败，请重新上传");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (null != loadingPopupView) {
                            loadingPopupView.dismiss();
                        }
                        FileUtils.deleteAllInDir(Environment.getExternalStorageDirectory() + "/jisong/image/");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only resultCode "01" counts as success; the URL is read from
                            // data.ticketUrl.
                            if (jsonObject.getString("resultCode").equals("01")) {
                                String ticketUrl = jsonObject.getJSONObject("data").getString("ticketUrl");
                                // The URL is applied only if it is non-empty and the activity is
                                // still alive, since the response can arrive after the screen
                                // closes.
                                if (!StringUtils.isEmpty(ticketUrl) && ActivityUtils.isActivityAlive(SongAdrPicActivity.this)) {
                                    songAdrPicURl = ticketUrl;
                                    piclist.clear();
                                    piclist.add(ticketUrl);
                                    songPic_selectPic.setVisibility(View.GONE);
                                    songPic_showPic.setVisibility(View.VISIBLE);
                                    deletePic.setVisibility(View.VISIBLE);
                                    // Caching is turned off in both memory and disk, so the image
                                    // is always fetched fresh from ticketUrl.
                                    Glide.with(SongAdrPicActivity.this).load(ticketUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.mipmap.defaultf_icon)).into(songPic_showPic);
                                } else {
                                    ToastUtils.showLong("上传失败，请重新上传");
                                }
                            } else {
                                // For any other code, the server's message is shown as it is.
                                ToastUtils.showLong(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; the user sees no toast, and
                            // the popup has already been dismissed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onError(Call call, Exception e, int id, String errorMessage) {

    }

    @Override
    public void onResponse(String response, int id, String errorMessage) {

    }


    /**
     * Restores the last confirmed address, image URL and coordinates from default SPUtils storage,
     * falling back to a fresh location fix when no coordinates are stored.
     */
    private void setSPUData() {
        String adr = SPUtils.getInstance().getString("songAdr", "");
        // A URL already in memory, such as one from a fresh upload, takes precedence over the
        // stored one.
        if (StringUtils.isEmpty(songAdrPicURl)) {
            songAdrPicURl = SPUtils.getInstance().getString("songAdrPicURl", "");
        }
        String latlngStr = SPUtils.getInstance().getString("songLatlng", "");
        String longitudeStr = SPUtils.getInstance().getString("songLongitude", "");
        if (!StringUtils.isEmpty(adr)) {
            songPic_goAdr.setText(adr);
        }
        // Missing coordinates, or either stored as "0.00", request a fix that recenters the map
        // instead of using the stored point.
        if (StringUtils.isEmpty(latlngStr) || StringUtils.isEmpty(longitudeStr)) {
            checkGPSPermison(true);
        } else {
            if (latlngStr.equals("0.00") || longitudeStr.equals("0.00")) {
                checkGPSPermison(true);
            } else {
                // isBack is still true here unless a drag or a fix cleared it, so the reverse
                // geocode after this move keeps the restored name.
                latlng = Double.parseDouble(latlngStr);
                longitude = Double.parseDouble(longitudeStr);
                MapUtils.setGPS(latlng, longitude, baiduMap);
            }
        }
        // The image views are switched only if a URL exists and the activity is alive; otherwise
        // the add-image button stays.
        if (!StringUtils.isEmpty(songAdrPicURl) && ActivityUtils.isActivityAlive(this)) {
            songPic_selectPic.setVisibility(View.GONE);
            songPic_showPic.setVisibility(View.VISIBLE);
            Glide.with(this).load(songAdrPicURl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.mipmap.defaultf_icon)).into(songPic_showPic);
            deletePic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 地图加载完成
     */
    BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // Cancels any pending swap and shows the resting marker, home_icon4, at once.
            handler.removeMessages(1001);
            songAdrPic_mark.setImageResource(R.drawable.home_icon4);
        }
    };


    /**
     * 地图状态变化
     */
    BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        // The first camera change after the screen opens (the initial zoom) keeps isBack true. A
        // drag clears it, so its reverse-geocode result fills in the address field; a move made in
        // code keeps it, so a stored or picked address keeps its name.
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            if (isFirst) {
                isFirst = false;
                isBack = true;
            } else if (i == BaiduMap.REASON_GESTURE) {
                isBack = false;
            }
            handler.removeMessages(1001);
            // While the camera moves, the marker shows home_icon1 and any pending swap is
            // cancelled.
            songAdrPic_mark.setImageResource(R.drawable.home_icon1);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            handler.removeMessages(1001);
            // When the camera stops, the marker shows home_icon3 for 1120 ms before message 1001
            // switches it to home_icon4.
            songAdrPic_mark.setImageResource(R.drawable.home_icon3);
            handler.sendEmptyMessageDelayed(1001, 1120);
            // Geocodes the map center; the listener below decides whether the result may change
            // the address.
            geocoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(mapStatus.target));
        }
    };

    /**
     * 地址解析
     */
    OnGetGeoCoderResultListener geoCoderlistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Failed lookups are ignored, and the current address and coordinates are kept.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            if (isBack) {
                return;
            }
            // An empty POI list clears the address and both coordinates, so confirm is blocked
            // until another point is chosen.
            if (null == result.getPoiList() || result.getPoiList().size() <= 0) {
                ToastUtils.showShort("暂无准确位置信息");
                latlng = 0;
                longitude = 0;
                songPic_goAdr.setText("");
                return;
            }
            String name = result.getPoiList().get(0).getName();
            // The coordinates come from the geocode result's location, not from the POI whose name
            // is shown.
            latlng = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
            songPic_goAdr.setText(name);
            // The POI's city feeds the city passed to AddressSelectActivity.
            GPSCity = result.getPoiList().get(0).getCity();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        song_map.onPause();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed with the activity, and the GeoCoder is released after it.
        super.onDestroy();
        song_map.onDestroy();
        geocoder.destroy();
    }
}
