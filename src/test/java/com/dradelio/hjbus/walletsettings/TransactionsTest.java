package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.trainsDetail.TrainsDetailInfoActivity;
import com.dradelio.hjbus.my_wallet.trainsDetail.TransactionDetailActivity;

import org.junit.Test;

/** Today's transactions listed, and one opened in detail. */
public class TransactionsTest extends WalletSettingsSupport {

    @Test
    public void todaysRecordListedAndOpened() {
        loginAs("13740000010");
        fundBalance("80");
        TransactionDetailActivity list = launch(TransactionDetailActivity.class);
        RecyclerView rows = list.findViewById(R.id.trainsdetail_list);
        waitUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("充值", ((TextView) row.findViewById(R.id.trainsList_type)).getText().toString());
        assertEquals("+80.00", ((TextView) row.findViewById(R.id.trainsList_money)).getText().toString());

        tap(row);
        TrainsDetailInfoActivity detail = follow(TrainsDetailInfoActivity.class);
        assertEquals("+80.00", text(detail, R.id.tdinfo_title2));
        assertEquals("支付宝", text(detail, R.id.tdinfo_paytype));
    }
}
