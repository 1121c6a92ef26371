/*
 * Funds a merchant's balance and binds a card through the server, then drives the cash-out
 * screens. A valid amount passes through a fee dialog to the success screen; amounts over the
 * balance or over the cap stop with a toast.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.WalletActivity;
import com.dradelio.hjbus.my_wallet.cashout.CashOutActivity;
import com.dradelio.hjbus.my_wallet.cashout.CashOutSuccessActivity;

import org.junit.Test;

/** Cash out to the bound card after the fee is shown; amounts over the balance or the cap refused. */
public class CashOutTest extends WalletSettingsSupport {

    @Test
    public void cashOutAfterFeeConfirmation() {
        loginAs("13740000005");
        // Balance and card are set up first, because the screen shows the bound card and checks
        // the amount against the balance.
        fundBalance("100");
        bindCard("6222020000000000003");
        WalletActivity wallet = launch(WalletActivity.class);
        waitUntil(() -> text(wallet, R.id.wallet_balance).equals("100.00"));
        tap(wallet, R.id.wallet_cashOut);

        CashOutActivity cashOut = follow(CashOutActivity.class);
        assertEquals("银行卡(0003)", text(cashOut, R.id.cashOut_card));
        type(cashOut, R.id.cashOut_money, "50");
        tap(cashOut, R.id.cashOut_subBtn);
        // 50 drawn shows 48.00 expected, so the fee taken here is 2.00.
        assertEquals("预计到账48.00元", dialogText(R.id.title));
        // The dialog is kept so it can be checked after the success screen has opened.
        Dialog fee = shownDialog();
        confirm();

        CashOutSuccessActivity done = follow(CashOutSuccessActivity.class);
        assertEquals("￥50.00", text(done, R.id.cashOutS_money));
        assertEquals("银行卡(0003)", text(done, R.id.cashOutS_cardNo));
        // back from the success screen, the confirmation is gone, so it can't be posted again
        assertFalse(fee.isShowing());
    }

    @Test
    public void amountOverBalanceOrCapIsRefused() {
        loginAs("13740000006");
        fundBalance("100");
        bindCard("6222020000000000004");
        CashOutActivity cashOut = launch(CashOutActivity.class);
        // 100.01 is one cent over the 100 funded.
        type(cashOut, R.id.cashOut_money, "100.01");
        tap(cashOut, R.id.cashOut_subBtn);
        // The balance refusal is waited for, while the cap refusal below is asserted straight
        // after the tap.
        waitUntil(() -> "可用余额不足".equals(latestToast()));

        // 300000.01 is one cent past a cap of 300000.
        type(cashOut, R.id.cashOut_money, "300000.01");
        tap(cashOut, R.id.cashOut_subBtn);
        assertEquals("提现金额过大,请分次进行", latestToast());
    }
}
