/*
 * Drives the bank card screens for two merchants: one binds a card, sees it masked and unbinds it,
 * and one has its entry refused. Each test logs in its own phone, so card state on the server
 * doesn't carry from one test to the other.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.bankcard.BankActivity;
import com.dradelio.hjbus.my_wallet.bankcard.BankCardAddActivity;

import org.junit.Test;

/** Bank card: add one (its bank looked up from the number), see it, unbind it; a card the server refuses. */
public class BankCardTest extends WalletSettingsSupport {

    @Test
    public void addedCardShowsAndCanBeUnbound() {
        loginAs("13740000003");
        BankActivity empty = launch(BankActivity.class);
        waitUntil(() -> empty.findViewById(R.id.bank_addCard).getVisibility() == View.VISIBLE);
        tap(empty, R.id.bank_addCard);

        BankCardAddActivity add = follow(BankCardAddActivity.class);
        type(add, R.id.addBank_username, "李四");
        type(add, R.id.addBank_cardNo, "6222020000000000001");
        type(add, R.id.addBank_IDcardNo, "110105199001011234");
        // The bank name is looked up from the typed number; waiting for it keeps the next taps
        // from running before the lookup returns.
        waitUntil(() -> text(add, R.id.bankName).equals("中国工商银行"));
        tap(add, R.id.agree_lay);
        tap(add, R.id.addBank_next);
        waitUntil(add::isFinishing);

        // A fresh BankActivity is launched so the card list is loaded again.
        BankActivity bank = launch(BankActivity.class);
        // Only the last four digits are shown: 0001 of 6222020000000000001.
        waitUntil(() -> text(bank, R.id.bank_cardNo).equals("**** **** **** 0001"));
        tap(bank, R.id.bankCard);
        tap(shownDialog().findViewById(R.id.delete_bankcard));
        confirm();
        waitUntil(() -> bank.findViewById(R.id.bank_addCard).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bank.findViewById(R.id.bankCard).getVisibility());
    }

    @Test
    public void refusedCardShowsReasonAndClearsNumbers() {
        loginAs("13740000004");
        BankCardAddActivity add = launch(BankCardAddActivity.class);
        type(add, R.id.addBank_username, "李四");
        type(add, R.id.addBank_cardNo, "6222020000000000002");
        // A ten-digit ID number, unlike the eighteen digits used above.
        type(add, R.id.addBank_IDcardNo, "1101051990");
        // Tapped before agreeing: the agreement check comes before any request, so the toast is
        // asserted at once.
        tap(add, R.id.addBank_next);
        assertEquals("需要先同意用户协议", latestToast());

        tap(add, R.id.agree_lay);
        tap(add, R.id.addBank_next);
        assertEquals("身份证号格式不正确", dialogText(R.id.content));
        confirm();
        // After the refusal is confirmed, the card and ID numbers are both cleared, checked as one
        // joined empty string, while the name is kept.
        assertEquals("", text(add, R.id.addBank_cardNo) + text(add, R.id.addBank_IDcardNo));
        assertEquals("李四", text(add, R.id.addBank_username));
    }
}
