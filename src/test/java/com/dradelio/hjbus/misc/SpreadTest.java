/*
 * Opens the spread screen and follows its ranking button to check the two tab labels. It then
 * follows the spread-out button and sets a day in that screen's picker dialog. DatePicker months
 * count from 0, so the month 4 passed to updateDate shows as 05 in the text once tv_finish
 * confirms it.
 */
package com.dradelio.hjbus.misc;

import static org.junit.Assert.assertEquals;

import android.widget.DatePicker;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.spread.MySpreadActivity;
import com.dradelio.hjbus.spread.SpreadOutActivity;
import com.dradelio.hjbus.spread.rank.RankSpreadActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My spread: the entry screen opens the ranking (country and city tabs) and the spread-out day picker. */
public class SpreadTest extends AppTestSupport {

    @Test
    public void spreadOpensRankingAndDayPicker() {
        MySpreadActivity spread = launch(MySpreadActivity.class);
        tap(spread, R.id.spreadrankBtn);
        TabLayout tabs = follow(RankSpreadActivity.class).findViewById(R.id.rankS_tab);
        assertEquals("全国排行", tabs.getTabAt(0).getText().toString());
        assertEquals("本市排行", tabs.getTabAt(1).getText().toString());

        tap(spread, R.id.spreadoutBtn);
        SpreadOutActivity out = follow(SpreadOutActivity.class);
        tap(out, R.id.datetextBtn);
        dialogViews(DatePicker.class).get(0).updateDate(2024, 4, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("2024-05-20", text(out, R.id.datetext));
    }
}
