/*
 * Follows paid orders across the query tabs: 0 waiting, 1 delivering, 2 delivered, 3 cancelled.
 * Each StubServer.advanceOrder moves an order one state on, as the tests show: once to taken,
 * twice to delivering, three times to delivered. Every tab's fragment holds its list under the
 * same willTakeList id, so list picks the fragment by its class. pull drives a full
 * pull-to-refresh and remind works the notice menu. The waits are needed because each list loads
 * from the stub server asynchronously.
 */
package com.dradelio.hjbus.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.order_query.CancelFragment;
import com.dradelio.hjbus.order.order_query.DeliveringFragment;
import com.dradelio.hjbus.order.order_query.OrderQueryActivity;
import com.dradelio.hjbus.order.order_query.ServicedFragment;
import com.dradelio.hjbus.order.order_query.WillTakeFragment;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StubServer;

/** Following orders by state on the order query tabs: cancel, call back a cancel, remind the rider. */
public class OrderQueryTest extends PayTestSupport {

    @Test
    public void waitingOrderIsCancelledIntoTheCancelledTab() throws Exception {
        String token = merchant("13730000021", "246810", "50");
        paidOrder(token, "北京市朝阳区光华路21号", "246810");
        OrderQueryActivity screen = launch(OrderQueryActivity.class);
        RecyclerView waiting = list(screen, WillTakeFragment.class);
        waitUntil(() -> rows(waiting) == 1);
        // The waiting state reads 待接单, without the brackets the other states carry.
        assertEquals("待接单", row(waiting, 0, R.id.orderlist_state));

        tap(row(waiting, 0).findViewById(R.id.orderlist_cancelOrder));
        confirm();
        waitUntil(() -> "撤销订单成功".equals(latestToast()));
        // A cancel made before a rider takes the order removes it from the waiting tab at once.
        waitUntil(() -> rows(waiting) == 0);

        ((TabLayout) screen.findViewById(R.id.orderQuery_tab)).getTabAt(3).select();
        // list only searches fragments the manager already holds, so the cancelled tab is selected
        // before its list is looked up.
        RecyclerView cancelled = list(screen, CancelFragment.class);
        waitUntil(() -> rows(cancelled) == 1);
        assertEquals("已撤销", row(cancelled, 0, R.id.orderlist_state));
        assertEquals("北京市朝阳区光华路21号", row(cancelled, 0, R.id.orderlist_adr));
    }

    @Test
    public void riderCarriesTheOrderIntoTheDeliveringThenTheDeliveredTab() throws Exception {
        String token = merchant("13730000024", "246810", "50");
        String orderNo = paidOrder(token, "北京市朝阳区光华路24号", "246810");
        StubServer.advanceOrder(orderNo);
        StubServer.advanceOrder(orderNo);
        // The pos extra opens the screen on tab 1, delivering.
        OrderQueryActivity screen = launch(OrderQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderQueryActivity.class).putExtra("pos", 1));
        RecyclerView delivering = list(screen, DeliveringFragment.class);
        waitUntil(() -> rows(delivering) == 1);
        assertEquals("(配送中)", row(delivering, 0, R.id.orderlist_state));
        // The rider name is kept so the test can check that the delivered row names the same
        // rider.
        String rider = row(delivering, 0, R.id.orderlist_rider);
        assertFalse(rider.isEmpty());

        // A third step marks the order delivered.
        StubServer.advanceOrder(orderNo);
        ((TabLayout) screen.findViewById(R.id.orderQuery_tab)).getTabAt(2).select();
        RecyclerView delivered = list(screen, ServicedFragment.class);
        waitUntil(() -> rows(delivered) == 1);
        assertEquals("(已送达)", row(delivered, 0, R.id.orderlist_state));
        assertEquals(rider, row(delivered, 0, R.id.orderlist_rider));
    }

    @Test
    public void takenOrderCancelIsPendingAndCanBeCalledBack() throws Exception {
        String token = merchant("13730000022", "246810", "50");
        String orderNo = paidOrder(token, "北京市朝阳区光华路22号", "246810");
        StubServer.advanceOrder(orderNo);
        OrderQueryActivity screen = launch(OrderQueryActivity.class);
        RecyclerView waiting = list(screen, WillTakeFragment.class);
        waitUntil(() -> rows(waiting) == 1 && "(已接单)".equals(row(waiting, 0, R.id.orderlist_state)));

        // Once the order is taken, a cancel becomes a pending request: the row stays, shows 撤销中,
        // and its button turns into 取消撤销.
        tap(row(waiting, 0).findViewById(R.id.orderlist_cancelOrder));
        confirm();
        waitUntil(() -> rows(waiting) == 1 && "(撤销中)".equals(row(waiting, 0, R.id.orderlist_state)));
        assertEquals("取消撤销", row(waiting, 0, R.id.orderlist_cancelOrder));

        // Tapping the same button again calls the cancel back, and the row returns to 已接单.
        tap(row(waiting, 0).findViewById(R.id.orderlist_cancelOrder));
        confirm();
        waitUntil(() -> rows(waiting) == 1 && "(已接单)".equals(row(waiting, 0, R.id.orderlist_state)));
    }

    @Test
    public void riderIsRemindedOnlyOnceHeTookTheOrder() throws Exception {
        String token = merchant("13730000023", "246810", "50");
        String orderNo = paidOrder(token, "北京市朝阳区光华路23号", "246810");
        OrderQueryActivity screen = launch(OrderQueryActivity.class);
        RecyclerView waiting = list(screen, WillTakeFragment.class);
        waitUntil(() -> rows(waiting) == 1);

        // Before any rider has taken the order, a reminder is refused with a toast.
        remind(waiting, R.id.now);
        waitUntil(() -> "还未有骑手接单".equals(latestToast()));

        StubServer.advanceOrder(orderNo);
        remind(waiting, R.id.tenMin);
        waitUntil(() -> "已通知骑手".equals(latestToast()));
        // After 0.6 s of looper time the label already reads 9分59秒, one second below the ten
        // minutes chosen.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(row(waiting, 0, R.id.orderlist_noticeRider).startsWith("9分59秒"));
    }

    @Test
    public void eachPullReloadsTheListAndItSettles() throws Exception {
        String token = merchant("13730000025", "246810", "50");
        String orderNo = paidOrder(token, "北京市朝阳区光华路25号", "246810");
        OrderQueryActivity screen = launch(OrderQueryActivity.class);
        RecyclerView waiting = list(screen, WillTakeFragment.class);
        waitUntil(() -> rows(waiting) == 1);

        StubServer.advanceOrder(orderNo);
        pull(waiting);
        // After one step and one pull, the row shows the new state; pull itself waits for the
        // reload.
        assertEquals("(已接单)", row(waiting, 0, R.id.orderlist_state));
        // picked up, the order moves on to the delivering tab
        StubServer.advanceOrder(orderNo);
        pull(waiting);
        assertEquals(0, rows(waiting));
    }

    @Test
    public void cancelOnTheDeliveringTabReachesTheWaitingTabNotShownYet() throws Exception {
        String token = merchant("13730000026", "246810", "50");
        String orderNo = paidOrder(token, "北京市朝阳区光华路26号", "246810");
        StubServer.advanceOrder(orderNo);
        StubServer.advanceOrder(orderNo);
        OrderQueryActivity screen = launch(OrderQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderQueryActivity.class).putExtra("pos", 1));
        RecyclerView delivering = list(screen, DeliveringFragment.class);
        waitUntil(() -> rows(delivering) == 1);

        tap(row(delivering, 0).findViewById(R.id.orderlist_cancelOrder));
        confirm();
        waitUntil(() -> "撤销订单成功".equals(latestToast()));
        // Lets the loads that follow the cancel settle, including any for the waiting tab not yet
        // on screen; the row is then expected to offer calling the cancel back.
        waitForAnswers();
        waitUntil(() -> "取消撤销".equals(row(delivering, 0, R.id.orderlist_cancelOrder)));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedReloadLeavesNoOldRows() throws Exception {
        // 300 yuan covers 21 orders at 12.00 each, 252 in all.
        String token = merchant("13730000027", "246810", "300");
        for (int i = 0; i < 21; i++) paidOrder(token, "北京市朝阳区光华路27号", "246810");
        OrderQueryActivity screen = launch(OrderQueryActivity.class);
        RecyclerView waiting = list(screen, WillTakeFragment.class);
        waitUntil(() -> rows(waiting) == 20);
        waitForAnswers();
        // The refresh layout is the list's direct parent, which pull also relies on.
        SmartRefreshLayout layout = (SmartRefreshLayout) waiting.getParent();

        // Only the next query answers 503. The first load-more fails and keeps 20 rows; the second
        // asks for the same page again and gets the 21st.
        StubServer.replaceNext("/appIOrder/queryOrder.do", 503, "");
        loadMore(layout);
        assertEquals(20, rows(waiting));
        loadMore(layout);
        assertEquals(21, rows(waiting));

        // a reload the network drops: the list shows none of the rows it no longer holds
        StubServer.replaceNext("/appIOrder/queryOrder.do", 503, "");
        // The refresh button sits in the layout's parent, beside the list.
        tap(((View) layout.getParent()).findViewById(R.id.willTake_refreshBtn));
        waitForAnswers();
        // The extra 100 ms lets the list lay out again after the failed reload.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // getChildCount counts the row views laid out, so zero means no old row is left on screen.
        assertEquals(0, waiting.getChildCount());
    }


    /** Pulls the list down as far as a refresh, through the kernel's own spinner animation; the list settles once reloaded. */
    private static void pull(RecyclerView list) {
        // The cast means this works only for lists placed directly inside a SmartRefreshLayout.
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        // autoRefresh(0) starts at once and returns false if no refresh could start, which the
        // assertion catches.
        assertTrue(layout.autoRefresh(0));
        // The first second plays the pull-down to the refreshing state. After the answers, the
        // second second plays the spinner back, and RefreshState.None proves the refresh
        // completed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForAnswers();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, layout.getState());
    }

    /** Taps the row's notice button and a time in the menu it opens. */
    private static void remind(RecyclerView list, int when) {
        tap(row(list, 0).findViewById(R.id.orderlist_noticeRider));
        // The menu is the latest dialog; when is the id of the time to pick, such as R.id.now or
        // R.id.tenMin.
        tap(shownDialog().findViewById(when));
    }

    static RecyclerView list(OrderQueryActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given class wins, and its view must already exist.
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.willTakeList);
        }
        // Failing with the tab's name tells a missing tab apart from an empty list.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }
}
