/*
 * Opens the address search with 北京市 as the starting city, switches the city through the
 * province/city picker and types a place. It then picks the first suggestion and checks the result
 * the screen finishes with. The launch, tap, pick, type, text and waitUntil helpers come from
 * OrderCreateSupport.
 */
package com.dradelio.hjbus.ordercreate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.address.AddressSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The place search: a city chosen from the province/city list of area.json is searched in. */
public class PlaceSearchTest extends OrderCreateSupport {

    @Test
    public void cityChosenFromAreaListIsSearched() {
        AddressSelectActivity search = launch(AddressSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class).putExtra("city", "北京市"));
        tap(search, R.id.adrselect_cityLay);
        pick(1, 0);
        assertEquals("上海市", text(search, R.id.adrselect_city));

        type(search, R.id.adrselect_edit, "外滩");
        ListView places = search.findViewById(R.id.adrselect_list);
        // Suggestions arrive asynchronously, so the click waits for at least one row; clicking an
        // empty list would select nothing.
        waitUntil(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        // The result intent is read only once the screen is finishing, when the result it sets is
        // in place.
        waitUntil(search::isFinishing);
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("外滩", result.getStringExtra("adrName"));
        assertEquals("上海市", result.getStringExtra("city"));
    }
}
