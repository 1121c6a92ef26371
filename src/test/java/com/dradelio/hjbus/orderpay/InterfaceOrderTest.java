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

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Orders received through the platform interfaces: listed, sent to a rider, cancelled one by one or all. */
public class InterfaceOrderTest extends PayTestSupport {

    @After
    public void alipayAnswersUnpaidAgain() {
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void platformOrderIsSentToARiderFromTheBalance() throws Exception {
        String token = merchant("13730000041", null, "50");
        pickupAddress(token, "北京市朝阳区三里屯路19号");
        platformOrder("13730000041", "饿了21", "1200");
        InterfaceOrderListActivity screen = open(InterfaceOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.orderlist);
        waitUntil(() -> rows(list) == 1 && !text(screen, R.id.commonAdrText).isEmpty());
        assertEquals("北京市朝阳区三里屯路19号", text(screen, R.id.commonAdrText));
        assertEquals("饿了 #21", rowText(list, 0, R.id.orderType));
        assertEquals("北京市朝阳区三里屯路19号", rowText(list, 0, R.id.adrQu));

        list.getChildAt(0).findViewById(R.id.goRider).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confimPay) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("(50.0元)", ((TextView) pay.findViewById(R.id.balanceText)).getText().toString());
        pay.findViewById(R.id.confimPay).performClick();
        waitUntil(() -> "操作成功".equals(latestToast()));
        waitUntil(() -> rows(list) == 0 && screen.findViewById(R.id.text_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void oneIsCancelledThenTheRestAreCleared() throws Exception {
        merchant("13730000042", null, null);
        for (String sn : new String[]{"饿了31", "美团32", "美团33"}) platformOrder("13730000042", sn, "1500");
        InterfaceOrderListActivity screen = open(InterfaceOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.orderlist);
        waitUntil(() -> rows(list) == 3);

        list.getChildAt(0).findViewById(R.id.cancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> "撤销成功".equals(latestToast()));
        waitUntil(() -> rows(list) == 2);
        assertEquals("美团 #32", rowText(list, 0, R.id.orderType));

        nextClick();
        click(screen, R.id.title_right_textview);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> rows(list) == 0);
        // coming back to the list: nothing is left to send
        InterfaceOrderListActivity again = open(InterfaceOrderListActivity.class);
        waitUntil(() -> again.findViewById(R.id.text_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(again.findViewById(R.id.orderlist)));
    }

    @Test
    public void lowBalanceOffersRechargeAndAlipayCancelledIsShown() throws Exception {
        String token = merchant("13730000043", null, "5");
        pickupAddress(token, "北京市朝阳区三里屯路43号");
        platformOrder("13730000043", "饿了43", "1200");
        InterfaceOrderListActivity screen = open(InterfaceOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.orderlist);
        waitUntil(() -> rows(list) == 1);

        list.getChildAt(0).findViewById(R.id.goRider).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confimPay) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.confimPay).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("余额不足,前往充值", ((TextView) offer.findViewById(R.id.content)).getText().toString());
        offer.findViewById(R.id.confirm).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        pay.findViewById(R.id.aliPay).performClick();
        pay.findViewById(R.id.confimPay).performClick();
        waitUntil(() -> "支付失败".equals(latestToast()));
        assertTrue(!screen.isFinishing());
    }
}
