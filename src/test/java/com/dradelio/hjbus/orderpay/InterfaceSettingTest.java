/*
 * Covers the interface settings screen and the shop authorization screens. A platform order seeded
 * with platformOrder also gives the merchant an authorized shop, 光华小馆, which both the settings
 * screen and the shop list need; without a shop the settings do not open. Settings are saved on
 * the server, so a second launch shows what the first one set.
 */
package com.dradelio.hjbus.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.order.order_interface.InterfaceOrderListActivity;
import com.dradelio.hjbus.order.order_interface.InterfaceSettingActivity;
import com.dradelio.hjbus.order.order_interface.authoriz.AuthorizListActivity;
import com.dradelio.hjbus.order.order_interface.authoriz.InterfaceAuthorizActivity;

import ch.ielse.view.SwitchView;

import org.junit.Test;

/** The interface settings (automatic or manual sending, rider location) and the shop authorizations. */
public class InterfaceSettingTest extends PayTestSupport {

    @Test
    public void sendingSettingsAreLoadedAndSaved() throws Exception {
        merchant("13730000051", null, null);
        platformOrder("13730000051", "饿了51", "1200");
        InterfaceOrderListActivity list = launch(InterfaceOrderListActivity.class);
        // The settings screen opens from the list only because the seeded order gave the merchant
        // a shop.
        tap(list, R.id.interface_setting);
        InterfaceSettingActivity settings = follow(InterfaceSettingActivity.class);
        // manual_select becoming visible shows that the loaded setting is manual sending, the
        // starting state.
        waitUntil(() -> settings.findViewById(R.id.manual_select).getVisibility() == View.VISIBLE);
        assertFalse(((SwitchView) settings.findViewById(R.id.setting_riderLoc)).isOpened());
        // Choosing automatic saves at once, which the toast confirms.
        tap(settings, R.id.automatic);
        waitUntil(() -> "设置成功".equals(latestToast()));
        settings.findViewById(R.id.setting_riderLoc).performClick();
        waitUntil(() -> ((SwitchView) settings.findViewById(R.id.setting_riderLoc)).isOpened());

        InterfaceSettingActivity again = launch(InterfaceSettingActivity.class);
        waitUntil(() -> again.findViewById(R.id.automatic_select).getVisibility() == View.VISIBLE);
        // The unselected mark is INVISIBLE, not GONE, and the equality check must match that exact
        // value.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.manual_select).getVisibility());
        assertTrue(((SwitchView) again.findViewById(R.id.setting_riderLoc)).isOpened());
    }

    @Test
    public void settingsNeedAnAuthorizedShop() throws Exception {
        merchant("13730000052", null, null);
        InterfaceOrderListActivity list = launch(InterfaceOrderListActivity.class);
        tap(list, R.id.interface_setting);
        // Without an authorized shop, the tap only toasts and starts no screen.
        waitUntil(() -> "您还没有授权外卖平台店铺，请先授权".equals(latestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void authorizedShopsAreListedAndTheAuthorizationPageOpens() throws Exception {
        merchant("13730000053", null, null);
        platformOrder("13730000053", "饿了53", "1200");
        InterfaceAuthorizActivity platforms = launch(InterfaceAuthorizActivity.class);
        tap(platforms, R.id.authoriz_ele);
        AuthorizListActivity shops = follow(AuthorizListActivity.class);
        RecyclerView shopList = shops.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(shopList) == 1);
        assertEquals("光华小馆", row(shopList, 0, R.id.shopName));
        tap(shops, R.id.goAuthorize);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The authorization page is a WebActivity whose url extra ends in /page/authoriz.html.
        assertTrue(page.getStringExtra("url").endsWith("/page/authoriz.html"));

        tap(platforms, R.id.authoriz_meituan);
        // The Meituan entry only toasts and leaves the platform screen open.
        assertEquals("美团接口维护中...", latestToast());
        assertFalse(platforms.isFinishing());
    }
}
