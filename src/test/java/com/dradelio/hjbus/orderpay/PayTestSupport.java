/*
 * Sets up the merchants and orders that the payment tests start from, by posting to StubServer the
 * same bodies GetJson builds for the app's screens instead of driving those screens. merchant
 * returns a login token, and the other order helpers take that token as their first argument.
 * paidOrder chains newOrder and a balance payment, so it only works for a merchant whose pay
 * password was set and whose balance was funded first. rows and platformOrder stand apart: one
 * counts adapter rows after a short main-looper idle, the other plants a third-party order for a
 * phone.
 */
package com.dradelio.hjbus.orderpay;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.untils.net.GetJson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StubServer;

/**
 * Merchants and orders for the paying and order-following tests, made through the stand-in server
 * with the bodies the app's own screens send.
 */
abstract class PayTestSupport extends AppTestSupport {

    /**
     * Logs the merchant in, sets its pay password as SetPayPswActivity and PswCommitActivity do (and
     * notes it in store "user" as they do) and recharges it by Alipay, paid by the test's own notify.
     */
    protected String merchant(String phone, String payPwd, String recharge) throws Exception {
        // This login's token is used for every request below and returned, so later order calls
        // act as this merchant.
        String token = loginAs(phone);
        if (payPwd != null) {
            post("/appIUtil/getVerificationCode.do", GetJson.getVerificationCode2(token, phone, "Pwd", ""));
            // The code is read back from StubServer for this phone, so the verification-code
            // request above must come first or there is no code to check.
            post("/appIBuss/goEidtPayPwd.do", GetJson.getCheckPswCode(token, phone, StubServer.lastCode(phone), ""));
            post("/appIBuss/eidtPayPwd.do", GetJson.getSetPsw(token, payPwd, ""));
            // The local flag is set only after the three server calls; the else branch removes it
            // so a "Y" left in the same store does not claim a password that was never set.
            SPUtils.getInstance("user").put("isSetpayPsw", "Y");
        } else {
            SPUtils.getInstance("user").remove("isSetpayPsw");
        }
        // A null recharge leaves the balance as the server already has it.
        if (recharge != null) fundBalance(recharge);
        return token;
    }

    /** An order paid from the balance as ConfirmPayActivity pays it; returns its number. */
    protected static String paidOrder(String token, String endAddr, String payPwd) throws Exception {
        String orderNo = newOrder(token, endAddr).getString("orderId");
        // Pays with the orderId from the genOrder answer; the password must match the one set
        // through merchant, and the answer is not checked here.
        post("/appBalcePay/balcePayOrder.do", GetJson.payByAccount(token, orderNo, payPwd, ""));
        return orderNo;
    }

    /** The rows a RecyclerView holds, after letting a frame lay out those that fit on screen. */
    protected static int rows(RecyclerView list) {
        // Idling the main looper for 20 ms lets queued main-thread work, such as an adapter update
        // or layout, run before counting.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // A list with no adapter yet counts as 0 rows instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A platform (Ele.me) order the merchant's shop received, waiting to be sent to a rider. */
    protected static String platformOrder(String phone, String daySn, String fen) throws Exception {
        // The third-party id is "E" plus daySn's hash, so one daySn always gives the same id and
        // two calls with it give duplicate ids; fen goes into buPirce unchanged.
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
        // Only the answer's data object is returned; callers read orderId (and odPrice) from it.
        return post("/appIOrder/genOrder.do", body).getJSONObject("data");
    }
}
