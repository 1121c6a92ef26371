package com.dradelio.hjbus.ordercreate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.address.AddressSelectActivity;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the order-creation screens: debounced taps and the place search they all open. */
abstract class OrderCreateSupport extends AppTestSupport {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Launches the screen and destroys it after the test, so it stops hearing EventBus posts (the bus
     * outlives each test) and leaves utilcodex's activity stack.
     */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Destroys a screen that finished, as the system would. */
    void closed(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.close();
                opened.remove(controller);
                return;
            }
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.close();
    }

    /** Clicks after the 500 ms that OnclicUtils.isFastClick drops. */
    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    static void tap(View view) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the picker shown last (OptionsPickerView) to these rows, then taps 确定. */
    static void pick(int... rows) {
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(rows[i]);
        }
        tap(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
    }

    /** A common address saved on the server the way CommonAdrAddActivity saves one (北京市, 朝阳区). */
    static void saveAddress(String token, String addrName, String addrXy, String user, String phone, String defaultFlag) {
        String body = GetJson.getAddCommonAdr(token, "110105", addrName, addrXy, user, phone, defaultFlag, "北京市", "");
        try (okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(ConstNumbers.URL.IP + "/appAddr/addBsSendAddr.do")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute()) {
            if (!reply.body().string().contains("\"01\"")) throw new AssertionError("address not saved");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the view that opens AddressSelectActivity for a result, searches the keyword there, picks
     * the first place found and hands the search screen's result back to the caller.
     */
    void pickPlace(Activity screen, int id, String keyword) {
        tap(screen, id);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        AddressSelectActivity search = open(AddressSelectActivity.class, asked.intent);
        type(search, R.id.adrselect_edit, keyword);
        ListView places = search.findViewById(R.id.adrselect_list);
        waitUntil(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        waitUntil(search::isFinishing);
        closed(search);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitUntil(() -> true);
    }
}
