/*
 * Covers the Alipay and WeChat choices on the order pay screen. Alipay's answer is switched to
 * paid only inside one test and switched back after each test, because the switch is static. A
 * paid order reaches the order list only once the stub server is told of the trade.
 */
package com.dradelio.hjbus.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.pay.ConfirmPayActivity;
import com.dradelio.hjbus.untils.net.GetJson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.StubServer;

/** Paying an order by Alipay (the stand-in answers cancelled unless the test pays) and by WeChat (not installed). */
public class OnlinePayTest extends PayTestSupport {

    @After
    public void alipayAnswersUnpaidAgain() {
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void alipayCancelledThenPaid() throws Exception {
        String token = merchant("13730000011", null, null);
        JSONObject order = newOrder(token, "北京市朝阳区光华路11号");
        ConfirmPayActivity pay = launch(ConfirmPayActivity.class, BalancePayTest.payIntent(order));
        // The payment method is chosen before the pay button is tapped.
        tap(pay, R.id.alipay_pay);

        tap(pay, R.id.pay_btn);
        // A cancelled Alipay answer toasts 支付失败 and keeps the screen open for another try.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        PayTask.answerPaidForTest(true);
        tap(pay, R.id.pay_btn);
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        // the server learns of it from Alipay's notify: the order waits for a rider
        StubServer.notifyPaid(StubServer.lastTradeNo());
        // Reads the order list straight from the stub server; the paid order must head it.
        JSONObject list = post("/appIOrder/queryOrder.do", GetJson.queryOrder(token, "dq", "", "20", "1", ""));
        assertEquals(order.getString("orderId"), list.getJSONObject("data").getJSONArray("orderList").getJSONObject(0).getString("orderNo"));
    }

    @Test
    public void wechatNeedsTheWechatApp() throws Exception {
        String token = merchant("13730000012", null, null);
        ConfirmPayActivity pay = launch(ConfirmPayActivity.class, BalancePayTest.payIntent(newOrder(token, "北京市朝阳区光华路12号")));
        tap(pay, R.id.wechat_pay);
        tap(pay, R.id.pay_btn);
        // No WeChat client exists under the test runtime, so the screen refuses with this toast.
        assertEquals("您未安装微信客户端,\n请安装后使用或采用其他支付方式！", ShadowToast.getTextOfLatestToast());
    }
}
