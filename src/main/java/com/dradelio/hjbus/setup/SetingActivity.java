/*
 * Settings screen that mirrors stored preferences onto three switches and a pay-password label,
 * writes switch changes back to the "haoji_bus" store, and routes row taps to other screens. Rows
 * that need an account check the cached login token first and send the user to phone login when it
 * is empty. Logout, cache clearing and account cancellation each go through a confirm dialog whose
 * status code selects the action in onConfirm. The two network actions send a signed token request
 * whose path also serves as the tag that onResponse matches on.
 */
package com.dradelio.hjbus.setup;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.login.LoginPhoneActivity;
import com.dradelio.hjbus.setup.set_loginPhone.ResetPhoneActivity;
import com.dradelio.hjbus.setup.set_payPsw.SetPayPswActivity;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.io.File;
import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, dialog callback and network callback, so every result arrives
 * back in this instance.
 */
public class SetingActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {

    private RelativeLayout setting_clearCache, setting_aboutUs, setting_resetPhone, setting_payPsw, setting_suggest,rechargeContract,userContract,privacy;
    private TextView cache_text, setint_loginOut;
    private SwitchView setting_voice, setting_push, setting_vibrate;
    /**
     * Empty until onResume copies the stored token; an empty value is what marks the user as not
     * logged in for the click gates.
     */
    private String token = "";
    /**
     * Static, so one Ringtone is shared across all instances of this screen and reused after the
     * first playSound call.
     */
    private static Ringtone mRingtone;
    /**
     * Created on the first network action and then reused; null until then, which is why the
     * callbacks check it before dismissing.
     */
    private BasePopupView loadingPopupView;
    private TextView setting_payPswText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in initView depend on this layout being set first.
        setContentView(R.layout.activity_seting);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("设置");
    }


    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        setting_aboutUs = findViewById(R.id.setting_aboutUs);
        setting_clearCache = findViewById(R.id.setting_clearCache);
        cache_text = findViewById(R.id.cache_text);
        setting_voice = findViewById(R.id.setting_voice);
        setting_push = findViewById(R.id.setting_push);
        setting_vibrate = findViewById(R.id.setting_vibrate);
        setting_resetPhone = findViewById(R.id.setting_resetPhone);
        setting_payPsw = findViewById(R.id.setting_payPsw);
        setting_suggest = findViewById(R.id.setting_suggest);
        rechargeContract = findViewById(R.id.setint_rechargeContract);
        userContract = findViewById(R.id.setting_userContract);
        privacy = findViewById(R.id.setting_privacy);
        setint_loginOut = findViewById(R.id.setint_loginOut);
        setting_payPswText = findViewById(R.id.setting_payPswText);
        // This row's listener is attached here rather than with the others below; the effect is
        // the same.
        findViewById(R.id.setting_deathAccount).setOnClickListener(this);
        //查询开关状态
        String setting_vibrate = SPUtils.getInstance("haoji_bus").getString("setting_vibrate", "setting_vibrate");
        String setting_voice = SPUtils.getInstance("haoji_bus").getString("setting_voice", "setting_voice");
        // Push uses the opposite convention: "" (also the default when nothing is stored) means
        // enabled and "OFF" means disabled.
        String setting_push = SPUtils.getInstance("haoji_bus").getString("setting_push", "");
        //查询是否设置密码
        String isSetPsw = SPUtils.getInstance("user").getString("isSetpayPsw", "");
        // Only the exact value "Y" shows the change-password label; any other value, including a
        // missing one, shows the set-password label.
        if (!StringUtils.isEmpty(isSetPsw) && isSetPsw.equals("Y")) {
            setting_payPswText.setText("修改支付密码");
        } else {
            setting_payPswText.setText("设置支付密码");
        }


        //设置推送
        if (StringUtils.isEmpty(setting_push)) {
            //开启
            this.setting_push.setOpened(true);
        } else {
            this.setting_push.setOpened(false);
        }


        //设置震动
        if (StringUtils.isEmpty(setting_vibrate)) {
            //关闭
            this.setting_vibrate.setOpened(false);
        }

        //设置语音
        if (StringUtils.isEmpty(setting_voice)) {
            //关闭
            this.setting_voice.setOpened(false);
        }

        setting_aboutUs.setOnClickListener(this);
        setting_clearCache.setOnClickListener(this);
        setting_resetPhone.setOnClickListener(this);
        setting_payPsw.setOnClickListener(this);
        setting_suggest.setOnClickListener(this);
        rechargeContract.setOnClickListener(this);
        userContract.setOnClickListener(this);
        privacy.setOnClickListener(this);
        setint_loginOut.setOnClickListener(this);
        findViewById(R.id.setting_contactUs).setOnClickListener(this);

        // getCacheSize declares Exception, so a failure here only leaves the cache label unset.
        try {
            String totalCacheSize = getCacheSize(getCacheDir());
            cache_text.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listeners are attached after the initial states are applied, so restoring those
        // states cannot reach the listener and write the preferences back.
        this.setting_vibrate.setOnStateChangedListener(stateChangedListener);
        this.setting_voice.setOnStateChangedListener(stateChangedListener);
        this.setting_push.setOnStateChangedListener(stateChangedListener);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a login or logout finished on another screen is seen when the
        // user returns here.
        token = SPUtils.getInstance("user").getString("token", "");
    }
    /**
     * switch开关的点击事件
     */
    SwitchView.OnStateChangedListener stateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            // The switch is opened explicitly before its value is stored; turning vibrate or voice
            // on also gives an immediate sample (a 200 ms vibration or the tone).
            switch (view.getId()) {
                case R.id.setting_vibrate:
                    //震动开关
                    setting_vibrate.setOpened(true);
                    SPUtils.getInstance("haoji_bus").put("setting_vibrate", "ON");
                    VibrateUtils.vibrate(200);
                    break;
                case R.id.setting_voice:
                    //语音开关
                    setting_voice.setOpened(true);
                    SPUtils.getInstance("haoji_bus").put("setting_voice", "ON");
                    playSound(SetingActivity.this);
                    break;
                case R.id.setting_push:
                    //推送开关
                    setting_push.setOpened(true);
                    // For push, on is stored as the empty string, matching the check in initView.
                    SPUtils.getInstance("haoji_bus").put("setting_push", "");
                    break;
            }
        }

        @Override
        public void toggleToOff(SwitchView view) {
            switch (view.getId()) {
                case R.id.setting_vibrate:
                    //震动开关
                    setting_vibrate.setOpened(false);
                    // Off is stored as "" for vibrate and voice but as "OFF" for push, so each key
                    // must be read with its own convention.
                    SPUtils.getInstance("haoji_bus").put("setting_vibrate", "");
                    break;
                case R.id.setting_voice:
                    //语音开关
                    setting_voice.setOpened(false);
                    SPUtils.getInstance("haoji_bus").put("setting_voice", "");
                    break;
                case R.id.setting_push:
                    //推送开关
                    setting_push.setOpened(false);
                    SPUtils.getInstance("haoji_bus").put("setting_push", "OFF");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

        // A tap that isFastClick reports as too soon after the last one is dropped entirely.
        if (OnclicUtils.isFastClick()) {

        } else {
            switch (v.getId()) {
                // This id is the action-bar back image, wired through setLeftTextOrImageListener
                // in initActionBar.
                case R.id.rl_left_imageview:
                    finish();
                    break;

                case R.id.setint_loginOut:
                    // The same empty-token gate repeats for contact, about, phone change, pay
                    // password, suggestions and account cancellation; privacy, the payment
                    // agreement, the user agreement and cache clearing skip it.
                    if (StringUtils.isEmpty(token)) {
                        ToastUtils.showShort("当前为未登录状态");
                        Intent intent = new Intent(SetingActivity.this, LoginPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    }

                    // Status 0 passed here is what makes onConfirm run the logout request.
                    DialogUtil.dialog1(SetingActivity.this, "温馨提示", "是否要退出登录", "取消", "确认", 0, this);

                    break;
                case R.id.setting_contactUs:
                    if (StringUtils.isEmpty(token)) {
                        ToastUtils.showShort("请先登录再进行操作");
                        Intent intent = new Intent(SetingActivity.this, LoginPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    ActivityUtils.startActivity(new Intent(SetingActivity.this, ContactUsActivity.class));
                    break;
                case R.id.setting_aboutUs:
                    //关于我们

                    if (StringUtils.isEmpty(token)) {
                        ToastUtils.showShort("请先登录再进行操作");
                        Intent intent = new Intent(SetingActivity.this, LoginPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    }

                    // Skips the launch if an instance is already in the stack, so repeated taps
                    // cannot open duplicate screens.
                    if (!ActivityUtils.isActivityExistsInStack(AboutUsActivity.class)) {
                        Intent intent = new Intent(SetingActivity.this, AboutUsActivity.class);
                        ActivityUtils.startActivity(intent);
                    }
                    break;
                case R.id.setting_privacy:
                    //隐私协议
                    Intent privacyIntent = new Intent(SetingActivity.this, WebActivity.class);
                    privacyIntent.putExtra("title", "隐私协议");
                    privacyIntent.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                    // All three agreement rows share WebActivity, so if any WebActivity is already
                    // in the stack, none of them opens a new one.
                    if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)) {
                        ActivityUtils.startActivity(privacyIntent);
                    }

                    break;
                case R.id.setting_clearCache:
                    //清除缓存
                    DialogUtil.dialog1(SetingActivity.this, "温馨提示", "是否要清除缓存", "取消", "确认", 1, this);
                    break;

                case R.id.setint_rechargeContract:
                    //充值协议
                    Intent rechargeContract = new Intent(SetingActivity.this, WebActivity.class);
                    rechargeContract.putExtra("title", "支付协议");
                    rechargeContract.putExtra("url", ConstNumbers.URL.PAY_AGREEMENT);
                    if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)) {
                        ActivityUtils.startActivity(rechargeContract);
                    }
                    break;
                case R.id.setting_resetPhone:
                    //更换手机
                    if (StringUtils.isEmpty(token)) {
                        ToastUtils.showShort("请先登录再进行操作");
                        Intent intent = new Intent(SetingActivity.this, LoginPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    if (!ActivityUtils.isActivityExistsInStack(ResetPhoneActivity.class)) {
                        Intent intent = new Intent(SetingActivity.this, ResetPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                    }

                    break;
                case R.id.setting_payPsw:
                    //修改支付密码
                    if (StringUtils.isEmpty(token)) {
                        ToastUtils.showShort("请先登录再进行操作");
                        Intent intent = new Intent(SetingActivity.this, LoginPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    if (!ActivityUtils.isActivityExistsInStack(SetPayPswActivity.class)) {
                        Intent intent = new Intent(SetingActivity.this, SetPayPswActivity.class);
                        ActivityUtils.startActivity(intent);
                    }
                    break;
                case R.id.setting_suggest:
                    //意见建议
                    if (StringUtils.isEmpty(token)) {
                        ToastUtils.showShort("请先登录再进行操作");
                        Intent intent = new Intent(SetingActivity.this, LoginPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    if (!ActivityUtils.isActivityExistsInStack(SuggestionActivity.class)) {
                        Intent intent = new Intent(SetingActivity.this, SuggestionActivity.class);
                        ActivityUtils.startActivity(intent);
                    }
                    break;
                case R.id.setting_userContract:
                    //用户协议
                    Intent userContract = new Intent(SetingActivity.this, WebActivity.class);
                    userContract.putExtra("title", "用户协议");
                    userContract.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                    if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)) {
                        ActivityUtils.startActivity(userContract);
                    }
                    break;

                case R.id.setting_deathAccount:
                    //注销账户
                    if (StringUtils.isEmpty(token)) {
                        ToastUtils.showShort("请先登录再进行操作");
                        Intent intent = new Intent(SetingActivity.this, LoginPhoneActivity.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    // Status 3 routes the confirmation to the account-cancellation request.
                    DialogUtil.dialog1(SetingActivity.this, "温馨提示", "注销账户会清空账户所有数据，成功后将不能再直接登录，是否注销？", "取消", "注销", 3, this);
                    break;
            }
        }
    }


    /**
     * 清理文件
     */
    private void deleteFilesByDirectory(File dir) {
        // Subdirectories are emptied first, so that File.delete can remove them. Whatever the
        // outcome, the label is then set to "0KB".
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File item : dir.listFiles()) {
                if (item.isDirectory()) deleteFilesByDirectory(item);
                item.delete();
            }
        }
        cache_text.setText("0KB");
    }

    /**
     * Divides by 1024 until the value falls below one unit, then rounds to two decimals half-up.
     * For example, 1536 bytes gives 1.5 KB, which prints as "1.50KB". Values under 1024 print as
     * the raw double, so 500 bytes prints as "500.0Byte" and 0 bytes prints as "0.0Byte".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps BigDecimal from carrying the binary expansion of
            // the double into the rounding.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * Sums file lengths recursively through subdirectories. Any exception, such as listFiles
     * returning null for a path that is not a readable directory, is caught here. The size
     * gathered up to that point is returned, so the declared Exception is not actually thrown from
     * this body.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // A nested call catches its own failures, so an unreadable subfolder counts as
                    // its partial sum and the outer loop goes on.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 播放提示音
     */
    public synchronized void playSound(Context context) {
        if (mRingtone == null) {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.voice);
            // Built from the application context, so the cached static Ringtone does not hold this
            // activity after it is finished.
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        }
        // A tap while the tone is still playing does not restart it.
        if (!mRingtone.isPlaying()) {
            mRingtone.play();
        }
    }

    /**
     * 注销账户
     */
    private void setAccountDeath() {

        // The first call builds the popup through LoadingView.loading; later calls show that same
        // instance again.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(SetingActivity.this);
        } else {
            loadingPopupView.show();
        }

        // Reads the token from storage again instead of using the field, so it uses the stored
        // value at the moment of the request.
        String token = SPUtils.getInstance("user").getString("token");
        String tokenJson = InputToJson.getToken(token);
        String date = ToJson.getDate();
        // The signature combines the API key, the JSON-wrapped token and the current date, and
        // GetJson places it with the token in the request body.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, tokenJson, date);

        String json = GetJson.getToken(token, apiSecret);
        // The path string is also the tag that onResponse switches on, so the two literals must
        // stay identical.
        NewsPagerProtocol.loadData(SetingActivity.this, "/appIBuss/logout.do", json, token, this);
    }


    /**
     * 退出登录
     */
    private void getLoginOut() {
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(SetingActivity.this);
        } else {
            loadingPopupView.show();
        }

        String token = SPUtils.getInstance("user").getString("token");
        String tokenJson = InputToJson.getToken(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, tokenJson, date);

        String json = GetJson.getToken(token, apiSecret);
        // Same signed-token request as account cancellation; only the path differs, and that path
        // decides which onResponse branch handles the reply.
        NewsPagerProtocol.loadData(SetingActivity.this, "/appIBuss/quitApp.do", json, token, this);


    }




    @Override
    public void onCancel(int status) {

    }

    @Override
    public void onConfirm(int status) {
        // Status codes come from the dialog1 calls in onClick: 0 for logout, 1 for the cache and 3
        // for cancellation; any other code does nothing.
        switch (status) {
            case 0:
                //退出登录
                getLoginOut();
                break;
            case 1:
                //清除缓存
                deleteFilesByDirectory(getCacheDir());
                break;
            case 3:
                //注销账户
               setAccountDeath();
                break;
        }
    }


    @Override
    public void onError(Call call, Exception e, int id, String tag) {
        // Dismissed before the toast, so a failed request cannot leave the loading popup blocking
        // the screen.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        ToastUtils.showLong("操作失败,请重试");
    }

    @Override
    public void onResponse(String response, int id, String tag) {
        // Dismissed first for every tag, including replies that fail JSON parsing; those replies
        // are only logged and show no message.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        switch (tag) {
            case "/appIBuss/logout.do":
                //注销
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String  msg = jsonObject.optString("message");
                    String resultCode = jsonObject.optString("resultCode");
                    // "01" is treated as success; any other code shows the server's message, which
                    // may be empty if the reply has no "message" field.
                    if(resultCode.equals("01")){
                        // A successful cancellation only submits a request for review; the token
                        // and stored data are left as they are.
                        ToastUtils.showShort("注销申请已提交，将有工作人员审核确认！");
                    }else{
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIBuss/quitApp.do":
                //退出
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String  msg = jsonObject.optString("message");
                    String resultCode = jsonObject.optString("resultCode");
                    if(resultCode.equals("01")){
                        // On logout success, the "user" store's token is blanked, and SPUtils'
                        // default store is also cleared. The login screen is then opened before
                        // this one finishes, so the user is never left without a screen.
                        SPUtils.getInstance("user").put("token", "");
                        SPUtils.getInstance().clear();
                        ActivityUtils.startActivity(new Intent(SetingActivity.this, LoginPhoneActivity.class));
                        finish();
                    }else{
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
