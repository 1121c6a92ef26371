/*
 * Drives QuAdrActivity, the pickup screen, and checks the place and sender it keeps in the default
 * preferences. A place comes either from pickPlace or from the list of saved addresses the screen
 * loads for the logged-in merchant. A saved address stored with "Y" fills the screen when it
 * opens. One test walks the return from the saved-address screen by hand, to show that the list
 * reloads without losing the place just picked.
 */
package com.dradelio.hjbus.ordercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.address.QuAdrActivity;
import com.dradelio.hjbus.home.commonAdr.CommonAdrActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The pickup address: a searched place or a saved address, with the sender, is kept for the order. */
public class PickupAddressTest extends OrderCreateSupport {

    @Test
    public void searchedPlaceWithSenderIsKept() {
        loginAs("13720000001");
        QuAdrActivity screen = launch(QuAdrActivity.class);
        pickPlace(screen, R.id.qu_goAdr, "国贸");
        assertEquals("国贸大厦", text(screen, R.id.qu_goAdr));

        type(screen, R.id.qu_adrdetail, "A座12层");
        type(screen, R.id.quAdr_receiverName, "王发货");
        type(screen, R.id.quAdr_receiverPhone, "13720000001");
        tap(screen, R.id.title_right_textview);
        assertTrue(screen.isFinishing());
        assertEquals("国贸大厦", SPUtils.getInstance().getString("quAdr"));
        // Only the latitude is kept under quLatlng.
        assertEquals("39.91526", SPUtils.getInstance().getString("quLatlng"));
    }

    @Test
    public void savedAddressPickedFromListFillsSender() {
        saveAddress(loginAs("13720000002"), "三里屯太古里,3号楼,2单元", "39.94045,116.46105", "孙常用", "13720000002", "N");
        QuAdrActivity screen = launch(QuAdrActivity.class);
        ListView saved = screen.findViewById(R.id.quAdr_List);
        waitUntil(() -> saved.getAdapter().getCount() == 1);
        // Loading the saved list leaves the place empty here; it is filled only when a row is
        // clicked.
        assertEquals("", text(screen, R.id.qu_goAdr));

        saved.performItemClick(null, 0, 0);
        assertEquals("三里屯太古里", text(screen, R.id.qu_goAdr));
        // The saved text is split at its first comma: the part before it is the place, and the
        // rest becomes the detail.
        assertEquals("3号楼,2单元", text(screen, R.id.qu_adrdetail));
        assertEquals("孙常用", text(screen, R.id.quAdr_receiverName));
    }

    @Test
    public void pickStaysAndListReloadsAfterSavedAddressesAreEdited() {
        String token = loginAs("13720000005");
        // A place is already kept before the screen opens. The search that follows must replace it
        // and must still be shown after the list reloads.
        SPUtils.getInstance().put("quAdr", "北海公园");
        SPUtils.getInstance().put("quLatlng", "39.93136");
        SPUtils.getInstance().put("quLongitude", "116.39587");
        QuAdrActivity screen = launch(QuAdrActivity.class);
        waitForAnswers();
        pickPlace(screen, R.id.qu_goAdr, "国贸");

        tap(screen, R.id.quAdr_edit);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        CommonAdrActivity saved = launch(CommonAdrActivity.class, asked.intent);
        // The address is stored while the saved-address screen is open, so the pickup list has a
        // new row to show when the screen comes back.
        saveAddress(token, "雍和宫,2号门", "39.95316,116.42346", "赵常用", "13720000005", "N");
        tap(saved, R.id.rl_left_imageview);
        // Pause, then the result, then resume: this follows the order Android uses when a started
        // activity returns, so the screen handles the result as it would in real use.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        ListView list = screen.findViewById(R.id.quAdr_List);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("国贸大厦", text(screen, R.id.qu_goAdr));
    }

    @Test
    public void defaultAddressFillsAFirstPickup() {
        saveAddress(loginAs("13720000003"), "北海公园,东门", "39.93136,116.39587", "周默认", "13720000003", "Y");
        QuAdrActivity screen = launch(QuAdrActivity.class);
        // The default address fills the place with no tap, once the saved list has loaded.
        waitUntil(() -> text(screen, R.id.qu_goAdr).equals("北海公园"));
        assertEquals("周默认", text(screen, R.id.quAdr_receiverName));
    }

    @Test
    public void missingAddressOrSenderIsRefused() {
        loginAs("13720000004");
        QuAdrActivity screen = launch(QuAdrActivity.class);
        tap(screen, R.id.title_right_textview);
        // Refusals come in order: place, then sender name, then sender phone. None of them writes
        // quAdr.
        assertEquals("请先选择取件地址", latestToast());

        pickPlace(screen, R.id.qu_goAdr, "国贸");
        tap(screen, R.id.title_right_textview);
        assertEquals("请先填写发货人姓名", latestToast());
        type(screen, R.id.quAdr_receiverName, "王发货");
        tap(screen, R.id.title_right_textview);
        assertEquals("请先填写发货人电话", latestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("quAdr"));
    }
}
