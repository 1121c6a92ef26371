/*
 * Sends the broadcast for the push library's message-received action, carrying a JSON custom
 * message, and checks both results of its handling. One is the EventSelectAdr code posted on
 * EventBus; the other is the notification posted through NotificationManager. Listener is
 * registered before each test and unregistered after it, so one test's events are never counted in
 * the next. The setting_push value in the haoji_bus preferences decides whether the notice shows,
 * while the event is posted either way.
 */
package com.dradelio.hjbus.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Pushes: a custom message reaches MyReceiver as the push service's broadcast; it posts its event and shows a notice. */
public class PushReceiverTest extends AppTestSupport {

    /** Stands where the order lists listen for the reload a push asks for. */
    public static class Listener {
        /**
         * Holds codes in the order they arrive. Tests compare the whole list, so any extra event
         * makes them fail.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventSelectAdr event) {
            codes.add(event.getCode());
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void listen() {
        EventBus.getDefault().register(listener);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(listener);
    }

    /**
     * The broadcast is addressed to the app's own package. Idling the main looper runs the
     * receiver, and anything it posts to the main thread, before the assertions.
     */
    private static void push(String json) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowNotificationManager notices() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void newPlatformOrderPushReloadsListsAndShowsNotice() {
        push("{\"type\":\"23\",\"title\":\"新的外卖订单\",\"content\":\"饿了么12号单待发单\",\"noticeFlag\":true}");
        // Type 23 posts reload code 1007 and shows the message's title and content as the
        // notification's title and text.
        assertEquals(List.of(1007), listener.codes);
        Notification notice = notices().getAllNotifications().get(0);
        assertEquals("新的外卖订单", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("饿了么12号单待发单", notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void noticeStaysHiddenWhenPushIsSwitchedOff() {
        // With setting_push OFF, type 24 still posts code 1007, but no notification appears.
        SPUtils.getInstance("haoji_bus").put("setting_push", "OFF");
        push("{\"type\":\"24\",\"title\":\"订单已撤销\",\"content\":\"饿了么12号单已撤销\",\"noticeFlag\":true}");
        assertEquals(List.of(1007), listener.codes);
        assertTrue(notices().getAllNotifications().isEmpty());
    }
}
