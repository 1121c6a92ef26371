package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StubServer;

/**
 * Wallet and settings screens: screens opened here are destroyed after each test (none stays on
 * EventBus), taps come past OnclicUtils' 500 ms guard, the dialog shown last, and the money and card
 * a merchant gets through the stand-in server with the bodies the app's own screens send.
 */
abstract class WalletSettingsSupport extends AppTestSupport {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen the app starts next (once it has), with the app's intent. */
    protected <T extends Activity> T follow(Class<T> screen) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** A tap a moment after the last one. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The dialog shown last, once it is on screen. */
    static Dialog shownDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(int id) {
        return ((TextView) shownDialog().findViewById(id)).getText().toString();
    }

    /** Taps 确定 of the DialogUtil dialog shown last. */
    static void confirm() {
        tap(shownDialog().findViewById(R.id.confirm));
    }

    /** Posts a body as NewsPagerProtocol does, with the logged-in merchant's token; returns the reply. */
    static String call(String path, String body) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(ConstNumbers.URL.IP + path)
                .header("access_token", SPUtils.getInstance("user").getString("token", ""))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(request).execute()) {
            String text = reply.body().string();
            if (!text.contains("\"resultCode\":\"01\"")) throw new AssertionError(path + ": " + text);
            return text;
        } catch (java.io.IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** A paid recharge: aliPayFund.do (amount in fen, as RechargeActivity sends it), then the payment notice. */
    static void fundBalance(String yuan) {
        call("/appAliPay/aliPayFund.do", GetJson.recharge(SPUtils.getInstance("user").getString("token"), yuan + "00", ""));
        StubServer.notifyPaid(StubServer.lastTradeNo());
    }

    /** Binds a card as BankCardAddActivity does. */
    static void bindCard(String cardNo) {
        call("/appIBuss/mapBk.do", GetJson.addBankCard(SPUtils.getInstance("user").getString("token"),
                "王五", cardNo, "110105199001011234", ""));
    }
}
