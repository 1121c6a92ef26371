/*
 * Runs the home screen of a pickup-and-delivery app: a map with a centre pin, a pickup card and a
 * delivery card, a side drawer with the profile, and a scrolling city-notice strip. Both cards
 * read and write keys in the default SPUtils store (quAdr, quLatlng, songAdr, reciverName and so
 * on), and the static flags qusongState, inLogin and isQuAdrIsFirst tie the screen's states
 * together. The pickup address comes from three places: the server's default address, a reverse
 * geocode of the map centre after each pan, or the cached keys reloaded by setQuData. Once both
 * cards are complete and all coordinates pass checkLL, checkIsStartActivity opens
 * ConfirmOrderActivity. Server calls go through NewsPagerProtocol and return to onResponse or
 * onError, keyed by request path; OkHttpUtils callbacks handle the avatar upload and the weather.
 */
package com.dradelio.hjbus.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.nanchen.compresshelper.CompressHelper;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.baidu.map.BaiduMapStyle;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.home.address.QuAdrActivity;
import com.dradelio.hjbus.home.address.SongAdrActivity;
import com.dradelio.hjbus.home.address.SongAdrPicActivity;
import com.dradelio.hjbus.home.agent.AgentActivity;
import com.dradelio.hjbus.home.commonAdr.CommonAdrActivity;
import com.dradelio.hjbus.home.commonAdr.CommonAdrBean;
import com.dradelio.hjbus.home.marqueeView.CityNoticeListActivity;
import com.dradelio.hjbus.home.marqueeView.MarqueeViewAdapter;
import com.dradelio.hjbus.home.marqueeView.MarqueeViewData;
import com.dradelio.hjbus.home.message.MessageActivity;
import com.dradelio.hjbus.login.LoginPhoneActivity;
import com.dradelio.hjbus.my_wallet.WalletActivity;
import com.dradelio.hjbus.order.createOrder.ConfirmOrderActivity;
import com.dradelio.hjbus.order.order_interface.InterfaceOrderListActivity;
import com.dradelio.hjbus.order.order_query.OrderQueryActivity;
import com.dradelio.hjbus.setup.SetingActivity;
import com.dradelio.hjbus.setup.SuggestionActivity;
import com.dradelio.hjbus.spread.MySpreadActivity;
import com.dradelio.hjbus.team.TeamCreatActivity;
import com.dradelio.hjbus.team.team_sort.TeamSortActivity;
import com.dradelio.hjbus.untils.CircularImage;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.GetJsonDataUtil;
import com.dradelio.hjbus.untils.ImageLoader;
import com.dradelio.hjbus.untils.NetworkUtil;
import com.dradelio.hjbus.untils.PermissionUtils;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.ToastUtil;
import com.dradelio.hjbus.untils.Utils;
import com.dradelio.hjbus.untils.map.LocationUtil;
import com.dradelio.hjbus.untils.map.MapUtils;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.MyTextView;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.stx.xmarqueeview.XMarqueeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the listener for its own views, TakePhoto results and permission hooks,
 * NewsPagerProtocol responses, LocationUtil fixes and DialogUtil buttons, so most of the flow
 * comes back into methods of this class.
 */
public class HomeActivity extends Activity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener, NewsPagerProtocol.Callback, LocationUtil.LocationCallback, DialogUtil.DialogCallback {
    /**
     * onActivityResult compares against this code, and a match re-runs the location permission
     * check, for example on return from the app settings page.
     */
    private int GPS_REQUEST_CODE = 111;
    private int GPS_PREQUEST_CODE = 112;
    private LinearLayout home_person, home_setting, home_helpShang, home_helpXia, home_titleCityLay, home_helpSongLay, home_helpQuLay;
    private TextView home_helpSong, home_helpQu, home_helpXiaTip, user, userImg_noUp, home_helpShangTip, home_helpShangAdr, home_helpShangPhone, home_helpXiaPhone, home_helpXiaAdr, home_titleCity, home_mesNoRed, home_delivering, home_serviced, userPhone, home_willTake, home_xmarTipNum, home_xmarTip;
    private View home_helpQu_line, home_helpSong_line;
    private ImageView home_myGpsBtn, home_helpXiaIcon, home_helpShangIcon, wether_icon, home_helpXiaImg;
    private CircularImage userImg;
    private MapView home_map;
    private LinearLayout home_agent, home_wallet, home_message, home_orderQuery, home_kefu, home_commonAdr, home_commonAdr2, home_suggest;
    private GeoCoder geocoder;
    private GifImageView home_mark;
    private TextView home_markTip;
    private RelativeLayout home_helpXiaLay, home_tui, home_huodong, home_team;
    private LinearLayout home_helpShangLay, quSongLayout;
    private BaiduMap baiduMap;
    /**
     * Static, so it outlives this instance. True while the cards are in the state reached by
     * tapping the pickup tab; while it is true, getDeafaltQuAdr returns at once, so a server
     * default cannot overwrite swapped data.
     */
    public static boolean qusongState = false;
    /**
     * When the token is empty and this is still 0, onResume sends the user to login instead of
     * showing the logged-out layout. onDestroy puts it back to 0.
     */
    public static int inLogin = 0;
    /**
     * checkIsStartActivity returns early while this is false. onCreate sets it to true every time
     * the activity is created.
     */
    public static boolean isQuAdrIsFirst = true;
    private XMarqueeView home_xmar;
    private MarqueeViewAdapter marqueeViewAdapter;
    private Dialog permDialog;


    //地址
    private String quLatlng, quLongitude, quAdr, quAdrDetail, songAdr, reciverQuName, reciverQuPhone, reciverName, reciverPhone, songAdrPicURl;
    /**
     * Built lazily by getTakePhoto. Use that getter rather than this field, because onCreate and
     * onActivityResult may run before anything else has created it.
     */
    private TakePhoto takePhoto;
    //头像
    private Context context;
    private InvokeParam invokeParam;
    private DrawerLayout home_draw;
    /**
     * One loading popup is shared by every request. isShowing records whether it is up, so
     * overlapping calls do not show it twice; onResponse, onError and handler message 0 dismiss
     * it.
     */
    private BasePopupView uploadPicDialog, loadingPopupView;
    /**
     * Parallel to provinces: citys.get(i) holds the city names of provinces.get(i), so the
     * picker's two selected indexes address one city.
     */
    private ArrayList<ArrayList<String>> citys = new ArrayList<>();
    private List<String> provinces = new ArrayList<>();
    private View home_drawMiss;
    /**
     * Re-read from the "user" store on every onResume. An empty value means logged out, and most
     * click handlers then send the user to LoginPhoneActivity.
     */
    private String token = "";
    private RelativeLayout editUserName;
    private TextView home_orderByInterface;
    /**
     * Time of the last back press, used by onKeyDown to detect a second press within 1000 ms.
     */
    private long mExitTime;
    /**
     * Replaced by the city of the first usable GPS fix. The city picker compares its choice with
     * this to decide between a fresh GPS fix and a suggestion search.
     */
    private String GPSCity = "北京市";
    private ShadowLayout home_shopSpread;
    /**
     * Time of the last accepted tap on the locate button; taps less than 2000 ms later are
     * ignored.
     */
    private long lastGPSTime = 0l;
    private boolean isDeafaltFirst = true;
    private boolean isShowing = false;
    private String newName = "";
    /**
     * District code of the latest GPS fix, passed to TeamSortActivity. It stays empty until a fix
     * arrives.
     */
    private String areaCode = "";
    /**
     * True while a server default address fills the pickup card; GPSSuccess then skips moving the
     * map and changing the title, so the default is not overridden.
     */
    private boolean isDeafaltAdr = false;
    /**
     * False while the denied-permission dialog is open. checkGPSPermison does nothing in that
     * state, and either dialog button sets it back to true.
     */
    private boolean isNoPermisDialog = true;
    /**
     * When false, the next successful reverse-geocode result is ignored. The listener sets it back
     * to true after every successful result, so each false value blocks just one result, namely
     * the one caused by a move the code made itself.
     */
    private boolean isNeedBaiduListnerInfo = true;
    /**
     * Set from isRestart in onResume. It makes that resume reset qusongState and treat the pickup
     * as a default address.
     */
    private boolean loginInit = false;
    /**
     * Only the first fix after this is set to true updates the city, notices and map; GPSSuccess
     * clears it at once, so later periodic fixes only refresh the location dot and globals.
     */
    boolean isFirstLoc = true;

    /**
     * Created on the main thread during construction, so its messages run on the UI thread. Codes:
     * 0 dismisses the loading popup, 1005 shows the resting pin icon, 1006 centres the map on the
     * stored pickup coordinates, and 1007 replays the short landing animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();
                        isShowing = false;
                    }
                    break;
                case 1005:
                    home_mark.setImageResource(R.drawable.home_icon4);
                    break;
                case 1006:
                    // Posted by setQuData one second after the pickup data is reloaded. It reads
                    // the quLatlng and quLongitude fields as they are when the message runs, not
                    // as they were when it was posted.
                    MapUtils.setGPS(Double.parseDouble(quLatlng), Double.parseDouble(quLongitude), baiduMap);
                    break;
                case 1007:
                    // Drops any pending reset first, so only the newest 1005 fires: the landing
                    // icon stays 1120 ms and then returns to the resting icon.
                    handler.removeMessages(1005);
                    home_mark.setImageResource(R.drawable.home_icon3);
                    handler.sendEmptyMessageDelayed(1005, 1120);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //实例化TakePhoto
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Both map-style calls run before setContentView, which inflates home_map, so the custom
        // style is in place when the MapView is built.
        MapView.setLoadCustomMapStyleFileMode(0);
        BaiduMapStyle.setMapCustomFile(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // The geocoder's only listener is geoCoderlistener. Each map pan ends in reverseGeoCode,
        // and the result may rewrite the pickup keys.
        geocoder = GeoCoder.newInstance();
        geocoder.setOnGetGeoCodeResultListener(geoCoderlistener);
        setContentView(R.layout.activity_home);
        // Registration here pairs with the unregister call in onDestroy; without it,
        // onGetMessageEvent never receives EventSelectAdr posts.
        EventBus.getDefault().register(this);


        // These locals hide the fields of the same names. onCreate uses them only for the first
        // draw of the delivery card, and onResume later fills the fields.
        String songAdr = SPUtils.getInstance().getString("songAdr", "");
        String reciverName = SPUtils.getInstance().getString("reciverName", "");

        String headURL = SPUtils.getInstance("user").getString("headURL", "");
        context = this;
        // Set back to true on each creation so the automatic jump to order confirmation is
        // possible again.
        isQuAdrIsFirst = true;
        home_person = (LinearLayout) findViewById(R.id.home_person);
        userImg = (CircularImage) findViewById(R.id.userImg);
        home_draw = (DrawerLayout) findViewById(R.id.home_draw);
        home_setting = (LinearLayout) findViewById(R.id.home_setting);

        home_helpSong = (TextView) findViewById(R.id.home_helpSong);
        home_helpQu = (TextView) findViewById(R.id.home_helpQu);
        home_helpQu_line = findViewById(R.id.home_helpQu_line);
        home_helpSong_line = findViewById(R.id.home_helpSong_line);

        home_helpShangIcon = (ImageView) findViewById(R.id.home_helpShangIcon);
        home_helpXiaIcon = (ImageView) findViewById(R.id.home_helpXiaIcon);
        home_helpXiaTip = (TextView) findViewById(R.id.home_helpXiaTip);
        home_helpShangTip = (TextView) findViewById(R.id.home_helpShangTip);
        home_helpShangAdr = (TextView) findViewById(R.id.home_helpShangAdr);
        home_helpShangPhone = (TextView) findViewById(R.id.home_helpShangPhone);
        home_helpXiaPhone = (TextView) findViewById(R.id.home_helpXiaPhone);
        home_helpXiaAdr = (TextView) findViewById(R.id.home_helpXiaAdr);
        home_helpXia = (LinearLayout) findViewById(R.id.home_helpXia);
        home_helpShang = (LinearLayout) findViewById(R.id.home_helpShang);
        home_myGpsBtn = (ImageView) findViewById(R.id.home_myGpsBtn);
        home_map = (MapView) findViewById(R.id.home_map);
        home_agent = (LinearLayout) findViewById(R.id.home_agent);
        home_wallet = (LinearLayout) findViewById(R.id.home_wallet);
        home_helpXiaLay = (RelativeLayout) findViewById(R.id.home_helpXiaLay);
        home_helpShangLay = (LinearLayout) findViewById(R.id.home_helpShangLay);
        home_titleCityLay = (LinearLayout) findViewById(R.id.home_titleCityLay);
        home_titleCity = (TextView) findViewById(R.id.home_titleCity);
        home_message = (LinearLayout) findViewById(R.id.home_message);
        home_orderQuery = (LinearLayout) findViewById(R.id.home_orderQuery);
        home_kefu = (LinearLayout) findViewById(R.id.home_kefu);
        user = (TextView) findViewById(R.id.user);
        home_mesNoRed = (TextView) findViewById(R.id.home_mesNoRed);
        home_commonAdr = (LinearLayout) findViewById(R.id.home_commonAdr);
        home_helpSongLay = (LinearLayout) findViewById(R.id.home_helpSongLay);
        home_helpQuLay = (LinearLayout) findViewById(R.id.home_helpQuLay);
        home_mark = (GifImageView) findViewById(R.id.home_mark);
        home_markTip = (TextView) findViewById(R.id.home_markTip);
        home_helpXiaImg = (ImageView) findViewById(R.id.home_helpXiaImg);
        home_commonAdr2 = (LinearLayout) findViewById(R.id.home_commonAdr2);
        home_suggest = (LinearLayout) findViewById(R.id.home_suggest);
        wether_icon = findViewById(R.id.wether_icon);
        home_drawMiss = findViewById(R.id.home_drawMiss);
        editUserName = findViewById(R.id.editUserName);
        userPhone = findViewById(R.id.userPhone);
        home_willTake = findViewById(R.id.home_willTake);
        home_delivering = findViewById(R.id.home_delivering);
        home_serviced = findViewById(R.id.home_serviced);
        home_tui = findViewById(R.id.home_tui);
        home_huodong = findViewById(R.id.home_huodong);
        home_team = findViewById(R.id.home_team);
        home_xmar = findViewById(R.id.home_xmar);
        userImg_noUp = findViewById(R.id.userImg_noUp);
        home_xmarTipNum = findViewById(R.id.home_xmarTipNum);
        home_xmarTip = findViewById(R.id.home_xmarTip);
        home_shopSpread = findViewById(R.id.home_shopSpread);
        home_willTake.setOnClickListener(this);
        home_delivering.setOnClickListener(this);
        home_serviced.setOnClickListener(this);
        home_person.setOnClickListener(this);
        home_message.setOnClickListener(this);
        home_team.setOnClickListener(this);
        home_shopSpread.setOnClickListener(this);
        //打开关闭抽屉
        home_draw.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        userImg.setOnClickListener(this);
        home_setting.setOnClickListener(this);
        home_xmar.setOnClickListener(this);
        home_myGpsBtn.setOnClickListener(this);
        home_agent.setOnClickListener(this);
        home_wallet.setOnClickListener(this);
        home_helpShang.setOnClickListener(this);
        home_helpXia.setOnClickListener(this);
        home_titleCityLay.setOnClickListener(this);
        home_drawMiss.setOnClickListener(this);
        home_orderQuery.setOnClickListener(this);
        home_kefu.setOnClickListener(this);
        home_commonAdr.setOnClickListener(this);
        home_helpSongLay.setOnClickListener(this);
        home_helpQuLay.setOnClickListener(this);
        home_helpXiaImg.setOnClickListener(this);
        editUserName.setOnClickListener(this);
        home_tui.setOnClickListener(this);
        home_commonAdr2.setOnClickListener(this);
        home_suggest.setOnClickListener(this);
        home_huodong.setOnClickListener(this);
        home_orderByInterface = findViewById(R.id.home_orderByInterface);
        quSongLayout = findViewById(R.id.quSongLayout);
        home_orderByInterface.setOnClickListener(this);
        findViewById(R.id.home_adTest).setOnClickListener(this);
        findViewById(R.id.home_teamSort).setOnClickListener(this);
        // Must run before the city picker is used, because showPickerView indexes the lists this
        // fills.
        initJsonData();
        //头像展示
        if (!StringUtils.isEmpty(headURL)) {
            if (ActivityUtils.isActivityAlive(this)) {
                // Memory and disk caching are both off, so a new avatar uploaded under the same
                // URL is fetched again instead of served stale.
                Glide.with(this).load(headURL)
                        .apply(new RequestOptions().placeholder(R.mipmap.defaultheadcirclepic)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        )
                        .into(userImg);
            }
        }

        //地址回显
        if (!StringUtils.isEmpty(songAdr)) {
            home_helpXiaLay.setVisibility(View.VISIBLE);
            home_helpXiaTip.setVisibility(View.GONE);
            home_helpXiaAdr.setText(songAdr);
            // With no receiver name the contact line is blanked rather than left at any earlier
            // text.
            if (StringUtils.isEmpty(reciverName)) {
                home_helpXiaPhone.setText("");
            } else {
                home_helpXiaPhone.setText(reciverName);
            }

        }

        if (!StringUtils.isEmpty(quAdr)) {
            home_helpShangLay.setVisibility(View.VISIBLE);
            home_helpShangTip.setVisibility(View.GONE);
            home_helpShangAdr.setText(quAdr);
        }

        MapView.setMapCustomEnable(true);

        baiduMap = home_map.getMap();
        baiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
        baiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);

        // Zoom 16 is also restored by the locate button, so manual and automatic recentring use
        // the same scale.
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(zoom);
        home_map.showZoomControls(false);

        UiSettings uiSet = baiduMap.getUiSettings();
        // Rotation and overlook gestures are off, so the map stays flat and north-up.
        uiSet.setRotateGesturesEnabled(false);
        uiSet.setOverlookingGesturesEnabled(false);

        // 隐藏百度logo
        View child = home_map.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        home_map.showScaleControl(false);

        // A quick warning only; requests are still made later and fail through onError.
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            ToastUtil.showShortToast("您的网络未连接，请检查您的网络设置！",3);
        }

        // Used only by the city picker. Its results move the map through listener, and onDestroy
        // releases it.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        home_draw.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT); // 关闭滑动
        // The marquee starts with an empty list; the vwCyNotice response replaces its data.
        marqueeViewAdapter = new MarqueeViewAdapter(new ArrayList<>(), this);
        home_xmar.setAdapter(marqueeViewAdapter);
    }


    @Override
    public void onClick(View view) {
        // Rapid repeat taps on any view are dropped here, before the switch, so no handler below
        // sees a double tap.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_person:
                home_draw.openDrawer(Gravity.START);


                break;
            case R.id.home_shopSpread://店面推广
                if (!ActivityUtils.isActivityExistsInStack(CityNoticeListActivity.class)) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", "店面推广");
                    intent.putExtra("url", ConstNumbers.URL.HOME_SHOPSPREAD);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.home_suggest://意见反馈
                // The login guard repeated in most cases: with an empty token it shows a toast,
                // opens LoginPhoneActivity and returns without opening the target screen.
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(SuggestionActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, SuggestionActivity.class));
                }

                break;
            case R.id.home_drawMiss:
                home_draw.closeDrawers();
                break;
            case R.id.home_huodong:
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(AgentActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, AgentActivity.class));
                }
                break;
            case R.id.home_agent:
                //代理
                if (!ActivityUtils.isActivityExistsInStack(AgentActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, AgentActivity.class));
                }
                break;
            // Unlike the other guards, this one only shows a toast and does not open the login
            // screen.
            case R.id.userImg://头像
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    return;
                }
                GetLocalPic();
                break;
            case R.id.home_setting://设置
                if (!ActivityUtils.isActivityExistsInStack(SetingActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, SetingActivity.class));
                }
                break;
            case R.id.home_tui:
                if (!ActivityUtils.isActivityExistsInStack(MySpreadActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, MySpreadActivity.class));
                }
                break;
            case R.id.home_team://团队
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(TeamCreatActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, TeamCreatActivity.class));
                }
                break;
            case R.id.home_wallet://钱包
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(WalletActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, WalletActivity.class));
                }
                break;
            case R.id.home_orderQuery://订单查询
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(OrderQueryActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, OrderQueryActivity.class));
                }
                break;
            case R.id.home_message://消息
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行修改操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(MessageActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, MessageActivity.class));
                }
                // Hides the unread badge as soon as the message list is opened, before any server
                // count is re-read.
                home_mesNoRed.setVisibility(View.GONE);
                break;
            // Both address-book entries share one handler through case fall-through.
            case R.id.home_commonAdr2://收寄管理
            case R.id.home_commonAdr://收寄管理
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(CommonAdrActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, CommonAdrActivity.class));
                }
                break;
            case R.id.home_titleCityLay://切换城市
                showPickerView();

                break;
            case R.id.home_helpShang://快捷选择
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(QuAdrActivity.class)) {
                    // The request code is 1000, and onActivityResult checks only the GPS code and
                    // TakePhoto.
                    startActivityForResult(new Intent(this, QuAdrActivity.class), 1000);
                }
                break;
            case R.id.home_xmar://滚动消息
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(CityNoticeListActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, CityNoticeListActivity.class).putExtra("areaCode", cityNotoceCode));
                }
                break;
            case R.id.home_helpXia://快捷下单
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                // Picks the delivery editor by what is stored: an uploaded ticket image opens the
                // picture screen; otherwise a receiver name opens the text form; otherwise the
                // songAdrType value in the "user" store chooses between the two.
                if (!StringUtils.isEmpty(songAdrPicURl)) {
                    startActivityForResult(new Intent(this, SongAdrPicActivity.class), 1000);
                } else {
                    if (!StringUtils.isEmpty(reciverName)) {
                        ActivityUtils.startActivity(new Intent(this, SongAdrActivity.class));
                    } else {
                        String songAdrType = SPUtils.getInstance("user").getString("songAdrType", "");
                        if (!StringUtils.isEmpty(songAdrType)) {
                            startActivityForResult(new Intent(this, SongAdrPicActivity.class), 1000);
                        } else {
                            ActivityUtils.startActivity(new Intent(this, SongAdrActivity.class));
                        }
                    }
                }
                break;
            case R.id.home_helpQuLay:
                // Tapping the tab that is already active does nothing. Otherwise tiaohuan swaps
                // the two cards' data and the tab underline and colours follow the new state.
                if (qusongState) {
                    return;
                }
                tiaohuan();
                qusongState = true;
                home_helpQu_line.setVisibility(View.VISIBLE);
                home_helpSong_line.setVisibility(View.INVISIBLE);
                home_helpQu.setTextColor(Color.parseColor("#309BF7"));
                home_helpSong.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.home_helpSongLay:
                if (!qusongState) {
                    return;
                }
                tiaohuan();
                qusongState = false;
                home_helpQu_line.setVisibility(View.INVISIBLE);
                home_helpSong_line.setVisibility(View.VISIBLE);
                home_helpSong.setTextColor(Color.parseColor("#309BF7"));
                home_helpQu.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.home_myGpsBtn://我的定位
                // Throttle: a tap at 10,000 ms followed by one at 11,500 ms gives 1,500 < 2,000,
                // so the second tap is ignored.
                if (TimeUtils.getNowMills() - lastGPSTime < 2000) {
                    return;
                }
                // If the notice strip is hidden, the placeholder shows a loading text until
                // getCityNotice answers.
                if (home_xmar.getVisibility() != View.VISIBLE) {
                    home_xmarTipNum.setVisibility(View.GONE);
                    home_xmarTip.setText("公告获取中...");
                }
                lastGPSTime = TimeUtils.getNowMills();
                // Setting isFirstLoc and clearing isDeafaltAdr makes the next GPS fix recentre the
                // map, reset the title and reload notices and weather, even when a default address
                // was shown.
                isFirstLoc = true;
                isDeafaltAdr = false;
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                checkGPSPermison(true);
                break;
            case R.id.editUserName://修改昵称
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                remarkName();
                break;
            case R.id.home_teamSort://团队分拣
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }

                if (ActivityUtils.isActivityExistsInStack(TeamSortActivity.class)) {
                    return;
                }
                // areaCode is empty until a GPS fix has arrived, so the team-sort screen may
                // receive an empty code.
                ActivityUtils.startActivity(new Intent(this, TeamSortActivity.class).putExtra("areaCode", areaCode));


                break;
            case R.id.home_adTest:
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(InterfaceOrderListActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, InterfaceOrderListActivity.class));
                }
                break;
            case R.id.home_orderByInterface://我的接口
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(InterfaceOrderListActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, InterfaceOrderListActivity.class));
                }
                break;

            case R.id.home_willTake://进行中
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(OrderQueryActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, OrderQueryActivity.class).putExtra("pos", 0));
                }
                break;
            case R.id.home_delivering://派送中
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(OrderQueryActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, OrderQueryActivity.class).putExtra("pos", 1));
                }
                break;
            case R.id.home_serviced://已完成
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                if (!ActivityUtils.isActivityExistsInStack(OrderQueryActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, OrderQueryActivity.class).putExtra("pos", 2));
                }
                break;
            case R.id.home_helpXiaImg://图片

                // With no uploaded ticket image there is nothing to preview, so the tap is
                // ignored.
                if (StringUtils.isEmpty(songAdrPicURl)) {
                    return;
                }
                new XPopup.Builder(context)
                        .asImageViewer(home_helpXiaImg, songAdrPicURl, new ImageLoader())
                        .show();
                break;

        }
    }

    private void remarkName() {
        // Builds the nickname dialog; confirm checks the input before anything is sent.
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remarklay, null);
        dialog.setContentView(view);
        EditText remark_edit = view.findViewById(R.id.remark_edit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        remark_edit.setHint("请输入昵称");
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check runs on the raw text and the emoji check on the same text;
                // only the trimmed value is stored and sent.
                if (StringUtils.isEmpty(remark_edit.getText().toString())) {
                    ToastUtils.showShort("请先输入昵称");
                    return;
                } else {
                    if (EmojiUtil.isEmoji(remark_edit.getText().toString())) {
                        ToastUtils.showShort("昵称含有特殊字符,请重新输入");
                        return;
                    }
                    // newName is kept because the updBuName.do branch of onResponse shows it only
                    // after the server confirms.
                    newName = remark_edit.getText().toString().trim();
                    updataUserName(remark_edit.getText().toString().trim());
                }
                dialog.dismiss();
            }


        });

    }

    private void GetLocalPic() {
        // The popup's buttons go to onclick, which starts TakePhoto and closes the popup.
        uploadPicDialog = new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(new UploadPicDialog(this, onclick)).show();
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons dismiss uploadPicDialog after starting the picker. A fast repeat
            // returns before the dismiss, leaving the popup open.
            if (OnclicUtils.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.upimg_album_pic:
                    takePhoto.onPickFromGallery();
                    break;
                case R.id.upimg_carema_pic:
                    // The camera writes to a new timestamped file from getImageUri, and
                    // takeSuccess then reads its path from the result.
                    takePhoto.onPickFromCapture(getImageUri());
                    break;
            }
            uploadPicDialog.dismiss();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a login or logout done in another screen takes effect here.
        token = SPUtils.getInstance("user").getString("token", "");
        if (StringUtils.isEmpty(token)) {
            if (ActivityUtils.isActivityAlive(this)) {
                // The first time, with no token, the user is sent to login and the rest of
                // onResume is skipped, including home_map.onResume and the card refresh.
                if (inLogin == 0) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
                    return;
                }
                // Logged-out layout: clears the profile and both cards. It also sets "default" to
                // an empty string, which lets the geocode listener fill the pickup from the map
                // centre again, and then starts a fresh location request.
                user.setText("");
                userPhone.setText("-");
                Glide.with(this).load(R.mipmap.defaultheadcirclepic).into(userImg);
                userImg_noUp.setVisibility(View.VISIBLE);
                home_helpShangTip.setVisibility(View.VISIBLE);
                home_helpShangLay.setVisibility(View.GONE);
                home_helpShangPhone.setText("");
                home_helpShangAdr.setText("");
                home_helpXiaTip.setVisibility(View.VISIBLE);
                home_helpXiaLay.setVisibility(View.GONE);
                home_helpXiaPhone.setText("");
                home_helpXiaAdr.setText("");
                SPUtils.getInstance().put("default", "");
                isNeedBaiduListnerInfo = true;
                isFirstLoc = true;
                checkGPSPermison(true);
            }
        }
        // isRestart is set only by the two-argument onSaveInstanceState. The following resume
        // turns it into loginInit, which resets the tab state and marks the pickup as a default
        // address.
        if (isRestart) {
            loginInit = true;
            isRestart = false;
        }
        if (loginInit) {
            loginInit = false;
            qusongState = false;
            isDeafaltAdr = true;
        }
        // Pairs with home_map.onPause and home_map.onDestroy to follow the MapView lifecycle.
        home_map.onResume();
        String songLatlng = SPUtils.getInstance().getString("songLatlng", "");
        String songLongitude = SPUtils.getInstance().getString("songLongitude", "");
        songAdr = SPUtils.getInstance().getString("songAdr", "");
        String songAdrdetail = SPUtils.getInstance().getString("songAdrdetail", "");
        reciverName = SPUtils.getInstance().getString("reciverName", "");
        reciverPhone = SPUtils.getInstance().getString("reciverPhone", "");
        String songBranchP = SPUtils.getInstance().getString("songBranchP", "");
        songAdrPicURl = SPUtils.getInstance().getString("songAdrPicURl", "");
        // Reloads the pickup card from the store and schedules a recentre on it, without trying to
        // open order confirmation yet.
        setQuData(true, false, false);


        //底部 收件信息
        if (!StringUtils.isEmpty(songAdr)) {
            home_helpXiaTip.setVisibility(View.GONE);
            home_helpXiaLay.setVisibility(View.VISIBLE);
            home_helpXiaAdr.setText(songAdr + " " + songAdrdetail);
            if (!StringUtils.isEmpty(songAdrPicURl) && ActivityUtils.isActivityAlive(this)) {
                //复盖所有   小票复盖发件人
                home_helpXiaPhone.setText("已上传小票");
                // With a ticket image the stored receiver name, phone and detail are cleared, so
                // the image stands in for the contact. The address and coordinates are written
                // back unchanged.
                SPUtils.getInstance().put("songLatlng", songLatlng);
                SPUtils.getInstance().put("songLongitude", songLongitude);
                SPUtils.getInstance().put("songAdr", songAdr);
                SPUtils.getInstance().put("songAdrdetail", "");
                SPUtils.getInstance().put("reciverName", "");
                SPUtils.getInstance().put("reciverPhone", "");

                home_helpXiaImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(songAdrPicURl).apply(new RequestOptions()
                        .placeholder(R.mipmap.defaultf_icon)
                ).into(home_helpXiaImg);
            } else {
                if (!StringUtils.isEmpty(songBranchP)) {
                    home_helpXiaImg.setVisibility(View.GONE);
                    //复盖收件人
                    home_helpXiaPhone.setText(reciverName + " " + reciverPhone + "-" + songBranchP);
                } else {
                    if (!StringUtils.isEmpty(reciverName)) {
                        home_helpXiaImg.setVisibility(View.GONE);
                        //复盖收件人
                        home_helpXiaPhone.setText(reciverName + " " + reciverPhone);
                    } else {

                        if (StringUtils.isEmpty(reciverName)) {
                            home_helpXiaImg.setVisibility(View.GONE);
                            if (StringUtils.isEmpty(token)) {
                                home_helpXiaPhone.setText("请先登录补充送货信息");
                            } else {
                                home_helpXiaPhone.setText("请补充送货信息");
                            }
                        }

                    }
                }
            }
        } else {
            home_helpXiaTip.setVisibility(View.VISIBLE);
            home_helpXiaLay.setVisibility(View.GONE);
            home_helpXiaPhone.setText("");
            home_helpXiaAdr.setText("");
        }
        // Runs only after both cards are drawn, because checkIsStartActivity reads their label
        // texts.
        checkIsStartActivity();
        // On every resume this starts either a version check or a user-info load; the version
        // response itself falls back to loading user info.
        checkNewApk();
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. Codes 1004, 30001 and
     * 30002 fetch the server default pickup again (after clearing qusongState so the fetch is not
     * skipped); 30003 reloads the cached cards and may go to order confirmation; 30004 asks for a
     * new GPS fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventSelectAdr eventSelectAdr) {
        switch (eventSelectAdr.getCode()) {
            case 1004:
            case 30001:
            case 30002:
                qusongState = false;
                isDeafaltFirst = false;
                getDeafaltQuAdr();
                break;
            case 30003://地址缓存
                setQuData(true, true, false);
                checkIsStartActivity();
                break;
            case 30004:
                checkGPSPermison(true);
                break;
        }
    }

    /**
     * ismove recentres the map on the stored pickup one second later; isSkipOrder then tries order
     * confirmation; isNoCheckAdrInit keeps the card visible with a prompt to fetch the address
     * again when quAdr is empty, instead of hiding it.
     */
    private void setQuData(boolean ismove, boolean isSkipOrder, boolean isNoCheckAdrInit) {
        quAdr = SPUtils.getInstance().getString("quAdr", "");
        quAdrDetail = SPUtils.getInstance().getString("quAdrDetail", "");
        reciverQuName = SPUtils.getInstance().getString("reciverQuName", "");
        reciverQuPhone = SPUtils.getInstance().getString("reciverQuPhone", "");
        quLatlng = SPUtils.getInstance().getString("quLatlng", "");
        quLongitude = SPUtils.getInstance().getString("quLongitude", "");
        String quCity = SPUtils.getInstance().getString("quCity", "");
        String quCityCode = SPUtils.getInstance().getString("quCityCode", "");

        if (!StringUtils.isEmpty(quAdr)) {
            if (ismove) {
                // The recentre pans the map, and the pan ends in a reverse geocode; this flag
                // makes that one result be ignored so it cannot overwrite the address just loaded.
                isNeedBaiduListnerInfo = false;
                handler.sendEmptyMessageDelayed(1006, 1000);
            }
            home_titleCity.setText(quCity);
            home_helpShangTip.setVisibility(View.GONE);
            home_helpShangLay.setVisibility(View.VISIBLE);
            home_helpShangAdr.setText(quAdr + " " + quAdrDetail);
            // Notices follow the pickup city code, not the GPS district.
            getCityNotice(quCityCode);
            // A missing name or a missing phone is enough to show the prompt; the text depends on
            // whether the user is logged in.
            if (StringUtils.isEmpty(reciverQuName) || StringUtils.isEmpty(reciverQuPhone)) {
                if (StringUtils.isEmpty(token)) {
                    home_helpShangPhone.setText("请先登录补充取货信息");
                } else {
                    home_helpShangPhone.setText("请补充取货信息");
                }
            } else {
                //复盖收件人
                home_helpShangPhone.setText(reciverQuName + " " + reciverQuPhone);
            }
        } else if (isNoCheckAdrInit) {
            home_titleCity.setText(quCity);
            home_helpShangTip.setVisibility(View.GONE);
            home_helpShangLay.setVisibility(View.VISIBLE);
            home_helpShangAdr.setText("请重新获取取货地址");
            if (StringUtils.isEmpty(reciverQuName) || StringUtils.isEmpty(reciverQuPhone)) {
                if (StringUtils.isEmpty(token)) {
                    home_helpShangPhone.setText("请先登录补充取货信息");
                } else {
                    home_helpShangPhone.setText("请补充取货信息");
                }
            } else {
                //复盖收件人
                home_helpShangPhone.setText(reciverQuName + " " + reciverQuPhone);
            }
        } else {
            home_helpShangTip.setVisibility(View.VISIBLE);
            home_helpShangLay.setVisibility(View.GONE);
            home_helpShangPhone.setText("");
            home_helpShangAdr.setText("");
        }
        //地址齐全后跳转下单界面
        if (isSkipOrder) {
            checkIsStartActivity();
        }
    }

    private void checkIsStartActivity() {
        // Uses the cards' label texts as state: a prompt means the data is incomplete, so nothing
        // opens. Only the logged-in prompt texts are compared here.
        if (home_helpShangPhone.getText().toString().equals("请补充取货信息")) {
            return;
        }
        if (home_helpXiaPhone.getText().toString().equals("请补充送货信息")) {
            return;
        }
        if (home_helpShangAdr.getText().toString().equals("请重新获取取货地址")) {
            return;
        }
        // Coordinates default to "0.00" when missing, so checkLL rejects an absent key like a zero
        // value.
        String songLatlng = SPUtils.getInstance().getString("songLatlng", "0.00");
        String songLongitude = SPUtils.getInstance().getString("songLongitude", "0.00");
        String songAdr = SPUtils.getInstance().getString("songAdr", "");
        String songAdrdetail = SPUtils.getInstance().getString("songAdrdetail", "");
        String reciverName = SPUtils.getInstance().getString("reciverName", "");
        String reciverPhone = SPUtils.getInstance().getString("reciverPhone", "");
        String songBranchP = SPUtils.getInstance().getString("songBranchP", "");
        String songAdrPicURl = SPUtils.getInstance().getString("songAdrPicURl", "");
        String quAdr = SPUtils.getInstance().getString("quAdr", "");
        String quAdrDetail = SPUtils.getInstance().getString("quAdrDetail", "");
        String reciverQuName = SPUtils.getInstance().getString("reciverQuName", "");
        String reciverQuPhone = SPUtils.getInstance().getString("reciverQuPhone", "");
        String quLatlng = SPUtils.getInstance().getString("quLatlng", "0.00");
        String quLongitude = SPUtils.getInstance().getString("quLongitude", "0.00");
        // The store reads above happen first, but with the flag false nothing below runs.
        if (!isQuAdrIsFirst) {
            return;
        }
        boolean state = false;
        // state is true only when both addresses and the pickup name and phone are present.
        if (!StringUtils.isEmpty(songAdr) && !StringUtils.isEmpty(quAdr)) {
            if (!StringUtils.isEmpty(reciverQuName) && !StringUtils.isEmpty(reciverQuPhone)) {
                state = true;
            }
        }

        // With no pickup address at all, the server default is requested, and its response can run
        // this check again through setQuData.
        if (!state) {
            if (StringUtils.isEmpty(quAdr)) {
                getDeafaltQuAdr();
                return;
            }
        }

        //照片流程
        if (state) {
            if (!StringUtils.isEmpty(songAdrPicURl)) {
                if (checkLL(quLatlng, quLongitude, songLatlng, songLongitude)) {
                    // SINGLE_TOP keeps a confirmation screen that is already on top from being
                    // stacked twice when this check runs on several resumes.
                    ActivityUtils.startActivity(new Intent(this, ConfirmOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    return;
                }
            }
        }

        if (state) {
            // Text flow: the receiver's name and phone are both required before the coordinate
            // check.
            if (!StringUtils.isEmpty(reciverName) && !StringUtils.isEmpty(reciverPhone)) {
                if (checkLL(quLatlng, quLongitude, songLatlng, songLongitude)) {
                    ActivityUtils.startActivity(new Intent(this, ConfirmOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map and suggestion search and unregisters from EventBus, pairing with their
        // setup in onCreate.
        home_map.onDestroy();

        mSuggestionSearch.destroy();
        // Resetting this means a new home screen sends a logged-out user to login again.
        inLogin = 0;
        EventBus.getDefault().unregister(this);

        // clear(true) commits at once and wipes every key in the default store, so both cards
        // start empty on the next launch.
        SPUtils.getInstance().clear(true);
    }

    //定位成功更新 privince
    @Override
    public void GPSSuccess(BDLocation location) {
        // A latitude of exactly 0.0 is taken as no fix and ignored.
        if (location != null && home_map != null) {
            if (location.getLatitude() != 0.0) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                //定义定位当地的区县代码
                areaCode = location.getAdCode();
                GlobalVariable.longitudeY = location.getLongitude();
                GlobalVariable.latitudeX = location.getLatitude();
                GlobalVariable.curProvince = location.getProvince();
                GlobalVariable.curCity = location.getCity();
                GlobalVariable.curArea = location.getDistrict();
                GlobalVariable.curAreaCode = location.getAdCode();
                System.out.println("citycode" + location.getCityCode());
                // Only the first fix that has a city changes the city, notices and, when no
                // default address is shown, the map. The animated pan ends in a reverse geocode,
                // which can fill the pickup card from this location.
                if (isFirstLoc && !StringUtils.isEmpty(location.getCity())) {
                    isFirstLoc = false;
                    GPSCity = location.getCity();
                    GlobalVariable.curCtity = location.getCity();
                    getCityNotice(areaCode);
                    if (!isDeafaltAdr) {
                        home_titleCity.setText(location.getCity());
                        home_mark.setVisibility(View.VISIBLE);
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                        baiduMap.animateMapStatus(update);
                        getWeather();
                    }
                }
            }
        }
    }

    /**
     * TakePhoto对onActivityResult的实现
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets the result first, so gallery and camera picks reach takeSuccess whatever
        // the request code.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the GPS request, for example from the settings screen, triggers a new
        // permission check and location request.
        if (requestCode == GPS_REQUEST_CODE) {
            checkGPSPermison(false);
        }
    }


    BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus status) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus status, int reason) {
            // While the map moves the pin shows its moving icon. A fallback reset to the resting
            // icon is scheduled 2000 ms later in case no finish event follows.
            handler.removeMessages(1005);
            home_mark.setImageResource(R.drawable.home_icon1);
            handler.sendEmptyMessageDelayed(1005, 2000);
            Log.e(TAG, "onMapStatusChangeStart: ");
        }

        @Override
        public void onMapStatusChange(MapStatus status) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            Log.e(TAG, "onMapStatusChangeFinish: ");
            // On finish the landing icon shows for 1120 ms, then the resting icon; the new centre
            // is reverse-geocoded, and geoCoderlistener decides whether to store it.
            handler.removeMessages(1005);
            home_mark.setImageResource(R.drawable.home_icon3);
            handler.sendEmptyMessageDelayed(1005, 1120);
            geocoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(status.target));
        }
    };

    BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // Cancels any pending reset and shows the resting pin once tiles are ready.
            handler.removeMessages(1005);
            home_mark.setImageResource(R.drawable.home_icon4);
        }
    };


    private void updataUserName(String newName) {
        // Popup reuse: the first creation also schedules an automatic dismiss after 2000 ms.
        // Reusing the popup shows it again only if it is not already up.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            if (!isShowing) {
                loadingPopupView.show();
            }
        }
        isShowing = true;

        // Signing chain: the request JSON and the current date are hashed with the API key into
        // api_secret, which goes into the request body. The reply comes back to onResponse under
        // the same path.
        String json = InputToJson.updataUserName(token, newName);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String upupdataUserNameJson = GetJson.updataUserName(token, newName, api_secret);
        NewsPagerProtocol.loadData(this, "/appIBuss/updBuName.do", upupdataUserNameJson, token, this);
    }


    /**
     * Every value is read into locals before any write, so writing the pickup keys cannot change
     * the values later copied into the delivery keys.
     */
    private void tiaohuan() {
        String songLatlng = SPUtils.getInstance().getString("songLatlng", "0.00");
        String songLongitude = SPUtils.getInstance().getString("songLongitude", "0.00");
        String songAdr = SPUtils.getInstance().getString("songAdr", "");
        String songAdrdetail = SPUtils.getInstance().getString("songAdrdetail", "");
        String reciverName = SPUtils.getInstance().getString("reciverName", "");
        String reciverPhone = SPUtils.getInstance().getString("reciverPhone", "");
        String songBranchP = SPUtils.getInstance().getString("songBranchP", "");
        String songAdrPicURl = SPUtils.getInstance().getString("songAdrPicURl", "");
        String quAdr = SPUtils.getInstance().getString("quAdr", "");
        String quAdrDetail = SPUtils.getInstance().getString("quAdrDetail", "");
        String reciverQuName = SPUtils.getInstance().getString("reciverQuName", "");
        String reciverQuPhone = SPUtils.getInstance().getString("reciverQuPhone", "");
        String quLatlng = SPUtils.getInstance().getString("quLatlng", "0.00");
        String quLongitude = SPUtils.getInstance().getString("quLongitude", "0.00");

        // Ticket flow: the image is cleared, the old delivery address becomes the pickup without a
        // contact, and the old pickup, with its contact, becomes the delivery.
        if (!StringUtils.isEmpty(songAdrPicURl)) {
            //小票流程交换后清空小票及取件人信息
            SPUtils.getInstance().put("songAdrPicURl", "");
            SPUtils.getInstance().put("quAdr", songAdr);
            SPUtils.getInstance().put("quLatlng", songLatlng);
            SPUtils.getInstance().put("quLongitude", songLongitude);
            SPUtils.getInstance().put("quAdrDetail", "");
            SPUtils.getInstance().put("reciverQuName", "");
            SPUtils.getInstance().put("reciverQuPhone", "");

            SPUtils.getInstance().put("songLatlng", quLatlng);
            SPUtils.getInstance().put("songLongitude", quLongitude);
            SPUtils.getInstance().put("songAdr", quAdr);
            SPUtils.getInstance().put("songAdrdetail", quAdrDetail);
            SPUtils.getInstance().put("reciverName", reciverQuName);
            SPUtils.getInstance().put("reciverPhone", reciverQuPhone);

            // Concatenation checks that both parts are empty: "" + "" is empty, while "A" + "" is
            // not.
            if (StringUtils.isEmpty(quAdr + quAdrDetail) && StringUtils.isEmpty(reciverQuName + reciverQuPhone)) {
                home_helpXiaTip.setVisibility(View.VISIBLE);
                home_helpXiaLay.setVisibility(View.GONE);
                home_helpXiaPhone.setText("");
                home_helpXiaAdr.setText("");
            } else {
                home_helpXiaTip.setVisibility(View.GONE);
                home_helpXiaLay.setVisibility(View.VISIBLE);
                home_helpXiaPhone.setText(reciverQuName + reciverQuPhone);
                home_helpXiaAdr.setText(quAdr + quAdrDetail);
            }

            home_helpShangTip.setVisibility(View.GONE);
            home_helpShangLay.setVisibility(View.VISIBLE);
            // After a ticket swap the pickup never has a contact, so its prompt is always shown.
            home_helpShangPhone.setText("请补充取货信息");
            home_helpShangAdr.setText(songAdr);
        } else {
            // Text flow: branch info is dropped and all six address fields change sides. Example:
            // pickup A with no contact and delivery B with name N, phone P become pickup B "NP"
            // and delivery A with the add-details prompt.
            SPUtils.getInstance().put("songBranchP", "");
            SPUtils.getInstance().put("quAdr", songAdr);
            SPUtils.getInstance().put("quLatlng", songLatlng);
            SPUtils.getInstance().put("quLongitude", songLongitude);
            SPUtils.getInstance().put("quAdrDetail", songAdrdetail);
            SPUtils.getInstance().put("reciverQuName", reciverName);
            SPUtils.getInstance().put("reciverQuPhone", reciverPhone);

            SPUtils.getInstance().put("songLatlng", quLatlng);
            SPUtils.getInstance().put("songLongitude", quLongitude);
            SPUtils.getInstance().put("songAdr", quAdr);
            SPUtils.getInstance().put("songAdrdetail", quAdrDetail);
            SPUtils.getInstance().put("reciverName", reciverQuName);
            SPUtils.getInstance().put("reciverPhone", reciverQuPhone);
            home_helpXiaImg.setVisibility(View.GONE);
            // An address without any contact gets the prompt; this case comes before the general
            // empty/filled choice below.
            if ((!StringUtils.isEmpty(quAdr) && StringUtils.isEmpty(reciverQuName + reciverQuPhone))) {
                home_helpXiaTip.setVisibility(View.GONE);
                home_helpXiaLay.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(token)) {
                    home_helpXiaPhone.setText("请先登录补充送货信息");
                } else {
                    home_helpXiaPhone.setText("请补充送货信息");
                }
                home_helpXiaAdr.setText(quAdr);
            } else {
                if (StringUtils.isEmpty(quAdr + quAdrDetail) && StringUtils.isEmpty(reciverQuName + reciverQuPhone)) {
                    home_helpXiaTip.setVisibility(View.VISIBLE);
                    home_helpXiaLay.setVisibility(View.GONE);
                    home_helpXiaPhone.setText("");
                    home_helpXiaAdr.setText("");
                } else {
                    home_helpXiaTip.setVisibility(View.GONE);
                    home_helpXiaLay.setVisibility(View.VISIBLE);
                    home_helpXiaPhone.setText(reciverQuName + reciverQuPhone);
                    home_helpXiaAdr.setText(quAdr + quAdrDetail);
                }

            }
            // Mirrors the delivery branch for the new pickup, using the old delivery values.
            if (!StringUtils.isEmpty(songAdr) && StringUtils.isEmpty(reciverName + reciverPhone)) {
                home_helpShangTip.setVisibility(View.GONE);
                home_helpShangLay.setVisibility(View.VISIBLE);
                home_helpShangAdr.setText(songAdr);
                if (StringUtils.isEmpty(token)) {
                    home_helpShangPhone.setText("请先登录补充取货信息");
                } else {
                    home_helpShangPhone.setText("请补充取货信息");
                }
            } else {

                if (StringUtils.isEmpty(songAdr + songAdrdetail) && StringUtils.isEmpty(reciverName + reciverPhone)) {
                    home_helpShangTip.setVisibility(View.VISIBLE);
                    home_helpShangLay.setVisibility(View.GONE);
                    home_helpShangPhone.setText("");
                    home_helpShangAdr.setText("");
                } else {
                    home_helpShangTip.setVisibility(View.GONE);
                    home_helpShangLay.setVisibility(View.VISIBLE);
                    home_helpShangPhone.setText(reciverName + reciverPhone);
                    home_helpShangAdr.setText(songAdr + songAdrdetail);
                }
            }
        }
    }

    private void getUserInfoData() {
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            if (!isShowing) {
                loadingPopupView.show();
                // Unlike updataUserName, this path also schedules the automatic dismiss when it
                // reuses the popup.
                handler.sendEmptyMessageDelayed(0,2000);
            }
        }
        isShowing = true;
        // The popup is shown before the token check, so when logged out it appears and is closed
        // only by the scheduled message 0.
        if (StringUtils.isEmpty(token)) {
            return;
        }
        String json = InputToJson.getShowActivityData(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appIBuss/showBussInfo.do",
                GetJson.getShowActivityData(token, api_secret), token, this);

    }

    private void getNewVersion() {
        String json = InputToJson.getNewVersionApk("1");
        // Sent without a token; the reply is handled in the newAppVer.do branch of onResponse.
        NewsPagerProtocol.loadData(this, "/appIUtil/newAppVer.do",
                GetJson.getNewVersionApk("1", ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), "", this);
    }

    /**
     * The code of the last notice request, passed on when the notice strip is tapped.
     */
    private String cityNotoceCode = "";

    private void getCityNotice(String areaCode) {
        // Saved before the login check, so the notice list gets the newest code even when no
        // request is sent.
        cityNotoceCode = areaCode;
        if (StringUtils.isEmpty(token)) {
            return;
        }
        String json = InputToJson.getCityNotice(token, 20, 1, areaCode);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appIBuss/vwCyNotice.do",
                GetJson.getCityNotice(token, 20, 1, areaCode, api_secret), token, this);
    }


    private void checkNewApk() {
        // Millisecond time of the last successful version check. Versions are checked at most once
        // per calendar day; otherwise the user info is loaded instead.
        String lastCheckApkTime = SPUtils.getInstance("apkInfo_buss").getString("lastCheckApkTime", "");
        if (StringUtils.isEmpty(lastCheckApkTime)) {
            getNewVersion();
        } else {
            boolean today = TimeUtils.isToday(Long.parseLong(lastCheckApkTime));
            if (!today) {
                getNewVersion();
            } else {
                getUserInfoData();
            }
        }
    }

    String TAG = "DSSDSFFF";
    //逆地理编码
    OnGetGeoCoderResultListener geoCoderlistener = new OnGetGeoCoderResultListener() {
        //地址 转为 纬度
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        //纬度 转为 地址
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Only successful results are used. A missing "default" key reads as "true" and also
            // blocks storing, so only code that has set "default" to something else lets the map
            // centre become the pickup.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (!SPUtils.getInstance().getString("default", "true").equals("true")) {
                    if (isNeedBaiduListnerInfo) {
                        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                            // The first nearby point's name becomes the address and its city the
                            // pickup city, while the coordinates come from the result's location.
                            String address = result.getPoiList().get(0).getName();
                            SPUtils.getInstance().put("quAdr", address);
                            SPUtils.getInstance().put("quLatlng", result.getLocation().latitude + "");
                            SPUtils.getInstance().put("quLongitude", result.getLocation().longitude + "");
                            SPUtils.getInstance().put("quCity", result.getPoiList().get(0).getCity());
                            SPUtils.getInstance().put("quCityCode", result.getAdcode() + "");
                            // No recentre (the map is already there), but the order check may run
                            // and the card stays visible.
                            setQuData(false, true, true);
                        } else {
                            // With no nearby point the address and coordinates are cleared, and
                            // the card asks for the address to be fetched again.
                            ToastUtils.showShort("暂无准确位置信息");
                            SPUtils.getInstance().put("quAdr", "");
                            SPUtils.getInstance().put("quLatlng", "");
                            SPUtils.getInstance().put("quLongitude", "");
                            setQuData(false, false, true);
                        }
                    }
                }
                // Reset after every successful result, so one false value blocks exactly one
                // result.
                isNeedBaiduListnerInfo = true;
            }
        }
    };


    /**
     * 获取默认取件地址
     */
    private void getDeafaltQuAdr() {
        // Skipped while the cards are swapped, so a server default cannot replace data the user
        // moved with the tabs.
        if (qusongState) {
            return;
        }

        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            if (!isShowing) {
                loadingPopupView.show();
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
        isShowing = true;

        // As in getUserInfoData, the popup is shown before the token check and cleared by the
        // scheduled dismiss.
        if (StringUtils.isEmpty(token)) {
            return;
        }
        String json = InputToJson.getCommonAdr(token, 1, 2);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appAddr/viewBsAddrList.do",
                GetJson.getCommonAdr(token, 1, 2, api_secret), token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
            isShowing = false;
        }
        switch (url) {
            // If the default address cannot be loaded, the map falls back to the user's GPS
            // location.
            case "/appAddr/viewBsAddrList.do":
                checkGPSPermison(true);
                break;
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
            isShowing = false;
        }
        // Every NewsPagerProtocol request returns here, and the request path chooses the branch.
        switch (url) {
            case "/appIBuss/showBussInfo.do":
                UserInfoBean userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                if (userInfoBean.getResultCode().equals("01")) {
                    String ckAppVer = userInfoBean.getData().getCkAppVer();
                    if (!StringUtils.isEmpty(userInfoBean.getData().getYkfUrl())) {
                        SPUtils.getInstance("user").put("service_url", userInfoBean.getData().getYkfUrl());
                    }
                    // A change in ckAppVer starts a version check even on a day that was already
                    // checked; the new value is then saved for the next comparison.
                    String lasttime = SPUtils.getInstance("apkInfo_buss").getString("ckAppVer", "");
                    if (ckAppVer != null) {
                        if (!lasttime.equals(ckAppVer)) {
                            getNewVersion();
                        }
                    }
                    SPUtils.getInstance("apkInfo_buss").put("ckAppVer", ckAppVer);
                    if (!StringUtils.isEmpty(userInfoBean.getData().getTxUrl()) && ActivityUtils.isActivityAlive(this)) {
                        //头像展示
                        Glide.with(this).load(userInfoBean.getData().getTxUrl())
                                .apply(new RequestOptions().placeholder(R.mipmap.defaultheadcirclepic))
                                .into(userImg);
                        userImg_noUp.setVisibility(View.GONE);
                    } else {
                        userImg_noUp.setVisibility(View.VISIBLE);
                    }
                    if (!StringUtils.isEmpty(userInfoBean.getData().getPhoneNumber())) {
                        String phoneNumber = userInfoBean.getData().getPhoneNumber();
                        if (phoneNumber.length() > 8) {
                            // Masking example: "13812345678" shows as "138****5678". Numbers of 8
                            // characters or fewer leave the label as it was.
                            userPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length()));
                        }
                    }

                    if (!StringUtils.isEmpty(userInfoBean.getData().getBuName())) {
                        user.setText(userInfoBean.getData().getBuName());
                        user.setTextColor(getResources().getColor(R.color.text_333333));
                    } else {
                        user.setText("添加昵称");
                        user.setTextColor(getResources().getColor(R.color.text_999999));
                    }
                    if (!StringUtils.isEmpty(userInfoBean.getData().getIsSetPayPwd())) {
                        if (userInfoBean.getData().getIsSetPayPwd().equals("Y")) {
                            SPUtils.getInstance("user").put("isSetpayPsw", userInfoBean.getData().getIsSetPayPwd());
                        }
                    }
                    // Missing counts count as 0; for example "3" and "2" give "进行中：5".
                    int dqNum = StringUtils.isEmpty(userInfoBean.getData().getDqNum()) ? 0 : Integer.parseInt(userInfoBean.getData().getDqNum());
                    int psNum = StringUtils.isEmpty(userInfoBean.getData().getPsNum()) ? 0 : Integer.parseInt(userInfoBean.getData().getPsNum());
                    int total = dqNum + psNum;
                    home_willTake.setText("进行中：" + total);

                    if (userInfoBean.getData().getNoRdMessNum() > 0) {
                        home_mesNoRed.setVisibility(View.VISIBLE);
                        home_mesNoRed.setText(userInfoBean.getData().getNoRdMessNum() + "");
                    } else {
                        home_mesNoRed.setVisibility(View.GONE);
                    }
                    // The store-promotion entry is visible only when dqNum is exactly "1".
                    if (!StringUtils.isEmpty(userInfoBean.getData().getDqNum())) {
                        if (userInfoBean.getData().getDqNum().equals("1")) {
                            home_shopSpread.setVisibility(View.VISIBLE);
                        } else {
                            home_shopSpread.setVisibility(View.GONE);
                        }
                    } else {
                        home_shopSpread.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(userInfoBean.getMessage());
                }
                break;
            case "/appIUtil/newAppVer.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // A refusal comes without data: it reads as empty, and the else below goes on.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    String majorVerNo = data.optString("majorVerNo");
                    String minorVerNo = data.optString("minorVerNo");
                    String revisionNo = data.optString("revisionNo");
                    String dUrl = data.optString("dUrl");
                    String upGrade = data.optString("upGrade");
                    String comment = data.optString("comment");
                    // Only a successful check records its time, so a failed one is retried on the
                    // next resume.
                    if (resultCode.equals("01")) {
                        SPUtils.getInstance("apkInfo_buss").put("lastCheckApkTime", TimeUtils.getNowMills() + "");
                        boolean checkis = checkis(AppUtils.getAppVersionName(), majorVerNo, minorVerNo, revisionNo);
                        if (checkis) {
                            // "Y" goes through updataAPK, whose listener shows the dialog again
                            // when the user tries to skip; any other value offers an optional
                            // download.
                            if (upGrade.equals("Y")) {
                                updataAPK(dUrl, comment);
                            } else {
                                AllenVersionChecker
                                        .getInstance()
                                        .downloadOnly(
                                                UIData.create()
                                                        .setDownloadUrl(dUrl)
                                                        .setTitle("有新版本")
                                                        .setContent(comment)
                                        ).setForceRedownload(true)

                                        .executeMission(this);
                            }
                        } else {
                            // No update needed, so the user info is loaded here instead of by
                            // checkNewApk.
                            getUserInfoData();
                        }
                    } else {
                        getUserInfoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIBuss/updBuName.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")) {
                        // An empty newName leaves the label text alone, though it still gets the
                        // normal colour.
                        if (!StringUtils.isEmpty(newName)) {
                            user.setText(newName);
                        }
                        user.setTextColor(getResources().getColor(R.color.text_333333));
                        ToastUtils.showShort("设置成功");
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appIBuss/vwCyNotice.do":
                MarqueeViewData marqueeViewData = new Gson().fromJson(response, MarqueeViewData.class);
                // A failure hides the strip and shows a text asking the user to refresh the
                // location.
                if (!marqueeViewData.getResultCode().equals("01")) {
                    home_xmarTip.setVisibility(View.VISIBLE);
                    home_xmarTipNum.setVisibility(View.GONE);
                    home_xmar.setVisibility(View.GONE);
                    home_xmarTip.setText("获取失败,请刷新位置获取");
                    return;
                }
                if (marqueeViewData.getData().getTmList().size() > 0) {
                    home_xmarTipNum.setVisibility(View.VISIBLE);
                    home_xmarTip.setVisibility(View.GONE);
                    home_xmar.setVisibility(View.VISIBLE);
                    marqueeViewAdapter.setData(marqueeViewData.getData().getTmList());
                } else {
                    home_xmar.setVisibility(View.GONE);
                    home_xmarTipNum.setVisibility(View.GONE);
                    home_xmarTip.setVisibility(View.VISIBLE);
                    home_xmarTip.setText("当前暂无公告");
                }
                break;
            case "/appAddr/viewBsAddrList.do":
                CommonAdrBean commonAdrBean = new Gson().fromJson(response, CommonAdrBean.class);
                // Only a first entry marked "Y" whose coordinates contain a comma is used;
                // anything else falls back to GPS.
                if (commonAdrBean.getResultCode().equals("01")) {
                    if (commonAdrBean.getData().getAddrList().size() > 0) {
                        if (commonAdrBean.getData().getAddrList().get(0).getDefalutFlag().equals("Y")
                                && commonAdrBean.getData().getAddrList().get(0).getAddrXy().contains(",")) {
                            // Example: "Road 1,Bldg 2,Room 3" gives quAdr "Road 1" and detail
                            // "Bldg 2,Room 3", because the limit of 2 keeps later commas in the
                            // detail.
                            if (commonAdrBean.getData().getAddrList().get(0).getAddrName().contains(",")) {
                                String[] split = commonAdrBean.getData().getAddrList().get(0).getAddrName().split(",");
                                quAdr = commonAdrBean.getData().getAddrList().get(0).getAddrName().split(",")[0];
                                if (split.length > 1) {
                                    quAdrDetail = commonAdrBean.getData().getAddrList().get(0).getAddrName().split(",", 2)[1];
                                } else {
                                    quAdrDetail = "";
                                }
                            } else {
                                quAdr = commonAdrBean.getData().getAddrList().get(0).getAddrName();
                                quAdrDetail = "";
                            }
                            reciverQuName = commonAdrBean.getData().getAddrList().get(0).getUserName();
                            reciverQuPhone = commonAdrBean.getData().getAddrList().get(0).getPhoneNumber();
                            // The part of addrXy before the comma goes into quLatlng and the part
                            // after it into quLongitude, the order setGPS receives them in.
                            quLatlng = commonAdrBean.getData().getAddrList().get(0).getAddrXy().split(",")[0];
                            quLongitude = commonAdrBean.getData().getAddrList().get(0).getAddrXy().split(",")[1];
                            home_helpShangAdr.setText(commonAdrBean.getData().getAddrList().get(0).getAddrName());
                            home_titleCity.setText(commonAdrBean.getData().getAddrList().get(0).getCityName());
                            home_helpShangPhone.setText(reciverQuName + "  " + reciverQuPhone);
                            // isDeafaltAdr stops the first GPS fix from moving the map away from
                            // this address.
                            qusongState = false;
                            isDeafaltAdr = true;
                            GlobalVariable.curCtity = commonAdrBean.getData().getAddrList().get(0).getCityName();
                            MapUtils.setGPS(Double.parseDouble(quLatlng), Double.parseDouble(quLongitude), baiduMap);
                            SPUtils.getInstance().put("quAdr", quAdr);
                            SPUtils.getInstance().put("quAdrDetail", quAdrDetail);
                            SPUtils.getInstance().put("reciverQuName", reciverQuName);
                            SPUtils.getInstance().put("reciverQuPhone", reciverQuPhone);
                            SPUtils.getInstance().put("quLatlng", quLatlng);
                            SPUtils.getInstance().put("quLongitude", quLongitude);
                            SPUtils.getInstance().put("quCity", commonAdrBean.getData().getAddrList().get(0).getCityName());
                            SPUtils.getInstance().put("quCityCode", commonAdrBean.getData().getAddrList().get(0).getCityCode());
                            // "true" makes geoCoderlistener ignore later map pans, so they cannot
                            // overwrite the default address.
                            SPUtils.getInstance().put("default", "true");
                            getCityNotice(commonAdrBean.getData().getAddrList().get(0).getCityCode());
                            getWeather();
                            // Recentres after one second and then tries to open order
                            // confirmation.
                            setQuData(true, true, false);
                        } else {
                            // Fallback: a new GPS fix is requested and all pickup keys are
                            // cleared. Setting "default" to empty lets the next reverse geocode of
                            // the map centre fill the pickup.
                            isDeafaltAdr = false;
                            isDeafaltFirst = true;
                            isFirstLoc = true;
                            checkGPSPermison(true);
                            SPUtils.getInstance().put("quAdr", "");
                            SPUtils.getInstance().put("quAdrDetail", "");
                            SPUtils.getInstance().put("reciverQuName", "");
                            SPUtils.getInstance().put("reciverQuPhone", "");
                            SPUtils.getInstance().put("quLatlng", "");
                            SPUtils.getInstance().put("quLongitude", "");
                            SPUtils.getInstance().put("default", "");
                            quLatlng = "";
                            quLongitude = "";
                            quAdr = "";
                            quAdrDetail = "";
                            reciverQuName = "";
                            reciverQuPhone = "";
                            home_helpShangAdr.setText("");
                            home_helpShangPhone.setText("");

                            home_helpShangTip.setVisibility(View.VISIBLE);
                            home_helpShangLay.setVisibility(View.GONE);

                        }
                    } else {
                        isDeafaltAdr = false;
                        isDeafaltFirst = true;
                        isFirstLoc = true;
                        checkGPSPermison(true);

                        SPUtils.getInstance().put("quAdr", "");
                        SPUtils.getInstance().put("quAdrDetail", "");
                        SPUtils.getInstance().put("reciverQuName", "");
                        SPUtils.getInstance().put("reciverQuPhone", "");
                        SPUtils.getInstance().put("quLatlng", "");
                        SPUtils.getInstance().put("quLongitude", "");
                        SPUtils.getInstance().put("default", "");
                        quLatlng = "";
                        quLongitude = "";
                        quAdr = "";
                        quAdrDetail = "";
                        reciverQuName = "";
                        reciverQuPhone = "";
                        home_helpShangAdr.setText("");
                        home_helpShangPhone.setText("");

                        home_helpShangTip.setVisibility(View.VISIBLE);
                        home_helpShangLay.setVisibility(View.GONE);

                    }
                    // Whatever the result, the tabs are drawn in the delivery-tab state that
                    // qusongState false stands for.
                    home_helpSong.setTextColor(Color.parseColor("#309BF7"));
                    home_helpSong_line.setVisibility(View.VISIBLE);
                    home_helpQu_line.setVisibility(View.INVISIBLE);
                    home_helpQu.setTextColor(Color.parseColor("#999999"));
                } else {
                    ToastUtils.showShort(commonAdrBean.getMessage());
                }
                break;

        }
    }

    /**
     * Checks the four coordinates in turn (pickup latitude, pickup longitude, delivery longitude,
     * delivery latitude). Empty, "0.0" and "0.00" fail, and the first failure shows its toast and
     * returns false.
     */
    private boolean checkLL(String quLatlng, String quLongitude, String songLatlng, String songLongitude) {
        if (!StringUtils.isEmpty(quLatlng)) {
            if (!quLatlng.equals("0.0") && !quLatlng.equals("0.00")) {
            } else {
                ToastUtils.showShort("取货地址异常，请重新选择");
                return false;
            }
        } else {
            ToastUtils.showShort("取货地址异常，请重新选择");
            return false;
        }

        if (!StringUtils.isEmpty(quLongitude)) {
            if (!quLongitude.equals("0.0") && !quLongitude.equals("0.00")) {
            } else {
                ToastUtils.showShort("取货地址异常，请重新选择");
                return false;
            }
        } else {
            ToastUtils.showShort("取货地址异常，请重新选择");
            return false;
        }

        if (!StringUtils.isEmpty(songLongitude)) {
            if (!songLongitude.equals("0.0") && !songLongitude.equals("0.00")) {
            } else {
                ToastUtils.showShort("收货地址异常，请重新选择");
                return false;
            }
        } else {
            ToastUtils.showShort("收货地址异常，请重新选择");
            return false;
        }

        if (!StringUtils.isEmpty(songLatlng)) {
            if (!songLatlng.equals("0.0") && !songLatlng.equals("0.00")) {
            } else {
                ToastUtils.showShort("收货地址异常，请重新选择");
                return false;
            }
        } else {
            ToastUtils.showShort("收货地址异常，请重新选择");
            return false;
        }
        return true;

    }

    /**
     * A two-level picker over provinces and citys; the third index is ignored.
     */
    private void showPickerView() {// 弹出选择器
        //条件选择器
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String cityName = citys.get(options1).get(option2);
                // Another city is found by a suggestion search using its own name; the listener
                // pans to the first result, and the pan's reverse geocode can then fill the
                // pickup. Choosing the GPS city asks for a fresh fix instead.
                if (!GPSCity.equals(cityName)) {
                    home_mark.setVisibility(View.VISIBLE);
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .city(cityName)
                            .keyword(cityName));
                } else {
                    isFirstLoc = true;
                    checkGPSPermison(true);
                    home_mark.setVisibility(View.VISIBLE);
                }
                // Title, global city and weather change at once, before the search or fix returns;
                // getWeather reads the title this line sets.
                GlobalVariable.curCtity = cityName;
                home_titleCity.setText(cityName);
                getWeather();
            }
        })
                .setTitleText("城市选择")
                .setLineSpacingMultiplier(1.9f)
                .setTitleColor(getResources().getColor(R.color.text_333333))
                .setDividerColor(getResources().getColor(R.color.line2))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.text_333333))//设置选中项的颜色
                .setCancelColor(getResources().getColor(R.color.text_333333))
                .setSubmitColor(Color.parseColor("#378AFA"))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(16)
                .setTitleSize(16)
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
        // The two lists must line up index by index; a province with no cities gives an empty
        // second column.
        pvCustomOptions.setPicker(provinces, citys);//二级选择器
        pvCustomOptions.show();
    }

    private void initJsonData() {//解析数据

        // Reads area.json from assets; the province and city lists are filled once per activity
        // creation.
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");//获取assets目录下的json文件数据

        AreaDataBean addressBookBean = new Gson().fromJson(JsonData, AreaDataBean.class);

        for (int i = 0; i < addressBookBean.getProvinceList().size(); i++) {//遍历省份
            provinces.add(addressBookBean.getProvinceList().get(i).getProvinceName());//添加省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> districtList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < addressBookBean.getProvinceList().get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = addressBookBean.getProvinceList().get(i).getCityList().get(c).getCityName();
                cityList.add(cityName);//添加城市
                districtList.add(new ArrayList<>());
            }
            citys.add(cityList);//添加城市列表

        }

    }

    /**
     * @return 拍照图片保存的Uri
     */
    private Uri getImageUri() {
        // A new timestamped JPEG path under external storage for each camera capture; missing
        // parent folders are created first.
        File file = new File(
                Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        return Uri.fromFile(file);
    }

    @Override
    public void takeSuccess(TResult result) {
        String originalPath = result.getImage().getOriginalPath();

        // An empty path is ignored. Files larger than GlobalVariable.HEADIMG_SIZE_LIMIIT are
        // shrunk before upload, and smaller ones are sent as they are.
        if (!StringUtils.isEmpty(originalPath)) {
            File file = new File(originalPath);
            if (file.length() > GlobalVariable.HEADIMG_SIZE_LIMIIT) {
                comPress(originalPath);
            } else {
                updataUserImg(file);
            }
        }
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    private void comPress(String path) {
        // A logged-out user is sent to login before any work starts.
        if (StringUtils.isEmpty(token)) {
            ActivityUtils.startActivity(new Intent(this, LoginPhoneActivity.class));
            return;
        }

        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loadingText(this, "压缩上传中,请等待...");
        } else {
            loadingPopupView.show();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, so no pixel data is loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        File file = null;
        // The shorter side is capped at 200 and the longer one scaled to match: 3000×4000 (w×h)
        // gives 200×266, and 3000×2000 gives 300×200.
        if (outHeight > outWidth) {
            file = press(new File(path), 200, outHeight * 200 / outWidth);
        } else {
            file = press(new File(path), outWidth * 200 / outHeight, 200);
        }
        // If compression returns no file, nothing is uploaded.
        if (file != null) {
            updataUserImg(file);
        }

    }

    String pathee = "";

    private File press(File file, int maxWidth, int maxHeight) {
        String fileName = TimeUtils.getNowMills() + "";
        // The output is named by the current millisecond and written to Utils.getPath(); the same
        // name is passed to the compressor.
        pathee = Utils.getPath() + fileName + ".jpeg";

        return new CompressHelper.Builder(this)
                .setMaxWidth(maxWidth)  /*图片的压缩后最大分辨率*/
                .setMaxHeight(maxHeight) /*图片的压缩后最大分辨率*/
                .setQuality(100)  /*压缩质量 选项*/
                .setCompressFormat(Bitmap.CompressFormat.JPEG)/*压缩格式*/
                .setDestinationDirectoryPath(Utils.getPath())  /*压缩后的图片要放置的路径*/
                .setFileName(fileName + "") /*压缩后的文件名 */
                .build()
                .compressToFile(file);
    }


    /**
     * 通过此方法转存拍照保存的图片
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        // TakePhoto saves its own state first so a pending capture survives the activity being
        // rebuilt.
        getTakePhoto().onSaveInstanceState(state);
        super.onSaveInstanceState(state);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Wrapped by TakePhotoInvocationHandler, so its calls pass through invoke for permission
        // checks before they run.
        if (takePhoto == null) {
            takePhoto =
                    (TakePhoto)
                            TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // When the check must wait for the user, the call is kept in invokeParam so
        // handlePermissionsResult can finish it after the permission reply.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public void getLoacation() {
        // Reached through HomeActivityPermissionsDispatcher; fixes come back to GPSSuccess and
        // GPSFail.
        LocationUtil.getLocation(this, 5 * 1000).start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        home_map.onPause();
    }

    private void updataUserImg(File file) {
        // Multipart upload with the token sent both as a header and as a form field; this callback
        // handles the reply directly instead of going through onResponse.
        OkHttpUtils.post()
                .addFile("file", "userImg.jpg", file)
                .addHeader("access_token", token)
                .addParams("token", token)
                .url(ConstNumbers.URL.IP + "/appIBuss/uldTxImg.do")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        // Both outcomes empty the same image folder under external storage after
                        // the request ends.
                        FileUtils.deleteAllInDir(Environment.getExternalStorageDirectory() + "/jisong/image/");
                        ToastUtils.showLong("上传失败，请重新上传");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        FileUtils.deleteAllInDir(Environment.getExternalStorageDirectory() + "/jisong/image/");
                        UpdataUserImgBean updataUserImgBean = new Gson().fromJson(response, UpdataUserImgBean.class);
                        if (updataUserImgBean.getResultCode().equals("01")) {
                            ToastUtils.showShort("头像修改成功");
                            // The returned URL is loaded with caching off so the new avatar shows
                            // even if the URL did not change.
                            Glide.with(HomeActivity.this).load(updataUserImgBean.getData().getTxUrl())
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .placeholder(R.mipmap.defaultheadcirclepic))
                                    .into(userImg);
                        } else {
                            ToastUtils.showShort(updataUserImgBean.getMessage());
                        }
                    }
                });
    }

    private void getWeather() {
        // The city comes from the title text, so callers must set the title before calling this.
        String titleText = home_titleCity.getText().toString();
        String url = ConstNumbers.URL.WEATHER + "?location=" + titleText + "&output=json&ak=YOUR_BAIDU_AK";
        OkHttpUtils.post().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WeatherBean weatherBean = new Gson().fromJson(response, WeatherBean.class);
                        if (weatherBean.getStatus().equals("success")) {
                            // Needs at least two forecast entries: the icon and weather text come
                            // from index 1, and the date, wind and temperature from index 0.
                            if (weatherBean.getResults().size() > 0 && weatherBean.getResults().get(0).getWeather_data().size() > 1) {
                                //weather_data中 index 1 的图标和天气
                                String dayPictureUrl = weatherBean.getResults().get(0).getWeather_data().get(1).getDayPictureUrl();
                                String weather = weatherBean.getResults().get(0).getWeather_data().get(1).getWeather();
                                //weather_data中 index 0 的日期、风力和温度
                                String date = weatherBean.getResults().get(0).getWeather_data().get(0).getDate();
                                String wind = weatherBean.getResults().get(0).getWeather_data().get(0).getWind();
                                String temperature = weatherBean.getResults().get(0).getWeather_data().get(0).getTemperature();
                                Glide.with(HomeActivity.this).load(dayPictureUrl).apply(new RequestOptions()
                                        .placeholder(R.mipmap.defaultf_icon)
                                ).into(wether_icon);

                                // The text views are looked up each time a response arrives
                                // instead of being kept in fields.
                                MyTextView home_wethertext2 = findViewById(R.id.home_wethertext2);
                                MyTextView home_wethertext1 = findViewById(R.id.home_wethertext1);
                                MyTextView wether_text = findViewById(R.id.wether_text);
                                wether_text.setText(weather);
                                home_wethertext1.setText(date + "  " + wind + "  " + temperature);
                                if (weatherBean.getResults().get(0).getIndex().size() > 0) {
                                    home_wethertext2.setVisibility(View.VISIBLE);
                                    home_wethertext2.setText(weatherBean.getResults().get(0).getIndex().get(0).getDes());
                                } else {
                                    home_wethertext2.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    private void checkGPSPermison(boolean isfrist) {
        // Does nothing while the denied-permission dialog is waiting for an answer.
        if (!isNoPermisDialog) {
            return;
        }
        HomeActivityPermissionsDispatcher.getLoacationWithPermissionCheck(this);
    }

    public void noLocation() {
        if (permDialog != null && permDialog.isShowing()) {
            return;
        }
        // The flag stays false until either dialog button is pressed, which stops repeated
        // location requests from reopening the prompt.
        isNoPermisDialog = false;
        permDialog = DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 goes to the location dispatcher; every other code is treated as a
        // TakePhoto permission reply.
        if (requestCode == 1) {
            HomeActivityPermissionsDispatcher.onRequestPermissionsResult(HomeActivity.this, requestCode, grantResults);
        } else {
            PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a second press 600 ms after the first is within 1000 ms, so the home screen
            // opens. The activity is not finished, and the key is always consumed.
            if ((System.currentTimeMillis() - mExitTime) > 1000) {
                Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Notices scroll only while the screen is visible, starting and stopping with onStart and
        // onStop.
        home_xmar.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        home_xmar.stopFlipping();
    }

    @Override
    public void onCancel(int id) {
        // Id 2001 is the location dialog from noLocation, and both of its buttons re-enable
        // permission checks; id 12 is the overlay-permission dialog.
        switch (id) {
            case 12:
                GlobalVariable.isApplyOverWindowPermision = false;
                break;
            case 2001:
                isNoPermisDialog = true;
                break;
        }
    }

    @Override
    public void onConfirm(int id) {
        switch (id) {
            case 12:
                //申请悬浮窗权限
                Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                overlay.setData(Uri.parse("package:" + getPackageName()));
                startActivity(overlay);
                break;
            case 2001:
                isNoPermisDialog = true;
                PermissionUtils.toAppSetting(this);
                break;
        }
    }

    @Override
    public void GPSFail(BDLocation location) {

    }

    private void updataAPK(String dUrl, String comment) {
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(dUrl).setTitle("有新版本").setContent(comment))
                // 是否强制重新下载APk,
                .setForceRedownload(true).setForceUpdateListener(new ForceUpdateListener() {
            @Override
            public void onShouldForceUpdate() {
                // Calling itself again shows the download dialog again each time the user tries to
                // skip a required update.
                updataAPK(dUrl, comment);
            }
        })
                .executeMission(HomeActivity.this);
    }

    private boolean checkis(String localVersion, String majorVerNo, String minorVerNo, String revisionNo) {
        // Compares the local version with the server's three parts in order. Example: local
        // "2.3.1" against 2, 4, 0 has equal majors and 3 < 4, so it returns true; equal versions
        // return false. Any empty server part returns false.
        String[] split = localVersion.split("\\.");
        String majorVerNobase = split[0];
        String minorVerNobase = split[1];
        String revisionNobase = split[2];
        if (StringUtils.isEmpty(majorVerNo)) {
            return false;
        }
        if (StringUtils.isEmpty(minorVerNo)) {
            return false;
        }
        if (StringUtils.isEmpty(revisionNo)) {
            return false;
        }

        if (Integer.parseInt(majorVerNobase) > Integer.parseInt(majorVerNo)) {
            return false;
        } else {
            if (Integer.parseInt(majorVerNobase) < Integer.parseInt(majorVerNo)) {
                return true;
            } else {
                if (Integer.parseInt(minorVerNobase) > Integer.parseInt(minorVerNo)) {
                    return false;
                } else if (Integer.parseInt(minorVerNobase) < Integer.parseInt(minorVerNo)) {
                    return true;
                } else {
                    if (Integer.parseInt(revisionNobase) > Integer.parseInt(revisionNo)) {
                        return false;
                    } else {
                        if (Integer.parseInt(revisionNobase) < Integer.parseInt(revisionNo)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
    }

    private boolean isRestart = false;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Marks that the system saved persistent state; onResume uses it once through loginInit.
        isRestart = true;
    }

    private SuggestionSearch mSuggestionSearch;

    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

        // 获取在线建议检索结果
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // Only the first suggestion is used. Panning to it ends in a reverse geocode that may
            // update the pickup card.
            List<SuggestionResult.SuggestionInfo> suggest = res.getAllSuggestions();
            if (suggest != null && suggest.size() > 0) {
                //显示第一个地址
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(suggest.get(0).getPt());
                baiduMap.animateMapStatus(update);
            }
        }

    };

}
