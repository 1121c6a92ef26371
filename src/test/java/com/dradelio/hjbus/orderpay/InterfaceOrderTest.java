/*
 * Exercises the list of orders that arrive through the delivery platforms. Each test seeds the
 * stub server through merchant and platformOrder, launches the list, and waits for the rows it
 * expects before acting, since every load is asynchronous. Sending an order opens a pay dialog
 * that pays from the balance or by Alipay. Cancelling works on one row, or on all of them through
 * the title bar.
 */
package com.dradelio.hjbus.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.recharge.RechargeActivity;
import com.dradelio.hjbus.order.order_interface.InterfaceOrderListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StubServer;

/** Orders received through the platform interfaces: listed, sent to a rider, cancelled one by one or all. */
public class InterfaceOrderTest extends PayTestSupport {

    /**
     * PayTask.answerPaidForTest is a static switch shared by all tests; setting it back to unpaid
     * after each test keeps one test's answer out of the next.
     */
    @After
    public void alipayAnswersUnpaidAgain() {
        PayTask.answerPaidForTest(false);
    }

    /**
     * The interface order list of a merchant with this balance and pickup address, once it shows the
     * one platform order the shop received and the pickup address.
     */
    private InterfaceOrderListActivity oneOrderListed(String phone, String yuan, String pickup, String daySn) throws Exception {
        String token = merchant(phone, null, yuan);
        // The saved address is the one the list header shows, as the first test checks; its
        // coordinates are passed as one comma-separated text.
        saveAddress(token, pickup, "39.933000,116.454000", "王店长", "13730009999", "Y");
        // Prices go in as hundredths: 1200 is shown as ￥12.00.
        platformOrder(phone, daySn, "1200");
        InterfaceOrderListActivity screen = launch(InterfaceOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.orderlist);
        // The row and the header address both load asynchronously, so the wait covers both before
        // the screen is handed back.
        waitUntil(() -> rows(list) == 1 && !text(screen, R.id.commonAdrText).isEmpty());
        return screen;
    }

    /** Taps 发单 of the list's first order: the dialog that pays for the rider. */
    private static Dialog sendDialog(RecyclerView list) {
        row(list, 0).findViewById(R.id.goRider).performClick();
        // Checking for confimPay makes sure the latest dialog is the pay dialog and not an earlier
        // one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confimPay) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void platformOrderIsSentToARiderFromTheBalance() throws Exception {
        InterfaceOrderListActivity screen = oneOrderListed("13730000041", "50", "北京市朝阳区三里屯路19号", "饿了21");
        RecyclerView list = screen.findViewById(R.id.orderlist);
        assertEquals("北京市朝阳区三里屯路19号", text(screen, R.id.commonAdrText));
        // The day serial is shown with " #" before its number, so 饿了21 becomes 饿了 #21.
        assertEquals("饿了 #21", row(list, 0, R.id.orderType));
        assertEquals("北京市朝阳区三里屯路19号", row(list, 0, R.id.adrQu));
        assertEquals("￥12.00", row(list, 0, R.id.orderMoney));

        Dialog pay = sendDialog(list);
        // The dialog shows the balance with one decimal, 50 as (50.0元), unlike the two decimals of
        // the pay screen.
        assertEquals("(50.0元)", ((TextView) pay.findViewById(R.id.balanceText)).getText().toString());
        pay.findViewById(R.id.confimPay).performClick();
        waitUntil(() -> "操作成功".equals(latestToast()));
        // Once sent, the order leaves the list and the empty tip takes its place.
        waitUntil(() -> rows(list) == 0 && screen.findViewById(R.id.text_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void oneIsCancelledThenTheRestAreCleared() throws Exception {
        // The balance is null because these orders are only cancelled, never paid.
        merchant("13730000042", null, null);
        for (String sn : new String[]{"饿了31", "美团32", "美团33"}) platformOrder("13730000042", sn, "1500");
        InterfaceOrderListActivity screen = launch(InterfaceOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.orderlist);
        waitUntil(() -> rows(list) == 3);

        row(list, 0).findViewById(R.id.cancelOrder).performClick();
        confirm();
        waitUntil(() -> "撤销成功".equals(latestToast()));
        waitUntil(() -> rows(list) == 2);
        // The cancelled row was 饿了31, the first one seeded, so the rows keep the order they were
        // created in.
        assertEquals("美团 #32", row(list, 0, R.id.orderType));

        // The title bar's right text clears every remaining order after one confirmation.
        tap(screen, R.id.title_right_textview);
        confirm();
        waitUntil(() -> rows(list) == 0);
        // coming back to the list: nothing is left to send
        InterfaceOrderListActivity again = launch(InterfaceOrderListActivity.class);
        waitUntil(() -> again.findViewById(R.id.text_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(again.findViewById(R.id.orderlist)));
    }

    @Test
    public void lowBalanceOffersRechargeAndAlipayCancelledIsShown() throws Exception {
        // A balance of 5 yuan is below the 12.00 price, so paying from the balance is refused.
        InterfaceOrderListActivity screen = oneOrderListed("13730000043", "5", "北京市朝阳区三里屯路43号", "饿了43");
        Dialog pay = sendDialog(screen.findViewById(R.id.orderlist));
        pay.findViewById(R.id.confimPay).performClick();
        assertEquals("余额不足,前往充值", dialogText(R.id.content));
        confirm();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same dialog stays open after the recharge offer, so Alipay can be chosen in it;
        // Alipay answers unpaid here.
        pay.findViewById(R.id.aliPay).performClick();
        pay.findViewById(R.id.confimPay).performClick();
        waitUntil(() -> "支付失败".equals(latestToast()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        merchant("13730000044", null, null);
        // 21 orders fill one page of 20, with one left over for the next page.
        for (int i = 0; i < 21; i++) platformOrder("13730000044", "美团" + (440 + i), "1200");
        InterfaceOrderListActivity screen = launch(InterfaceOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.orderlist);
        waitUntil(() -> rows(list) == 20);
        waitForAnswers();

        // Only the next call to infeOrd.do answers 503. The first load-more fails and keeps the 20
        // rows; the second asks for the same page again and gets the 21st.
        StubServer.replaceNext("/appIBuss/infeOrd.do", 503, "");
        loadMore(screen.findViewById(R.id.refreshLayout));
        assertEquals(20, rows(list));
        loadMore(screen.findViewById(R.id.refreshLayout));
        assertEquals(21, rows(list));
    }

    @Test
    public void orderWithoutDistanceOrPriceShowsNoneOfAnotherAndCanBeSent() throws Exception {
        merchant("13730000045", null, "50");
        platformOrder("13730000045", "饿了45", "1200");
        StubServer.platformOrder("13730000045", "光华小馆", new JSONObject().put("dsfOrderId", "E46").put("daySn", "饿了46")
                .put("distance", "").put("buPirce", "").put("recvTime", "000000").put("endAddrName", "工人体育场,北门").toString());
        InterfaceOrderListActivity screen = launch(InterfaceOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.orderlist);
        waitUntil(() -> rows(list) == 2);
        // Cancelling the first row, 饿了45, leaves the blank order at the top.
        row(list, 0).findViewById(R.id.cancelOrder).performClick();
        confirm();
        waitUntil(() -> rows(list) == 1);

        assertEquals("饿了 #46", row(list, 0, R.id.orderType));
        assertEquals("", row(list, 0, R.id.distance));
        assertEquals("", row(list, 0, R.id.orderMoney));
        Dialog pay = sendDialog(list);
        assertEquals("(50.0元)", ((TextView) pay.findViewById(R.id.balanceText)).getText().toString());
    }
}
