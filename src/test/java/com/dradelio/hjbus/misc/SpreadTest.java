package com.dradelio.hjbus.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.spread.MySpreadActivity;
import com.dradelio.hjbus.spread.SpreadOutActivity;
import com.dradelio.hjbus.spread.rank.RankSpreadActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Deque;

/** My spread: the entry screen opens the ranking (country and city tabs) and the spread-out day picker. */
public class SpreadTest extends AppTestSupport {

    private static void tap(Activity screen, int id) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
        click(screen, id);
    }

    @Test
    public void spreadOpensRankingAndDayPicker() {
        MySpreadActivity spread = launch(MySpreadActivity.class);
        tap(spread, R.id.spreadrankBtn);
        Intent rankIntent = nextStarted();
        assertEquals(RankSpreadActivity.class.getName(), rankIntent.getComponent().getClassName());
        TabLayout tabs = launch(RankSpreadActivity.class, rankIntent).findViewById(R.id.rankS_tab);
        assertEquals("全国排行", tabs.getTabAt(0).getText().toString());
        assertEquals("本市排行", tabs.getTabAt(1).getText().toString());

        tap(spread, R.id.spreadoutBtn);
        SpreadOutActivity out = launch(SpreadOutActivity.class, nextStarted());
        tap(out, R.id.datetextBtn);
        datePicker().updateDate(2024, 4, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("2024-05-20", text(out, R.id.datetext));
    }

    /** The day wheel of the picker shown last. */
    private static DatePicker datePicker() {
        Deque<View> todo = new ArrayDeque<>();
        todo.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof DatePicker) return (DatePicker) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }
}
