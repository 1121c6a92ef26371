/*
 * Sets up process-wide state when the app starts. It keeps static handles to the Application and
 * its context, and switches push and map SDK consent off. Those SDKs are enabled and initialized
 * again only when the "isFirstStart" value in the "start" preferences is non-empty, which
 * WelcomeActivity writes after the user agrees. Fresco is initialized on every start, whatever the
 * consent state.
 */
package com.dradelio.hjbus;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.android.xselector.XSelector;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate and null before it; WelcomeActivity passes this context to the SDKs when
     * consent is given later in the same process.
     */
    private static Context mAppContext;
    private static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();

        mApplication = this;
        mAppContext = getApplicationContext();

        GlobalVariable.isApplyOverWindowPermision = true;

        // Consent is first switched off for both SDKs, so on a fresh install nothing is enabled
        // until the branch below or WelcomeActivity turns it on.
        SDKInitializer.setAgreePrivacy(getAppContext(), false);
        JCollectionAuth.setAuth(MyApplication.this, false);

        //已同意隐私政策时才初始化第三方 SDK
        String isFirstStart = SPUtils.getInstance("start").getString("isFirstStart");
        if (!StringUtils.isEmpty(isFirstStart)) {
            //极光推送
            JCollectionAuth.setAuth(MyApplication.this, true);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(MyApplication.this);

            // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
            SDKInitializer.setAgreePrivacy(getAppContext(), true);
            try {
                SDKInitializer.initialize(getAppContext());
                SDKInitializer.setCoordType(CoordType.BD09LL);
            } catch (BaiduMapSDKException e) {
            }
            // 初始化 XSelector
            XSelector.init(this);
        }

        //图片加载
        Fresco.initialize(this);
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static Application getApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
