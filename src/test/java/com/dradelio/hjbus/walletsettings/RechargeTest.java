/*
 * Recharges through the RechargeActivity screen, with PayTask told whether to answer paid. A paid
 * answer closes the screen, but the balance changes only after StubServer.notifyPaid sends the
 * notice for the last trade number. It also covers an invalid custom amount and WeChat without its
 * client.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alipay.sdk.app.PayTask;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.WalletActivity;
import com.dradelio.hjbus.my_wallet.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Test;

import standin.server.StubServer;

/**
 * Recharge by Alipay: unpaid leaves the screen open; paid closes it and the platform's notice puts
 * the chosen amount on the balance. WeChat, the preset way, needs its client.
 */
public class RechargeTest extends WalletSettingsSupport {

    @After
    public void unpaidAgain() {
        // PayTask answers unpaid unless told otherwise; resetting after each test keeps a paid
        // answer from reaching the next one.
        PayTask.answerPaidForTest(false);
    }

    private RechargeActivity rechargeByAlipay(int amount) {
        RechargeActivity recharge = launch(RechargeActivity.class);
        // amount is the view id of a preset amount button, tapped before the payment way.
        tap(recharge, amount);
        // Alipay is chosen explicitly, since WeChat is preset.
        tap(recharge, R.id.recharge_alipay);
        tap(recharge, R.id.recharge_btn);
        return recharge;
    }

    @Test
    public void unpaidAlipayLeavesScreenOpen() {
        loginAs("13740000007");
        RechargeActivity recharge = rechargeByAlipay(R.id.recharge_erbai);
        waitUntil(() -> "支付失败".equals(latestToast()));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void paidAlipayReachesBalanceOnNotice() {
        loginAs("13740000008");
        PayTask.answerPaidForTest(true);
        RechargeActivity recharge = rechargeByAlipay(R.id.recharge_sanbai);
        waitUntil(recharge::isFinishing);
        assertEquals("支付成功", latestToast());

        // The balance changes only when the notice for the latest trade number arrives, not on the
        // client's success.
        StubServer.notifyPaid(StubServer.lastTradeNo());
        WalletActivity wallet = launch(WalletActivity.class);
        waitUntil(() -> text(wallet, R.id.wallet_balance).equals("300.00"));
    }

    @Test
    public void customAmountEditedToInvalidIsRefused() {
        loginAs("13741500001");
        RechargeActivity recharge = launch(RechargeActivity.class);
        // Focus is taken first, so the typing goes to the custom amount field.
        recharge.findViewById(R.id.recharge_qita).requestFocus();
        type(recharge, R.id.recharge_qita, "50");
        // Edited from 50 to 050, with a leading zero, the entry no longer counts as a chosen
        // amount.
        type(recharge, R.id.recharge_qita, "050");
        tap(recharge, R.id.recharge_btn);
        assertEquals("请选择金额后充值", latestToast());
    }

    @Test
    public void wechatNeedsItsClient() {
        loginAs("13740000009");
        RechargeActivity recharge = launch(RechargeActivity.class);
        // No payment way is tapped, so the preset WeChat is used and its missing client is
        // reported.
        tap(recharge, R.id.recharge_yibai);
        tap(recharge, R.id.recharge_btn);
        assertEquals("您未安装微信客户端,\n请安装后使用或采用其他支付方式！", latestToast());
    }
}
