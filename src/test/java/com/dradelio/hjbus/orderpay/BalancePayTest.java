/*
 * Drives the order pay screen through its exits: the password dialog for a balance payment, the
 * recharge offer, the pay password setup, and the countdown that closes the screen.
 * merchant(phone, password, balance) prepares a merchant on the stub server and returns its token.
 * As the tests show, a null password leaves none set and a null balance shows 0.00. newOrder makes
 * an order for that token, and payIntent turns it into the extras the screen reads.
 */
package com.dradelio.hjbus.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.recharge.RechargeActivity;
import com.dradelio.hjbus.order.pay.ConfirmPayActivity;
import com.dradelio.hjbus.order.pay.PayResultActivity;
import com.dradelio.hjbus.pswinput.GridPasswordView;
import com.dradelio.hjbus.setup.set_payPsw.SetPayPswActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** Paying an order from the balance with the pay password typed into the password dialog, within the pay window. */
public class BalancePayTest extends PayTestSupport {

    @Test
    public void rightPasswordPaysFromBalance() throws Exception {
        String token = merchant("13730000001", "246810", "50");
        JSONObject order = newOrder(token, "北京市朝阳区光华路1号");
        ConfirmPayActivity pay = launch(ConfirmPayActivity.class, payIntent(order));
        // Which branch the pay button takes depends on the balance, so the test waits until the
        // fetched balance is on screen before tapping.
        waitUntil(() -> text(pay, R.id.balance_tip).contains("50.00"));

        tap(pay, R.id.pay_btn);
        // a team push while the password is asked: MyReceiver's bare String is no password
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":\"14\"}"));
        // Lets the broadcast and any server calls settle; no toast afterwards means the push
        // neither submitted nor refused a payment.
        waitForAnswers();
        assertNull(latestToast());
        ((GridPasswordView) shownDialog().findViewById(R.id.pswInput_input)).setPassword("246810");

        // Setting the password submits it; follow waits for the result screen the payment starts.
        PayResultActivity done = follow(PayResultActivity.class);
        assertEquals(order.getString("orderId"), text(done, R.id.payresult_orderId));
        // The amount is odPrice with 元 appended, so 12.00 shows as 12.00元.
        assertEquals(order.getString("odPrice") + "元", text(done, R.id.payresult_money));
        // done closes the whole pay flow
        tap(done, R.id.payresult_btn);
        // Both screens must finish, so closing the result does not leave the pay screen behind it.
        assertTrue(done.isFinishing() && pay.isFinishing());
    }

    @Test
    public void wrongPasswordLowBalanceAndNoPasswordAreRefused() throws Exception {
        // wrong password: the server refuses, the screen stays
        String token = merchant("13730000002", "246810", "50");
        ConfirmPayActivity pay = launch(ConfirmPayActivity.class, payIntent(newOrder(token, "北京市朝阳区光华路2号")));
        waitUntil(() -> text(pay, R.id.balance_tip).contains("50.00"));
        tap(pay, R.id.pay_btn);
        ((GridPasswordView) shownDialog().findViewById(R.id.pswInput_input)).setPassword("111111");
        // The server refuses the wrong password with this message, and no screen is started.
        waitUntil(() -> "支付密码错误".equals(latestToast()));
        assertNull(nextStarted());

        // balance below the price: no password asked, recharging offered
        token = merchant("13730000003", "246810", null);
        ConfirmPayActivity poor = launch(ConfirmPayActivity.class, payIntent(newOrder(token, "北京市朝阳区光华路3号")));
        waitUntil(() -> text(poor, R.id.balance_tip).contains("0.00"));
        // With the balance short, the tap goes straight to the recharge question instead of the
        // password dialog.
        tap(poor, R.id.pay_btn);
        assertEquals("余额不足，是否前往充值", dialogText(R.id.title));
        confirm();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // no pay password yet: sent to set one
        token = merchant("13730000004", null, "50");
        ConfirmPayActivity unset = launch(ConfirmPayActivity.class, payIntent(newOrder(token, "北京市朝阳区光华路4号")));
        waitUntil(() -> text(unset, R.id.balance_tip).contains("50.00"));
        tap(unset, R.id.pay_btn);
        // With no pay password set, the tap starts the setup screen directly.
        assertEquals(SetPayPswActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void payWindowClosesAfterSixtySeconds() throws Exception {
        String token = merchant("13730000005", "246810", "50");
        ConfirmPayActivity pay = launch(ConfirmPayActivity.class, payIntent(newOrder(token, "北京市朝阳区光华路5号")));
        // idleMainLooper moves the looper's clock forward without real waiting; one second in, the
        // 60-second window reads 59S.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("支付剩余时间 59S", text(pay, R.id.congfirmpay_payTime));
        assertFalse(pay.isFinishing());

        // 1 + 59 = 60 seconds have passed, so the window has run out: the screen toasts the
        // timeout and finishes.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("超时未支付", latestToast());
        assertTrue(pay.isFinishing());
    }

    /**
     * Package-private so OnlinePayTest reuses it. The extra keys orderMoney and orderID differ
     * from the order's JSON keys odPrice and orderId.
     */
    static Intent payIntent(JSONObject order) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class)
                .putExtra("orderMoney", order.getString("odPrice")).putExtra("orderID", order.getString("orderId"));
    }
}
