package com.dradelio.hjbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, started in-process on a free loopback
 * port and reached through the app's own server-address setting (SPUtils store "IP", key "IP").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private static String server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void pointAppAtStandInServer() throws Exception {
        // utilcodex keeps the application, and SPUtils its stores, in statics that outlive each test.
        Utils.init(RuntimeEnvironment.getApplication());
        for (String store : new String[]{"", "start", "user", "IP", "apkInfo_buss", "haoji_bus"}) {
            SPUtils.getInstance(store).clear(true);
        }
        // One server for the whole run: ConstNumbers reads the setting once, when it is first loaded.
        if (server == null) {
            server = StubServer.start();
        }
        SPUtils.getInstance("IP").put("IP", server);
        // The location a fresh app starts without: GlobalVariable's statics outlive each test too.
        GlobalVariable.longitudeY = GlobalVariable.latitudeX = 0;
        GlobalVariable.curProvince = GlobalVariable.curCity = GlobalVariable.curArea = null;
        GlobalVariable.curAreaCode = GlobalVariable.curCtity = null;
        // OnclicUtils keeps the last click's time in a static, while Robolectric restarts the clock each test.
        java.lang.reflect.Field lastClick = com.dradelio.hjbus.untils.view.OnclicUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -500);
    }

    /** A merchant who agreed to the privacy terms on an earlier launch. */
    protected void consented() {
        SPUtils.getInstance("start").put("isFirstStart", "No");
    }

    /** Runs the main looper until the condition holds, while the server answers on its own threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has answered every request sent so far, and the app has handled the answers. */
    protected static void waitForAnswers() {
        waitUntil(() -> OkHttpUtils.CLIENT.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * A test's screens stay registered on EventBus, and its requests answer on the main looper, past the
     * test's end: both are closed here so that they don't reach the next test.
     */
    @After
    public void closeScreensAndRequests() {
        waitForAnswers();
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** utilcodex's ToastUtils shows its text in a view of its own. */
    protected static String latestToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        if (view == null) return ShadowToast.getTextOfLatestToast();
        TextView message = view.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Logs the merchant with this phone in through the stand-in server as LoginPhoneActivity does
     * (sendSms.do, then loginByCode.do with the code the server issued) and saves what the app saves:
     * token and headURL in store "user", the default store cleared. New phones register on first login.
     * Returns the token.
     */
    protected String loginAs(String phone) {
        try {
            okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
            okhttp3.MediaType json = okhttp3.MediaType.parse("application/json");
            http.newCall(new okhttp3.Request.Builder().url(ConstNumbers.URL.IP + "/appIBuss/sendSms.do")
                    .post(okhttp3.RequestBody.create(json, GetJson.getCode(phone, ""))).build()).execute().close();
            String body = GetJson.getLoginByCode(phone, StubServer.lastCode(phone), "");
            try (okhttp3.Response reply = http.newCall(new okhttp3.Request.Builder()
                    .url(ConstNumbers.URL.IP + "/appIBuss/loginByCode.do").post(okhttp3.RequestBody.create(json, body)).build()).execute()) {
                org.json.JSONObject data = new org.json.JSONObject(reply.body().string()).getJSONObject("data");
                SPUtils.getInstance("user").put("token", data.getString("tk"));
                SPUtils.getInstance("user").put("headURL", data.optString("txUrl"));
                SPUtils.getInstance().clear();
                return data.getString("tk");
            }
        } catch (Exception e) {
            throw new AssertionError("login of " + phone + " failed", e);
        }
    }
}
