/*
 * Exercises the saved-address list and its add/edit screen against the server, giving each test
 * its own phone so their saved addresses stay apart. Addresses are either created through the add
 * screen or stored directly with saveAddress and the login token; the list is then launched and
 * its adapter count awaited. The stored text joins the place and the detail with commas. The list
 * shows this text whole, while the edit screen splits off the first part as the place and keeps
 * the rest as the detail.
 */
package com.dradelio.hjbus.ordercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.commonAdr.CommonAdrActivity;
import com.dradelio.hjbus.home.commonAdr.CommonAdrAddActivity;

import org.junit.Test;

/** Common addresses: added, edited, made the default and deleted through the list and the add screen. */
public class CommonAddressTest extends OrderCreateSupport {

    @Test
    public void addedAddressIsListedAndDeleted() {
        loginAs("13720000021");
        CommonAdrActivity list = launch(CommonAdrActivity.class);
        RecyclerView rows = list.findViewById(R.id.commonAdr_list);

        tap(list, R.id.title_right_textview);
        CommonAdrAddActivity add = follow(CommonAdrAddActivity.class);
        pickPlace(add, R.id.commonAdrAdd_selectArea, "雍和宫");
        type(add, R.id.commonAdrAdd_user, "赵常用");
        type(add, R.id.commonAdrAdd_phone, "13720000021");
        type(add, R.id.commonAdrAdd_adr, "2号门");
        tap(add, R.id.title_right_textview);
        waitUntil(add::isFinishing);
        destroyFinished();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The picked place and the typed detail come back in one field, joined by a comma.
        assertEquals("雍和宫,2号门", row(rows, 0, R.id.commonAdrItem_adr));

        tap(row(rows, 0).findViewById(R.id.commonAdrItem_edit));
        CommonAdrAddActivity edit = follow(CommonAdrAddActivity.class);
        // Deleting from the edit screen finishes it, and the list then drops to zero rows.
        tap(edit, R.id.commonAdrAdd_delete);
        waitUntil(edit::isFinishing);
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void editedAddressIsListedChanged() {
        // The stored text has two commas, and the edit screen takes only the text before the first
        // one as the place.
        saveAddress(loginAs("13720000024"), "雍和宫,2号门,东侧", "39.95316,116.42346", "赵常用", "13720000024", "N");
        CommonAdrActivity list = launch(CommonAdrActivity.class);
        RecyclerView rows = list.findViewById(R.id.commonAdr_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);

        tap(row(rows, 0).findViewById(R.id.commonAdrItem_edit));
        CommonAdrAddActivity edit = follow(CommonAdrAddActivity.class);
        assertEquals("雍和宫", text(edit, R.id.commonAdrAdd_selectArea));
        assertEquals("2号门,东侧", text(edit, R.id.commonAdrAdd_adr));
        type(edit, R.id.commonAdrAdd_user, "钱改名");
        tap(edit, R.id.title_right_textview);
        waitUntil(edit::isFinishing);
        waitForAnswers(); // the list empties while it reloads
        // A count of 1 could still match the old row, so the wait also requires the new name.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && "钱改名".equals(row(rows, 0, R.id.commonAdrItem_name)));
        assertEquals("雍和宫,2号门,东侧", row(rows, 0, R.id.commonAdrItem_adr));
    }

    @Test
    public void tappedAddressBecomesTheDefault() {
        saveAddress(loginAs("13720000025"), "雍和宫,2号门", "39.95316,116.42346", "赵常用", "13720000025", "N");
        CommonAdrActivity list = launch(CommonAdrActivity.class);
        RecyclerView rows = list.findViewById(R.id.commonAdr_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Saved with the flag "N", the row's default icon is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.commonAdrItem_defaltIcon).getVisibility());

        // Tapping the row asks for confirmation; only after confirm does the list reload with the
        // icon VISIBLE.
        tap(row(rows, 0));
        confirm();
        waitForAnswers(); // the list empties while it reloads
        waitUntil(() -> rows.getAdapter().getItemCount() == 1
                && row(rows, 0).findViewById(R.id.commonAdrItem_defaltIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addWithoutNameOrPlaceIsRefused() {
        loginAs("13720000022");
        CommonAdrAddActivity add = launch(CommonAdrAddActivity.class);
        type(add, R.id.commonAdrAdd_phone, "13720000022");
        // The phone is typed so that it is not the cause. The refusals then come in form order:
        // first the sender name, then the place.
        tap(add, R.id.title_right_textview);
        assertEquals("请填写发货人姓名", latestToast());
        type(add, R.id.commonAdrAdd_user, "赵常用");
        tap(add, R.id.title_right_textview);
        assertEquals("请选择地址", latestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void tenAddressesAreTheMost() {
        String token = loginAs("13720000023");
        // Ten addresses stored through saveAddress reach the limit. After that, the add button is
        // refused with a toast, and nextStarted gives null because no screen was started.
        for (int i = 1; i <= 10; i++) {
            saveAddress(token, "雍和宫," + i + "号门", "39.95316,116.42346", "赵常用", "13720000023", "N");
        }
        CommonAdrActivity list = launch(CommonAdrActivity.class);
        RecyclerView rows = list.findViewById(R.id.commonAdr_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);

        tap(list, R.id.title_right_textview);
        assertEquals("常用地址数量过多,请删除后重试", latestToast());
        assertNull(nextStarted());
    }
}
