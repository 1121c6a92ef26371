/*
 * Funds a merchant's balance through the server, then checks the transaction list: today's row and
 * its detail, a change of day while an earlier answer is still outstanding, and a load-more that
 * fails and is asked again. Each test logs in its own phone, so the row counts depend only on its
 * own recharges.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.trainsDetail.TrainsDetailInfoActivity;
import com.dradelio.hjbus.my_wallet.trainsDetail.TransactionDetailActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import standin.server.StubServer;

/** Today's transactions listed, and one opened in detail; another day shows only its own; a failed load-more is asked again. */
public class TransactionsTest extends WalletSettingsSupport {

    @Test
    public void todaysRecordListedAndOpened() {
        loginAs("13740000010");
        // One recharge of 80 gives the single row for today.
        fundBalance("80");
        TransactionDetailActivity list = launch(TransactionDetailActivity.class);
        RecyclerView rows = list.findViewById(R.id.trainsdetail_list);
        // Counts laid-out children, which is one here because the list holds one row.
        waitUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("充值", ((TextView) row.findViewById(R.id.trainsList_type)).getText().toString());
        assertEquals("+80.00", ((TextView) row.findViewById(R.id.trainsList_money)).getText().toString());

        tap(row);
        TrainsDetailInfoActivity detail = follow(TrainsDetailInfoActivity.class);
        assertEquals("+80.00", text(detail, R.id.tdinfo_title2));
        assertEquals("支付宝", text(detail, R.id.tdinfo_paytype));
    }

    @Test
    public void otherDayShowsOnlyItsOwnRows() {
        loginAs("13741500002");
        fundBalance("10");
        fundBalance("20");
        fundBalance("30");
        TransactionDetailActivity screen = launch(TransactionDetailActivity.class);
        RecyclerView rows = screen.findViewById(R.id.trainsdetail_list);
        // The three recharges, all made today, are loaded before the day picker opens.
        waitForAnswers();
        tap(screen, R.id.transdetail_timeselect);
        Dialog picker = shownDialog();
        // a short list, so that scrolling it lays out rows it doesn't show yet
        row(rows, 0);
        rows.layout(0, 0, 1080, 60);

        // Finish first asks for today again, and the picker is reopened before that answer is
        // handled.
        picker.findViewById(R.id.tv_finish).performClick(); // today once more
        picker.show(); // and before that answer is in, the day before
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        dialogViews(DatePicker.class).get(0).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_finish).performClick();
        // The scroll lays out rows while both answers are outstanding.
        rows.scrollBy(0, 200);
        waitForAnswers();
        // All three recharges are today's, so yesterday's list must stay empty even though today's
        // answer comes in too.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadMoreIsAskedAgain() {
        loginAs("13741500003");
        // Twenty-one recharges: the first page holds 20, so the 21st needs a load-more.
        for (int i = 1; i <= 21; i++) fundBalance("" + i);
        TransactionDetailActivity screen = launch(TransactionDetailActivity.class);
        RecyclerView rows = screen.findViewById(R.id.trainsdetail_list);
        waitForAnswers();
        assertEquals(20, rows.getAdapter().getItemCount());

        // The first pull-up gets the 503 and fails; the second asks again and brings the 21st row.
        StubServer.replaceNext("/appIBuss/showPayRecords.do", 503, "");
        pullUp(rows);
        pullUp(rows);
        assertEquals(21, rows.getAdapter().getItemCount());
    }

    /** Pulls the list up as far as a load-more, and lets its footer close (the screen closes it 3 s on). */
    private static void pullUp(RecyclerView rows) {
        loadMore((SmartRefreshLayout) rows.getParent());
        // Idles the looper past those 3 s, so the next pull-up isn't blocked by an open footer.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
