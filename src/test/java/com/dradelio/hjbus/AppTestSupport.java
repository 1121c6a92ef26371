/*
 * Base class for Robolectric tests that drive the app's screens against StubServer. Before each
 * test it clears the app's stored settings and static state, then points the app at one server
 * that serves the whole run. Launched screens are recorded and destroyed after the test, once
 * every app request has been answered. Helpers tap, type and read views, and wait on the main
 * looper for server replies. They also set up server data directly over HTTP by logging in,
 * posting and funding as the app would.
 */
package com.dradelio.hjbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, started in-process on a free loopback
 * port and reached through the app's own server-address setting (SPUtils store "IP", key "IP").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Holds the address returned by StubServer.start; it is static so the first test starts the
     * server and every later test reuses it.
     */
    private static String server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void pointAppAtStandInServer() throws Exception {
        // utilcodex keeps the application, and SPUtils its stores, in statics that outlive each test.
        Utils.init(RuntimeEnvironment.getApplication());
        // Clearing every store the app writes makes each test begin like a fresh install, with no
        // consent flag or token left from the previous test.
        for (String store : new String[]{"", "start", "user", "IP", "apkInfo_buss", "haoji_bus"}) {
            SPUtils.getInstance(store).clear(true);
        }
        // One server for the whole run: ConstNumbers reads the setting once, when it is first loaded.
        if (server == null) {
            server = StubServer.start();
        }
        // The address is written after the clears in every test, because clearing store IP above
        // erases it each time.
        SPUtils.getInstance("IP").put("IP", server);
        // The location a fresh app starts without: GlobalVariable's statics outlive each test too.
        GlobalVariable.longitudeY = GlobalVariable.latitudeX = 0;
        GlobalVariable.curProvince = GlobalVariable.curCity = GlobalVariable.curArea = null;
        GlobalVariable.curAreaCode = GlobalVariable.curCtity = null;
        // OnclicUtils keeps the last click's time in a static, while Robolectric restarts the clock each test.
        java.lang.reflect.Field lastClick = com.dradelio.hjbus.untils.view.OnclicUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // -500 is also the field's starting value: any clock reading of 0 or more is then at least
        // 500 ms later, so a test's first click is never dropped.
        lastClick.setLong(null, -500);
    }

    /** A merchant who agreed to the privacy terms on an earlier launch. */
    protected void consented() {
        SPUtils.getInstance("start").put("isFirstStart", "No");
    }

    /** Runs the main looper until the condition holds, while the server answers on its own threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not Robolectric's scheduler clock, because replies
        // come from real server threads. The condition is checked after each idle, so work a reply
        // posted has already run when it is judged.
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
        // Only calls on OkHttpUtils.CLIENT, the app's client, are counted. The final idle runs the
        // callbacks that the last finished call posted to the main looper.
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
        // Answers are awaited first, so replies land on live screens instead of on the next test's
        // looper; screens that destroyFinished already closed are skipped.
        waitForAnswers();
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Pulls the list up as far as a load-more, through the kernel's own footer; the list settles once answered. */
    protected static void loadMore(SmartRefreshLayout layout) {
        // autoLoadMore(0) returns false when the layout will not start a load-more, and the assert
        // fails in that case. The first idle lets the footer's start play out; the second lets the
        // list settle after the answer.
        assertTrue(layout.autoLoadMore(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForAnswers();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    protected static Intent nextStarted() {
        // Removes the intent it returns, so each started activity is seen once; returns null when
        // none is pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Launches the screen the app started last (once it has), with the app's intent. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        // Peeks first so that waiting does not consume the intent; nextStarted then takes it, and
        // the class-name check fails if a different screen was started.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Destroys the launched screens that have finished, as the system does soon after finish(). */
    protected static void destroyFinished() {
        for (ActivityController<?> controller : opened) {
            // Only screens that are finishing and not yet destroyed are torn down, so no screen is
            // destroyed twice.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /**
     * A tap a moment after the last one: the screens that finished are destroyed, 600 ms pass
     * (OnclicUtils.isFastClick drops a click within 500 ms of the last), then the click is handled.
     */
    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void tap(View view) {
        destroyFinished();
        // The idle after the click runs the work the click posted, without moving the clock.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list's row at this position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        // The 100 ms idle lets pending adapter updates run. Measuring and laying out at 1080 x
        // 1920 makes the list bind the rows that fit; a position beyond them has no holder and
        // yields null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The text of a view in the list's row at this position. */
    protected static String row(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, once it is on screen. */
    protected static Dialog shownDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(int id) {
        return ((TextView) shownDialog().findViewById(id)).getText().toString();
    }

    /** Taps 确定 of the DialogUtil dialog shown last. */
    protected static void confirm() {
        tap(shownDialog().findViewById(R.id.confirm));
    }

    /** The views of this kind in the dialog shown last, outer ones first. */
    protected static <T extends View> List<T> dialogViews(Class<T> kind) {
        List<T> found = new ArrayList<>();
        Deque<View> todo = new ArrayDeque<>();
        // Breadth-first walk from the decor view: poll takes from the head and children join the
        // tail, so a view comes before anything nested in it. It reads the latest dialog without
        // waiting for it to show.
        todo.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (kind.isInstance(v)) found.add(kind.cast(v));
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Turns the wheels of the picker shown last (the pickerview stand-in) to these rows, then taps 确定. */
    protected static void pick(int... rows) {
        List<NumberPicker> wheels = dialogViews(NumberPicker.class);
        // Values go to the wheels in walk order, rows[i] to the i-th picker; passing more rows
        // than there are pickers throws IndexOutOfBoundsException.
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        TextView submit = null;
        for (TextView v : dialogViews(TextView.class)) {
            // The last matching view in walk order wins; if no view reads 确定, submit stays null
            // and tap throws.
            if ("确定".contentEquals(v.getText())) submit = v;
        }
        tap(submit);
    }

    /** utilcodex's ToastUtils shows its text in a view of its own. */
    protected static String latestToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        // A toast without a custom view is read through Robolectric's text record. A toast with a
        // view is read from its android.R.id.message child, or null if that child is missing.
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
            // sendSms.do must come first, so the server has issued a code for this phone that
            // lastCode can return.
            send("/appIBuss/sendSms.do", GetJson.getCode(phone, ""), null);
            JSONObject data = send("/appIBuss/loginByCode.do", GetJson.getLoginByCode(phone, StubServer.lastCode(phone), ""), null)
                    .getJSONObject("data");
            SPUtils.getInstance("user").put("token", data.getString("tk"));
            SPUtils.getInstance("user").put("headURL", data.optString("txUrl"));
            SPUtils.getInstance().clear();
            return data.getString("tk");
        } catch (Exception | AssertionError e) {
            // Failed requests and failed JSON reads both end here, wrapped with the phone so the
            // failing setup is named.
            throw new AssertionError("login of " + phone + " failed", e);
        }
    }

    /**
     * Posts a body to the stand-in server as the app's NewsPagerProtocol does, with the logged-in
     * merchant's token, for a test's setup; the reply, returned, must be a success ("01").
     */
    protected static JSONObject post(String path, String body) {
        // The token comes from store user, so calls made before loginAs send no stored token. The
        // resultCode check turns any reply other than 01 into a failure that shows the path and
        // the whole reply.
        JSONObject reply = send(path, body, SPUtils.getInstance("user").getString("token", ""));
        assertEquals(path + ": " + reply, "01", reply.optString("resultCode"));
        return reply;
    }

    protected static JSONObject post(String path, JSONObject body) {
        return post(path, body.toString());
    }

    /**
     * This client is separate from OkHttpUtils.CLIENT, so these setup calls never count in
     * waitForAnswers; execute blocks, so each reply is read before send returns.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private static JSONObject send(String path, String body, String token) {
        Request.Builder request = new Request.Builder().url(ConstNumbers.URL.IP + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body));
        // loginAs passes null and so sends no access_token header; post always sends one.
        if (token != null) request.header("access_token", token);
        try (Response reply = HTTP.newCall(request.build()).execute()) {
            // The response closes when the try ends; a body that is not JSON, or a network
            // failure, becomes an AssertionError naming the path.
            return new JSONObject(reply.body().string());
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** A common address saved on the server as CommonAdrAddActivity saves one (北京市, 朝阳区). */
    protected static void saveAddress(String token, String addrName, String addrXy, String user, String phone, String defaultFlag) {
        post("/appAddr/addBsSendAddr.do", GetJson.getAddCommonAdr(token, "110105", addrName, addrXy, user, phone, defaultFlag, "北京市", ""));
    }

    /** A paid recharge of the logged-in merchant: aliPayFund.do (amount in fen, as RechargeActivity sends it), then the payment notice. */
    protected static void fundBalance(String yuan) {
        // The string append turns whole yuan into fen, e.g. 50 becomes 5000, so yuan must be whole
        // digits. The payment notice then uses this order's trade number, the last one the server
        // issued.
        post("/appAliPay/aliPayFund.do", GetJson.recharge(SPUtils.getInstance("user").getString("token"), yuan + "00", ""));
        StubServer.notifyPaid(StubServer.lastTradeNo());
    }
}
