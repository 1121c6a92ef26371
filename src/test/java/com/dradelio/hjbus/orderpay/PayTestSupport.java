package com.dradelio.hjbus.orderpay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.StubServer;

/**
 * Merchants and orders for the paying and order-following tests, made through the stand-in server
 * with the bodies the app's own screens send; screens opened here are destroyed after each test, so
 * none stays registered on EventBus or keeps its pay timer into the next test.
 */
abstract class PayTestSupport extends AppTestSupport {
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

    /** Lets the next click through OnclicUtils.isFastClick (it drops clicks within 500 ms). */
    protected static void nextClick() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Posts a body as NewsPagerProtocol does and returns the reply. */
    protected static JSONObject post(String path, String body) {
        String token = SPUtils.getInstance("user").getString("token", "");
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(ConstNumbers.URL.IP + path)
                .header("access_token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute()) {
            return new JSONObject(reply.body().string());
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /**
     * Logs the merchant in, sets its pay password as SetPayPswActivity and PswCommitActivity do (and
     * notes it in store "user" as they do) and recharges it by Alipay, paid by the test's own notify.
     */
    protected String merchant(String phone, String payPwd, String recharge) throws Exception {
        String token = loginAs(phone);
        if (payPwd != null) {
            post("/appIUtil/getVerificationCode.do", GetJson.getVerificationCode2(token, phone, "Pwd", ""));
            post("/appIBuss/goEidtPayPwd.do", GetJson.getCheckPswCode(token, phone, StubServer.lastCode(phone), ""));
            post("/appIBuss/eidtPayPwd.do", GetJson.getSetPsw(token, payPwd, ""));
            SPUtils.getInstance("user").put("isSetpayPsw", "Y");
        } else {
            SPUtils.getInstance("user").remove("isSetpayPsw");
        }
        if (recharge != null) {
            // RechargeActivity sends the amount in fen
            post("/appAliPay/aliPayFund.do", GetJson.recharge(token, recharge + "00", ""));
            StubServer.notifyPaid(StubServer.lastTradeNo());
        }
        return token;
    }

    /** An order paid from the balance as ConfirmPayActivity pays it; returns its number. */
    protected static String paidOrder(String token, String endAddr, String payPwd) throws Exception {
        String orderNo = newOrder(token, endAddr).getString("orderId");
        JSONObject reply = post("/appBalcePay/balcePayOrder.do", GetJson.payByAccount(token, orderNo, payPwd, ""));
        if (!reply.optString("resultCode").equals("01")) throw new AssertionError(reply.toString());
        return orderNo;
    }

    /** The rows a RecyclerView holds, after letting a frame lay out those that fit on screen. */
    protected static int rows(RecyclerView list) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A text in the row at this place. */
    protected static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A default pickup address, saved as CommonAdrAddActivity saves it. */
    protected static void pickupAddress(String token, String name) {
        JSONObject reply = post("/appAddr/addBsSendAddr.do", GetJson.getAddCommonAdr(token, "110105", name,
                "39.933000,116.454000", "王店长", "13730009999", "Y", "北京市", ""));
        if (!reply.optString("resultCode").equals("01")) throw new AssertionError(reply.toString());
    }

    /** A platform (Ele.me) order the merchant's shop received, waiting to be sent to a rider. */
    protected static String platformOrder(String phone, String daySn, String fen) throws Exception {
        return StubServer.platformOrder(phone, "光华小馆", new JSONObject().put("dsfOrderId", "E" + daySn.hashCode())
                .put("daySn", daySn).put("distance", "2.6").put("recvTime", "000000").put("buPirce", fen)
                .put("endAddrName", "工人体育场,东门").put("comments", "少放辣").put("_recvUser", "刘女士")
                .put("_recvPhone", "13730007777").put("_endXy", "39.936930,116.453940").toString());
    }

    /** An order waiting for payment, made as ConfirmOrderActivity makes it; returns {orderId, odPrice}. */
    protected static JSONObject newOrder(String token, String endAddr) throws Exception {
        String body = GetJson.creatOrderJson(token, endAddr, "北京市朝阳区建国路88号", "39.910000,116.470000", "39.920000,116.460000",
                "王店长", "13730009999", "李先生", "13730008888", "", "", "000000", "2", "4.50", "日用品", "",
                "1200.0", "", "110105", new JSONArray(), "");
        JSONObject reply = post("/appIOrder/genOrder.do", body);
        if (!reply.optString("resultCode").equals("01")) throw new AssertionError(reply.toString());
        return reply.getJSONObject("data");
    }
}
