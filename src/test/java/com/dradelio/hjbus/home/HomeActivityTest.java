/*
 * Checks the home screen for merchants logged in through the server before launch. openHome grants
 * location access, logs in and waits until the masked phone shows, which means the merchant info
 * has arrived. Each test uses its own phone, so no two tests share server state during the run.
 */
package com.dradelio.hjbus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.server.StubServer;

/** The home screen of a logged-in merchant: its info, weather and city notices, the drawer and the head image. */
public class HomeActivityTest extends AppTestSupport {

    private HomeActivity openHome(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        loginAs(phone);
        HomeActivity home = launch(HomeActivity.class);
        // The middle four digits are masked: 13710000010 becomes 137 + **** + 0010 = 137****0010.
        waitUntil(() -> text(home, R.id.userPhone).equals(phone.substring(0, 3) + "****" + phone.substring(7)));
        return home;
    }

    @Test
    public void showsMerchantWeatherNoticesAndDrawerOpensScreens() {
        HomeActivity home = openHome("13710000010");
        // The wait in openHome covers only the merchant info, so the test also waits for the
        // weather text and the notice views.
        waitUntil(() -> !text(home, R.id.wether_text).isEmpty() && home.findViewById(R.id.marquee_text1) != null);
        // A phone logged in for the first time registers with no nickname, which the screen shows
        // as 添加昵称.
        assertEquals("添加昵称", text(home, R.id.user));
        assertTrue(text(home, R.id.home_wethertext1).contains("北风3-4级"));
        assertEquals("【飞鸟战队】", text(home, R.id.marquee_text1));

        tap(home, R.id.home_person);
        DrawerLayout drawer = home.findViewById(R.id.home_draw);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // the slide ends in a frame Robolectric doesn't draw
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        tap(home, R.id.home_wallet);
        assertEquals(WalletActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void versionCheckRefusedWithoutDataStillLoadsMerchant() {
        // Only the next version-check reply is replaced, with a refusal that carries no data; the
        // merchant's order line must still fill in.
        StubServer.replaceNext("/appIUtil/newAppVer.do", 200, "{\"resultCode\":\"02\",\"message\":\"暂无该应用的版本信息\"}");
        HomeActivity home = openHome("13710000012");
        assertTrue(text(home, R.id.home_willTake).startsWith("进行中："));
    }

    @Test
    public void headImageFromAlbumIsUploaded() {
        HomeActivity home = openHome("13710000011");
        // Storage permission is granted just before the head image tap, after home has opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(home, R.id.userImg);
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) { // a tap may show the next dialog
            if (d.isShowing() && d.findViewById(R.id.upimg_album_pic) != null) tap(d.findViewById(R.id.upimg_album_pic));
        }
        waitUntil(() -> "头像修改成功".equals(latestToast()));
        // Logging in again loads the server's current headURL into store user, so the check sees
        // what the upload saved.
        loginAs("13710000011");
        assertTrue(SPUtils.getInstance("user").getString("headURL").contains("/img/"));
    }
}
