/*
 * Checks the welcome flow on a first launch and on a later one. The first test opens the privacy
 * link, agrees and follows the guide to home. The second refuses once, agrees in the follow-up
 * dialog, then relaunches within the same test and goes straight home.
 */
package com.dradelio.hjbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: privacy consent on a first launch, the guide, then home; later launches go home. */
public class StartTest extends AppTestSupport {

    @Test
    public void firstLaunchAsksConsentThenGuidesToHome() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        // The link starts WebActivity, and the same dialog is used next for consent.
        privacy.findViewById(R.id.yinsi).performClick();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(com.dradelio.hjbus.untils.net.ConstNumbers.URL.YINSI_AGREEMENT, page.getStringExtra("url"));

        privacy.findViewById(R.id.confirm).performClick();
        assertEquals("No", SPUtils.getInstance("start").getString("isFirstStart"));
        // Lets the welcome screen's delayed start of the next screen run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        GuideActivity guideScreen = follow(GuideActivity.class);
        assertTrue(welcome.isFinishing());

        tap(guideScreen, R.id.guide_start);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cancelAsksAgainAndLaterLaunchGoesHome() {
        launch(WelcomeActivity.class);
        // Refusing once opens a second dialog with a private_sure button, which comes from the
        // PrivateDialog layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        // Its refusal exits the app (System.exit), so only its consent is clicked here.
        second.findViewById(R.id.private_sure).performClick();
        assertEquals("No", SPUtils.getInstance("start").getString("isFirstStart"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Stores are cleared only before each test, so isFirstStart is still No and this launch
        // skips consent and the guide.
        WelcomeActivity again = launch(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
