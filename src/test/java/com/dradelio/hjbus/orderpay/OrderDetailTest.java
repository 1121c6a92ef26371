/*
 * Checks the order detail screen. paidOrder creates and pays an order and returns its number, and
 * StubServer.advanceOrder moves the order one state on, to taken. replaceNext instead hands the
 * screen a hand-written answer. A taken order shows the map with the rider's position, and the
 * screen refreshes the order later, so a rider can appear after launch.
 */
package com.dradelio.hjbus.orderpay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.orderdetail.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.StubServer;

/** The detail of one order: its addresses, price and history, the price details, the rider on the map. */
public class OrderDetailTest extends PayTestSupport {

    @Test
    public void waitingOrderShowsItsDetailAndPriceItems() throws Exception {
        String token = merchant("13730000031", "246810", "50");
        String orderNo = paidOrder(token, "北京市朝阳区光华路31号", "246810");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, detailIntent(orderNo));
        // The detail loads asynchronously; the order number appearing marks the load as done.
        waitUntil(() -> text(detail, R.id.orderDtail_orderId).equals(orderNo));
        assertEquals("北京市朝阳区光华路31号", text(detail, R.id.orderDetail_songAdr));
        assertEquals("12.00元", text(detail, R.id.orderdetail_money));
        assertEquals("未接单", text(detail, R.id.orderdetail_state));
        // The first history row carries the same state as the header.
        assertEquals("未接单", ((TextView) ((ListView) detail.findViewById(R.id.orderdtail_list))
                .getAdapter().getView(0, null, null).findViewById(R.id.orderStatusName)).getText().toString());

        tap(detail, R.id.orderdetail_moneyDetail);
        RecyclerView items = shownDialog().findViewById(R.id.pricedtail_list);
        // The price detail list fills after the dialog opens, so the test waits for its two items.
        waitUntil(() -> rows(items) == 2);
        assertEquals("起步价(3公里内)", row(items, 0, R.id.priceDtail_itemName));
        assertEquals("4.00", row(items, 1, R.id.priceDtail_price));
    }

    @Test
    public void takenOrderShowsTheRiderOnTheMap() throws Exception {
        String token = merchant("13730000032", "246810", "50");
        String orderNo = paidOrder(token, "北京市朝阳区光华路32号", "246810");
        // One step on, a rider has taken the order, which makes the map section visible.
        StubServer.advanceOrder(orderNo);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, detailIntent(orderNo));
        waitUntil(() -> detail.findViewById(R.id.orderdetail_mapLay).getVisibility() == View.VISIBLE);
        MapView map = detail.findViewById(R.id.orderdtail_map);
        // The map is centred on the rider's location; the delta of 1e-6 allows for floating-point
        // conversion.
        assertEquals(39.9150, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(116.4100, map.getMap().getMapStatus().target.longitude, 1e-6);
    }

    @Test
    public void orderWithoutReceiveTimeShowsAndALaterRefreshPutsTheRiderOnTheMap() throws Exception {
        merchant("13730000033", null, null);
        // The order carries no receive time and few other fields; the screen must still show its
        // number and state.
        StubServer.replaceNext("/appIOrder/queryOrder.do", 200, "{\"resultCode\":\"01\",\"message\":\"\",\"data\":{\"orderList\":"
                + "[{\"orderNo\":\"D33\",\"odState\":\"未接单\",\"weight\":\"5\",\"createTime\":\"20240101080000\"}],\"hisList\":[]}}");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, detailIntent("D33"));
        waitUntil(() -> text(detail, R.id.orderDtail_orderId).equals("D33"));
        waitForAnswers();
        assertEquals("未接单", text(detail, R.id.orderdetail_state));

        // the rider took it: the refresh 15 s on brings his location
        StubServer.replaceNext("/appIOrder/queryOrder.do", 200, "{\"resultCode\":\"01\",\"message\":\"\",\"data\":{\"orderList\":"
                + "[{\"orderNo\":\"D33\",\"odState\":\"已接单\"}],\"locInfo\":{\"locX\":\"116.41\",\"locY\":\"39.915\"}}}");
        // The refresh runs on real time, so the test sleeps, and the wait that follows covers what
        // is left of the interval.
        Thread.sleep(12000);
        waitUntil(() -> detail.findViewById(R.id.orderdetail_mapLay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdtail_map).getVisibility());
    }

    /**
     * The screen reads the order number from the orderId extra.
     */
    private static Intent detailIntent(String orderNo) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderNo);
    }
}
