/*
 * Drives ConfirmOrderActivity from addresses already kept in the default preferences, the way the
 * pickup and delivery screens would leave them, up to the order that starts ConfirmPayActivity.
 * The screen asks the server for a price when it opens, and priced waits for that price before
 * anything that depends on it is tapped. Some tests replace StubServer's next answer for the price
 * call or the order call, so they can compare the quoted price with the order's price. Each test
 * uses its own phone so that logins and orders stay apart.
 */
package com.dradelio.hjbus.ordercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.createOrder.ConfirmOrderActivity;
import com.dradelio.hjbus.order.pay.ConfirmPayActivity;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;

import org.junit.Test;

import standin.server.StubServer;

/** Creating an order: goods info and the price for the two addresses, then genOrder opens the payment. */
public class CreateOrderTest extends OrderCreateSupport {

    /** What the pickup and delivery screens keep: 国贸大厦 to 三里屯太古里, about 2.8 km. */
    private void addressesChosen(String phone) {
        // Logs in first, then writes the address keys into the default preferences rather than the
        // "user" ones. Each end keeps latitude and longitude under separate keys: the Latlng keys
        // hold the latitude and the Longitude keys the longitude.
        loginAs(phone);
        SPUtils sp = SPUtils.getInstance();
        sp.put("quAdr", "国贸大厦");
        sp.put("quAdrDetail", "A座12层");
        sp.put("reciverQuName", "王发货");
        sp.put("reciverQuPhone", phone);
        sp.put("quLatlng", "39.91526");
        sp.put("quLongitude", "116.46678");
        sp.put("songAdr", "三里屯太古里");
        sp.put("reciverName", "李收货");
        sp.put("reciverPhone", "13720000099");
        sp.put("songLatlng", "39.94045");
        sp.put("songLongitude", "116.46105");
    }

    /**
     * Waits for the server's price: its detail row shows then. (The goods choice is static in
     * ConfirmOrderActivity, so an earlier order's weight may price this one.)
     */
    private static void priced(ConfirmOrderActivity screen) {
        waitUntil(() -> screen.findViewById(R.id.orderConfirm_detail1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodsInfoPricedAndOrderOpensPayment() {
        addressesChosen("13720000031");
        ConfirmOrderActivity screen = launch(ConfirmOrderActivity.class);
        priced(screen);

        tap(screen, R.id.orderConfirm_weight);
        Dialog goods = shownDialog();
        GridView grid = goods.findViewById(R.id.goodsSelct_list);
        // The grid fills from an answer, so the test waits for the third item (index 2) before
        // tapping it.
        waitUntil(() -> grid.getChildCount() > 2);
        tap(grid.getChildAt(2));
        // Starting from the ≤5公斤 checked in goodsWeightStopsAtFiveKilos, two taps on weight_jia go
        // 5 to 6 to 7, shown with the goods as 鲜花/7公斤. The total is then awaited at ￥10.00.
        tap(goods.findViewById(R.id.weight_jia));
        tap(goods.findViewById(R.id.weight_jia));
        tap(goods.findViewById(R.id.goodsSelct_confirm));
        assertEquals("鲜花/7公斤", text(screen, R.id.weight_text));
        waitUntil(() -> text(screen, R.id.orderConfirm_pricetotal).equals("￥10.00"));

        tap(screen, R.id.orderConfirm_commit);
        waitUntil(screen::isFinishing);
        Intent pay = nextStarted();
        assertEquals(ConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
        // The order's price is handed on as the orderMoney extra: the same figure as the total,
        // without the ￥ sign.
        assertEquals("10.00", pay.getStringExtra("orderMoney"));
    }

    @Test
    public void priceDetailListsTheServersItems() {
        addressesChosen("13720000032");
        ConfirmOrderActivity screen = launch(ConfirmOrderActivity.class);
        priced(screen);

        tap(screen, R.id.orderConfirm_pricedetail);
        RecyclerView items = shownDialog().findViewById(R.id.pricedtail_list);
        // The first row of the price detail dialog is the base-fare item from the server's price
        // answer.
        assertEquals("起步价(3公里内)", row(items, 0, R.id.priceDtail_itemName));
    }

    @Test
    public void deliveryTimeIsChosenFromTheDayHourMinutePicker() {
        addressesChosen("13720000035");
        ConfirmOrderActivity screen = launch(ConfirmOrderActivity.class);
        tap(screen, R.id.orderConfirm_songTime);
        // pick receives one index per wheel: day 1, hour 9, minute 3. This shows as 明天 09:30, so
        // the minute wheel here moves in tens.
        pick(1, 9, 3);
        assertEquals("明天  09:30", text(screen, R.id.songTime_text));
    }

    @Test
    public void goodsWeightStopsAtFiveKilos() {
        addressesChosen("13720000033");
        ConfirmOrderActivity screen = launch(ConfirmOrderActivity.class);
        tap(screen, R.id.orderConfirm_weight);
        // At the ≤5公斤 starting weight, weight_jian is refused with a toast and the label stays as
        // it was.
        tap(shownDialog().findViewById(R.id.weight_jian));
        assertEquals("不能再减了", latestToast());
        assertEquals("≤5公斤", dialogText(R.id.goodsSelct_weight));
    }

    @Test
    public void ticketOrderLeavesReceiverToTheTicket() {
        addressesChosen("13720000034");
        // A ticket photo URL kept for the delivery side makes the screen show the ticket text
        // instead of the receiver's phone. The order then records songAdrType as Pic in the "user"
        // preferences.
        SPUtils.getInstance().put("songAdrPicURl", ConstNumbers.URL.IP + "/img/ticket.jpg");
        ConfirmOrderActivity screen = launch(ConfirmOrderActivity.class);
        assertEquals("姓名电话详见小票", text(screen, R.id.orderConfirm_songPhoneText));
        priced(screen);

        tap(screen, R.id.orderConfirm_commit);
        waitUntil(screen::isFinishing);
        assertEquals(ConfirmPayActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Pic", SPUtils.getInstance("user").getString("songAdrType"));
    }

    @Test
    public void priceTheServerChangedIsConfirmedFirst() {
        // the quote in fen and the order's price in yuan agree: straight on to payment
        addressesChosen("13720000036");
        // replaceNext swaps the next answer for each path: a price of 4.35 with no detail items,
        // and an order whose odPrice is also 4.35. As a result, no dialog comes between the commit
        // and the payment.
        StubServer.replaceNext("/appICalc/bssCalcPrice.do", 200, "{\"resultCode\":\"01\",\"message\":\"\",\"data\":{\"price\":\"4.35\",\"priceDtl\":[]}}");
        StubServer.replaceNext("/appIOrder/genOrder.do", 200, "{\"resultCode\":\"01\",\"message\":\"\",\"data\":{\"orderId\":\"X1\",\"odPrice\":\"4.35\"}}");
        ConfirmOrderActivity same = launch(ConfirmOrderActivity.class);
        waitUntil(() -> text(same, R.id.orderConfirm_pricetotal).equals("￥4.35"));
        tap(same, R.id.orderConfirm_commit);
        waitUntil(same::isFinishing);
        assertEquals("4.35", nextStarted().getStringExtra("orderMoney"));

        // the server's price differs: asked before paying
        addressesChosen("13720000036");
        // Only the order answer is replaced this time, and the priced total differs from 15.00.
        // Commit therefore opens a dialog naming the new price, and payment starts only after
        // confirm.
        StubServer.replaceNext("/appIOrder/genOrder.do", 200, "{\"resultCode\":\"01\",\"message\":\"\",\"data\":{\"orderId\":\"X2\",\"odPrice\":\"15.00\"}}");
        ConfirmOrderActivity changed = launch(ConfirmOrderActivity.class);
        priced(changed);
        tap(changed, R.id.orderConfirm_commit);
        assertEquals("订单配送价格调整至15.00,请确认是否继续下单", dialogText(R.id.content));
        confirm();
        assertEquals("15.00", nextStarted().getStringExtra("orderMoney"));
    }

    @Test
    public void instantDeliveryPickedAfterATimeIsSentAsInstant() throws Exception {
        addressesChosen("13720000037");
        ConfirmOrderActivity screen = launch(ConfirmOrderActivity.class);
        priced(screen);
        tap(screen, R.id.orderConfirm_songTime);
        pick(1, 9, 3);
        tap(screen, R.id.orderConfirm_songTime);
        // After a time was picked, index 0 on every wheel returns the choice to instant delivery.
        pick(0, 0, 0);
        assertEquals("即时送达", text(screen, R.id.songTime_text));

        tap(screen, R.id.orderConfirm_commit);
        waitUntil(screen::isFinishing);
        String token = SPUtils.getInstance("user").getString("token");
        String orderNo = nextStarted().getStringExtra("orderID");
        // Queries the order back with the token and the orderID extra, and compares its first
        // order's recvTime with 000000, so the earlier 09:30 choice must not have stuck.
        assertEquals("000000", post("/appIOrder/queryOrder.do", GetJson.queryOrder(token, "od", orderNo, "1", "1", ""))
                .getJSONObject("data").getJSONArray("orderList").getJSONObject(0).getString("recvTime"));
    }
}
