/*
 * Holds the one step several order-creation tests share: choosing a place through
 * AddressSelectActivity, which those screens open for a result.
 */
package com.dradelio.hjbus.ordercreate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.address.AddressSelectActivity;

import org.robolectric.shadows.ShadowActivity;

/** Shared steps of the order-creation screens: the place search they all open. */
abstract class OrderCreateSupport extends AppTestSupport {

    /**
     * Taps the view that opens AddressSelectActivity for a result, searches the keyword there, picks
     * the first place found and hands the search screen's result back to the caller.
     */
    void pickPlace(Activity screen, int id, String keyword) {
        tap(screen, id);
        // Takes the request the tap made from the screen's record of started activities, so the
        // search screen can be launched with that very intent.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        AddressSelectActivity search = launch(AddressSelectActivity.class, asked.intent);
        type(search, R.id.adrselect_edit, keyword);
        ListView places = search.findViewById(R.id.adrselect_list);
        waitUntil(() -> places.getAdapter().getCount() > 0);
        // Clicks row 0 with a null view to pick the first place; the search screen then finishes
        // with its result.
        places.performItemClick(null, 0, 0);
        waitUntil(search::isFinishing);
        destroyFinished();
        // Delivers the result by hand, passing the search screen's result code and intent to the
        // caller as the system would when it returns.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitUntil(() -> true);
    }
}
