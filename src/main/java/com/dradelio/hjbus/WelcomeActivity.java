/*
 * Splash screen that routes on whether privacy consent was stored. When the "isFirstStart" value
 * is present, it starts location and posts GO_HOME to mHandler after a 3-second delay. Otherwise
 * it shows a consent dialog; refusing it opens a second PrivateDialog whose choices are agree or
 * exit. Agreeing in either dialog enables and initializes the push and map SDKs and XSelector,
 * stores "No" under the key, and posts GO_GUIDE. The handler opens the target screen and finishes
 * this one, and onDestroy drops any pending message.
 */
package com.dradelio.hjbus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.android.xselector.XSelector;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.map.LocationUtil;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.view.PrivateDialog;

import pl.droidsonroids.gif.GifImageView;

/**
 * 启动页
 */
public class WelcomeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Splash image; it is swapped to wel_add once consent is given and stays up during the
     * 3-second wait before the guide.
     */
    private GifImageView welcome_ad;
    /**
     * Delay in milliseconds between posting GO_HOME or GO_GUIDE and handling it, so the splash
     * stays visible for 3 s.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1002;

    /**
     * Consent dialog built by getTencent; once it is non-null, a repeat call returns early instead
     * of stacking a second dialog.
     */
    private Dialog mdialog;

    /**
     * Each message opens the next screen and then finishes the splash, so Back from that screen
     * does not return here.
     */
    private Handler mHandler = new Handler()

    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GO_HOME: {//去主页面
                    ActivityUtils.startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                    finish();
                    break;
                }

                case GO_GUIDE: {//去引导页
                    ActivityUtils.startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher tap while this task already holds other activities can start the splash on
        // top of them; it then finishes at once so the existing screens show instead of restarting
        // the flow.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        welcome_ad = findViewById(R.id.welcome_ad);

        initView();
    }

    /**
     * The key is empty only before the user has agreed. Agreeing writes "No", so later launches
     * take the home branch: fresh install → dialog → agree → guide after 3 s; next launch → home
     * after 3 s.
     */
    protected void initView() {
        //是否已同意过隐私政策
        String isFirstStart = SPUtils.getInstance("start").getString("isFirstStart");
        if (StringUtils.isEmpty(isFirstStart)) {
            //第一次启动
            getTencent(this);
        } else {
            // Starts a location request without waiting for its result; the home screen is
            // scheduled either way.
            LocationUtil.getLocation(null, 0).start();// 每次开启定位 完成以后进行获取
            mHandler.sendEmptyMessageDelayed(GO_HOME,SPLASH_DELAY_MILLIS);//启动主页面
        }
    }

    /**
     * 先弹框同意隐私政策的
     *
     * @param context
     */
    private void getTencent(Context context) {
        if (mdialog != null) {
            return;
        }
        // Neither Back nor an outside tap closes it, so the user has to press one of its buttons.
        mdialog = new Dialog(context, R.style.custom_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tencent, null);
        mdialog.setContentView(contentView);
        mdialog.setCancelable(false);
        mdialog.setCanceledOnTouchOutside(false);
        TextView yinsi = (TextView) contentView.findViewById(R.id.yinsi);
        TextView yonghu = (TextView) contentView.findViewById(R.id.yonghu);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        mdialog.show();

        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私声明");
                intent.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                ActivityUtils.startActivity(intent);
            }
        });

        yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                intent.putExtra("title", "个人信息保护声明");
                intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                ActivityUtils.startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing does not exit directly: the first dialog closes and a second one asks
                // again, with agree or exit.
                mdialog.dismiss();
                secondPrivatDialog();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the default SPUtils store, not the "start" store, so the consent key
                // written below is kept.
                SPUtils.getInstance().clear();

                //初始化jpush
                JCollectionAuth.setAuth(MyApplication.getAppContext(), true);
                JPushInterface.setDebugMode(true);
                JPushInterface.init(MyApplication.getAppContext());

                SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(), true);//修改为true
                try {
                    SDKInitializer.initialize(MyApplication.getAppContext());
                    SDKInitializer.setCoordType(CoordType.BD09LL);
                } catch (BaiduMapSDKException e) {
                }

                // 初始化 XSelector
                XSelector.init(MyApplication.getApplication());

                // 第一次进入程序之后，修改SharedPreferences的值
                SPUtils.getInstance("start").put("isFirstStart", "No");
                welcome_ad.setImageResource(R.drawable.wel_add);
                mdialog.dismiss();
                // GO_GUIDE rather than GO_HOME because this is the first agreement; the 3 s delay
                // keeps the wel_add image on screen.
                mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);//启动引导页
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending GO_HOME or GO_GUIDE, so a splash left by Back does not open the next
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 二次确认
     */
    private void secondPrivatDialog() {
        // PrivateDialog is reached through getInstace; its message is left empty and its two
        // buttons read agree and exit app.
        PrivateDialog.getInstace()
                .message("")
                .sure("同意")
                .cancle("退出应用")
                .setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
                    @Override
                    public void cancleClick() {
                        // Declining here exits the whole app without storing consent, so the next
                        // launch asks again.
                        AppUtils.exitApp();
                    }

                    @Override
                    public void sureClick() {
                        // Same consent steps as the first dialog's confirm, with the map SDK set
                        // up before push; the stored key and the GO_GUIDE route are the same.
                        SPUtils.getInstance().clear();
                        SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(), true);
                        try {
                            SDKInitializer.initialize(MyApplication.getAppContext());
                            SDKInitializer.setCoordType(CoordType.BD09LL);
                        } catch (BaiduMapSDKException e) {
                        }

                        // 初始化 XSelector
                        XSelector.init(MyApplication.getApplication());
                        //初始化jpush
                        JCollectionAuth.setAuth(MyApplication.getAppContext(), true);
                        JPushInterface.setDebugMode(true);
                        JPushInterface.init(MyApplication.getAppContext());
                        // 第一次进入程序之后，修改SharedPreferences的值
                        SPUtils.getInstance("start").put("isFirstStart", "No");
                        welcome_ad.setImageResource(R.drawable.wel_add);
                        mdialog.dismiss();
                        mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);//启动引导页
                    }

                    @Override
                    public void userClick() {
                        // The two link handlers open the same WebActivity pages as the first
                        // dialog's text links.
                        Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                        intent.putExtra("title", "个人信息保护声明");
                        intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                        ActivityUtils.startActivity(intent);
                    }

                    @Override
                    public void termsClick() {
                        Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                        intent.putExtra("title", "隐私声明");
                        intent.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                        ActivityUtils.startActivity(intent);
                    }
                }).create(this);
    }
}
