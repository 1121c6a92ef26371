/*
 * Covers the settings screen's entries: logout clears the token and opens login, deregistration is
 * applied for, the cache is cleared, and the notice switches keep their state. Tests without
 * loginAs show the screen as it is without a session, where the account entries send the user to
 * log in.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.login.LoginPhoneActivity;
import com.dradelio.hjbus.setup.SetingActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import ch.ielse.view.SwitchView;

/** Settings: logout, applying for deregistration, clearing the cache, the notice switches; the account entries ask for a login first. */
public class SetingActivityTest extends WalletSettingsSupport {

    @Test
    public void logoutEndsSessionAndOpensLogin() {
        loginAs("13740000011");
        SetingActivity settings = launch(SetingActivity.class);
        tap(settings, R.id.setint_loginOut);
        assertEquals("是否要退出登录", dialogText(R.id.content));
        confirm();
        waitUntil(settings::isFinishing);
        // Logout empties the saved token.
        assertEquals("", SPUtils.getInstance("user").getString("token"));
        follow(LoginPhoneActivity.class);
    }

    @Test
    public void deregistrationIsApplied() {
        loginAs("13740000012");
        SetingActivity settings = launch(SetingActivity.class);
        tap(settings, R.id.setting_deathAccount);
        confirm();
        waitUntil(() -> "注销申请已提交，将有工作人员审核确认！".equals(latestToast()));
    }

    @Test
    public void clearingCacheEmptiesItsFolders() throws Exception {
        SetingActivity settings = launch(SetingActivity.class);
        // A 2048-byte file in a cache folder, so there is something to clear.
        File folder = new File(settings.getCacheDir(), "image_manager_disk_cache");
        folder.mkdirs();
        Files.write(new File(folder, "head.0").toPath(), new byte[2048]);
        tap(settings, R.id.setting_clearCache);
        confirm();
        // The folder itself is gone, not only its file.
        assertFalse(folder.exists());
    }

    @Test
    public void switchesStartOnAndStayAsSet() {
        SetingActivity settings = launch(SetingActivity.class);
        // All three switches are on at first launch.
        assertTrue(opened(settings, R.id.setting_push) && opened(settings, R.id.setting_voice) && opened(settings, R.id.setting_vibrate));
        tap(settings, R.id.setting_push);
        tap(settings, R.id.setting_voice);

        // A new instance shows push and voice still off, so the change was kept.
        SetingActivity again = launch(SetingActivity.class);
        assertFalse(opened(again, R.id.setting_push) || opened(again, R.id.setting_voice));
        assertTrue(opened(again, R.id.setting_vibrate));
    }

    private static boolean opened(SetingActivity settings, int id) {
        return ((SwitchView) settings.findViewById(id)).isOpened();
    }

    @Test
    public void accountEntriesNeedLogin() {
        // No loginAs here, so the pay password entry asks for a login.
        SetingActivity settings = launch(SetingActivity.class);
        tap(settings, R.id.setting_payPsw);
        assertEquals("请先登录再进行操作", latestToast());
        follow(LoginPhoneActivity.class);
    }
}
