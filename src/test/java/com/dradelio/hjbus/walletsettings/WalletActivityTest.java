/*
 * Two screen tests on WalletActivity, each run under its own logged-in user. One sets a balance
 * through fundBalance and reads the balance views. The other taps cash out with no card bound,
 * confirms the prompt and expects BankCardAddActivity to open next.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.WalletActivity;
import com.dradelio.hjbus.my_wallet.bankcard.BankCardAddActivity;

import org.junit.Test;

/** Wallet home: the balance from the server; cash out with no card bound leads to binding one. */
public class WalletActivityTest extends WalletSettingsSupport {

    @Test
    public void showsBalance() {
        loginAs("13740000001");
        fundBalance("150");
        WalletActivity wallet = launch(WalletActivity.class);
        // Polled, because the balance appears only once the screen has loaded it; the 150 set
        // above is expected with two decimals.
        waitUntil(() -> text(wallet, R.id.wallet_balance).equals("150.00"));
        assertEquals("0.00", text(wallet, R.id.cashoutMoney));
    }

    @Test
    public void cashOutWithoutCardOffersBinding() {
        loginAs("13740000002");
        WalletActivity wallet = launch(WalletActivity.class);
        tap(wallet, R.id.wallet_cashOut);
        assertEquals("您还未绑定银行卡，是否前往绑定？", dialogText(R.id.content));
        confirm();
        follow(BankCardAddActivity.class);
    }
}
