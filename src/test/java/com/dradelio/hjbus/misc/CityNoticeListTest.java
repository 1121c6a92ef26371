/*
 * Opens the home screen as a logged-in merchant who has consented and has fine location granted,
 * waits for the notice marquee to show, and checks its first line. Tapping the marquee may start
 * more than one screen, so the loop skips started intents until it reaches the one for
 * CityNoticeListActivity. That screen is then launched with that intent and must list the same
 * notice along with its id.
 */
package com.dradelio.hjbus.misc;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.home.marqueeView.CityNoticeListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** City notices: the home marquee shows the approved notices of the merchant's city and opens their list. */
public class CityNoticeListTest extends AppTestSupport {

    @Test
    public void marqueeOpensCityNoticeList() {
        consented();
        loginAs("13760000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = launch(HomeActivity.class);
        View marquee = home.findViewById(R.id.home_xmar);
        waitUntil(() -> marquee.getVisibility() == View.VISIBLE);
        assertEquals("【飞鸟战队】", ((TextView) marquee.findViewById(R.id.marquee_text1)).getText().toString());

        tap(home, R.id.home_xmar);
        Intent started;
        // Started intents are taken in order. If no CityNoticeListActivity start ever comes,
        // nextStarted gives null and the test fails on getComponent.
        do {
            started = nextStarted();
        } while (!CityNoticeListActivity.class.getName().equals(started.getComponent().getClassName()));
        CityNoticeListActivity list = launch(CityNoticeListActivity.class, started);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals("【飞鸟战队】", ((TextView) rows.getChildAt(0).findViewById(R.id.teamName)).getText().toString());
        assertEquals("10001", ((TextView) rows.getChildAt(0).findViewById(R.id.teamId)).getText().toString());
    }
}
