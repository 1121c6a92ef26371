/*
 * Changing the login phone takes two SMS checks: the bound phone on ResetPhoneActivity, then the
 * new one on ResetPhoneCommitActivity. Codes are read back from StubServer.lastCode once a
 * countdown shows the code was sent. A wrong code must leave the first screen open with nothing
 * started.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.setup.SetingActivity;
import com.dradelio.hjbus.setup.set_loginPhone.ResetPhoneActivity;
import com.dradelio.hjbus.setup.set_loginPhone.ResetPhoneCommitActivity;

import org.junit.Test;

import standin.server.StubServer;

/** Changing the login phone: the bound phone is proved by SMS, then the new one; a wrong code stops it. */
public class LoginPhoneChangeTest extends WalletSettingsSupport {

    /**
     * Returns once the code button's text ends with "s", the countdown, so the server has a code
     * for this phone.
     */
    private ResetPhoneActivity verifyOld(String phone) {
        loginAs(phone);
        SetingActivity settings = launch(SetingActivity.class);
        tap(settings, R.id.setting_resetPhone);
        ResetPhoneActivity old = follow(ResetPhoneActivity.class);
        waitUntil(() -> text(old, R.id.setPhone_phone).equals(phone));
        tap(old, R.id.setPhone_getcode);
        waitUntil(() -> text(old, R.id.setPhone_getcode).endsWith("s"));
        return old;
    }

    @Test
    public void newPhoneReplacesTheOld() {
        ResetPhoneActivity old = verifyOld("13740000017");
        // The code the server last sent to this phone.
        type(old, R.id.setPhone_code, StubServer.lastCode("13740000017"));
        tap(old, R.id.setPhone_commitBtn);

        ResetPhoneCommitActivity change = follow(ResetPhoneCommitActivity.class);
        type(change, R.id.setPhone_commitPhone, "13740000018");
        tap(change, R.id.setPhone_commitGetcode);
        waitUntil(() -> text(change, R.id.setPhone_commitGetcode).endsWith("s"));
        type(change, R.id.setPhone_commitCode, StubServer.lastCode("13740000018"));
        tap(change, R.id.setPhone_resetBtn);
        waitUntil(change::isFinishing);
        assertEquals("更换成功", latestToast());

        // A fresh screen shows the bound phone, which is now the new one.
        ResetPhoneActivity again = launch(ResetPhoneActivity.class);
        waitUntil(() -> text(again, R.id.setPhone_phone).equals("13740000018"));
    }

    @Test
    public void wrongCodeIsRefused() {
        ResetPhoneActivity old = verifyOld("13740000019");
        // A code sure to differ from the one sent: 000000, or 111111 when 000000 was the one sent.
        type(old, R.id.setPhone_code, StubServer.lastCode("13740000019").equals("000000") ? "111111" : "000000");
        tap(old, R.id.setPhone_commitBtn);
        waitUntil(() -> "验证码错误或已失效".equals(latestToast()));
        assertFalse(old.isFinishing());
        // No next screen was started.
        assertNull(nextStarted());
    }
}
