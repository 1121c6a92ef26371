/*
 * Sets the pay password through the settings entry, an SMS check and a screen for entering it
 * twice. The settings label and the isSetpayPsw preference show whether one is set. A mismatched
 * pair is refused on the commit screen.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.setup.SetingActivity;
import com.dradelio.hjbus.setup.set_payPsw.PswCommitActivity;
import com.dradelio.hjbus.setup.set_payPsw.SetPayPswActivity;

import org.junit.Test;

import standin.server.StubServer;

/** Pay password: set after an SMS check, then offered as "change"; two different entries are refused. */
public class PayPasswordTest extends WalletSettingsSupport {

    @Test
    public void payPasswordIsSet() {
        loginAs("13740000020");
        SetingActivity settings = launch(SetingActivity.class);
        // Before a password is set the entry reads "set"; after, a freshly launched screen reads
        // "change".
        assertEquals("设置支付密码", text(settings, R.id.setting_payPswText));
        tap(settings, R.id.setting_payPsw);

        SetPayPswActivity check = follow(SetPayPswActivity.class);
        type(check, R.id.setPsw_phone, "13740000020");
        tap(check, R.id.setPsw_getcode);
        // The countdown text means the code was sent, so lastCode can read it.
        waitUntil(() -> text(check, R.id.setPsw_getcode).endsWith("s"));
        type(check, R.id.setPsw_code, StubServer.lastCode("13740000020"));
        tap(check, R.id.setPsw_commitBtn);

        PswCommitActivity commit = follow(PswCommitActivity.class);
        type(commit, R.id.forget_newPsw1, "135790");
        type(commit, R.id.forget_newPsw2, "135790");
        tap(commit, R.id.resetPsw_commitBtn);
        waitUntil(commit::isFinishing);
        assertEquals("修改成功", latestToast());
        // The flag Y is saved under isSetpayPsw in the user preferences.
        assertEquals("Y", SPUtils.getInstance("user").getString("isSetpayPsw"));
        assertEquals("修改支付密码", text(launch(SetingActivity.class), R.id.setting_payPswText));
    }

    @Test
    public void differentEntriesAreRefused() {
        loginAs("13740000021");
        // Launched straight at the commit screen, with no SMS step; the mismatch is refused before
        // any request, so the toast is asserted without waiting.
        PswCommitActivity commit = launch(PswCommitActivity.class);
        type(commit, R.id.forget_newPsw1, "135790");
        type(commit, R.id.forget_newPsw2, "135791");
        tap(commit, R.id.resetPsw_commitBtn);
        assertEquals("两次输入的密码不一致，请重新输入", latestToast());
        assertFalse(commit.isFinishing());
    }
}
