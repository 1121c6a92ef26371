/*
 * Handles JPush broadcasts. onReceive picks a branch by intent action, keeps the registration id
 * in a static field and hands custom messages to analysisJson, while other actions are only
 * logged. analysisJson reads a JSON payload, posts an EventBus event or plays a sound according to
 * its type code, and calls showNotice for a silent, non-vibrating notification when noticeFlag is
 * set. processCustomMessage builds a similar notification whose channel, sound and vibration
 * follow stored settings, and playSound keeps one shared Ringtone for the push sound. Both
 * notification builders overwrite the instance field PUSH_CHANNEL_ID before they use it.
 */
package com.dradelio.hjbus.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.MessageEvent;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.untils.bean.EventData;
import com.dradelio.hjbus.untils.view.VoiceUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Set from each registration broadcast. It is static, so it outlives this receiver instance.
     */
    public static String regId;
    /**
     * Counts the notifications shown by showNotice, and nothing here resets it.
     */
    public static int badgeCount = 0;
    /**
     * Static and built once by playSound, so every receiver instance plays through the same
     * Ringtone.
     */
    private static Ringtone mRingtone;
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    private static final int PUSH_NOTIFICATION_ID = 1;

    private String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        registerBoradcastReceiver();
        // Actions are compared with their literal JPush strings. The first match wins, and any
        // other action is only logged.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            if (bundle == null) return;


            // Only custom messages reach analysisJson. Notification broadcasts are logged and not
            // parsed here.
            analysisJson(context, bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String idStr = bundle.getString("cn.jpush.android.EXTRA");

            Log.i("接收到的idStr=====", String.valueOf(idStr));


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    public void registerBoradcastReceiver() {
    }

    private void analysisJson(Context context, String string) {
        String token = SPUtils.getInstance("user").getString("token", "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            // optString gives an empty string and optBoolean gives false for a missing key. So a
            // payload without type matches no case, and one without noticeFlag shows no
            // notification.
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String cmf1 = jsonObject.optString("cmf1");
            String type = jsonObject.optString("type");
            boolean noticeFlag = jsonObject.optBoolean("noticeFlag");
            boolean soundFlag = jsonObject.optBoolean("soundFlag");


            // Types map to events. 12 posts an EventData with code 301, and 13 and 14 post plain
            // strings. 22 plays the order-update sound only when soundFlag is true. 23 and 24 both
            // post an EventSelectAdr with code 1007. Other types post nothing.
            switch (type) {

                case "12":
                    EventData eventData = new EventData();
                    eventData.setCode(301);
                    EventBus.getDefault().post(eventData);
                    break;
                case "13":
                    EventBus.getDefault().post("joinTeamNo");
                    break;
                case "14":
                    EventBus.getDefault().post("joinTeamPass");
                    break;
                case "22":
                    if (soundFlag) {
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_ORDER_UPDATA);

                    }
                    break;
                case "23":
                case "24":
                    EventSelectAdr eventSelectAdr = new EventSelectAdr();
                    eventSelectAdr.setCode(1007);
                    EventBus.getDefault().post(eventSelectAdr);
                    break;


            }


            // This is checked after the switch, so one payload can both post an event and show a
            // notification.
            if (noticeFlag) {//只有当通知标志为true才发送通知
                showNotice(context, title, content);
            }


        } catch (JSONException e) {
            // Malformed JSON ends up here before any event or notification, since both come after
            // the parse.
            e.printStackTrace();
        }
    }

    private void showNotice(final Context cxt, final String title, final String content) {

        NotificationCompat.Builder myBuilder;
        // Any non-empty value stored under setting_push turns these notifications off. Only an
        // empty or missing value lets the rest run.
        String pushSetting = SPUtils.getInstance("haoji_bus").getString("setting_push", "");

        if (!StringUtils.isEmpty(pushSetting)) {
            return;
        }

        // Counted only once the setting check has passed.
        badgeCount++;

        // Ids are seconds since the epoch, so two notices in the same second share an id and the
        // second replaces the first.
        int notifyId = (int) (System.currentTimeMillis() / 1000);
        // Reset because processCustomMessage may have set this field to the vibrating channel id.
        this.PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";

        NotificationManager mNotificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On Android 8 and later the channel is deleted and made again on each call, then set
            // to no sound and no vibration.
            mNotificationManager.deleteNotificationChannel(PUSH_CHANNEL_ID);

            NotificationChannel pushNotificationChannel =
                    new NotificationChannel(PUSH_CHANNEL_ID,
                            PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            pushNotificationChannel.setSound(null, null);

            pushNotificationChannel.enableVibration(false);
            pushNotificationChannel.setVibrationPattern(new long[]{0});
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(pushNotificationChannel);
            }
        }

        myBuilder = new NotificationCompat.Builder(cxt, this.PUSH_CHANNEL_ID);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(cxt, 0, new Intent(), 0);
        myBuilder.setContentIntent(pendingIntent);

        // An empty title falls back to a fixed title, which is also used as the ticker text.
        if (TextUtils.isEmpty(title)) {
            myBuilder.setTicker("好急");
            myBuilder.setContentTitle("好急");
        } else {
            myBuilder.setContentTitle(title);
        }
        myBuilder.setContentText(content);
        myBuilder.setChannelId(this.PUSH_CHANNEL_ID);
        myBuilder.setAutoCancel(true);
        myBuilder.setSmallIcon(R.drawable.jpush_notification_bigicon);
        // Sound and vibration are also cleared on the builder, which is what applies before
        // Android 8.
        myBuilder.setSound(null);
        myBuilder.setVibrate(null);

        Notification notification = myBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        if (mNotificationManager != null) {

            mNotificationManager.notify(notifyId, notification);
        }

    }

    public synchronized void playSound(Context context) {
        // The Ringtone is built lazily from the app's raw push sound with the application context,
        // and is kept for later calls.
        if (mRingtone == null) {
            final String RESOURCE = "android.resource://";
            final String FOREWARD_SLASH = "/";
            Uri uri = Uri.parse(RESOURCE + context.getPackageName() + FOREWARD_SLASH + R.raw.push);
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        }

        // A call while the sound is still playing does nothing, so a sound already playing is not
        // restarted.
        if (!mRingtone.isPlaying()) {
            mRingtone.play();
        }
    }

    /**
     * 处理极光推送过来自定义消息
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String orderId = "";
        String title = "";
        String message = "";
        String type = "";

        // Both settings default to their own key names, so a missing setting counts as on. Only an
        // empty stored string turns sound or vibration off.
        String vibrate = SPUtils.getInstance("haoji_bus").getString("setting_vibrate", "setting_vibrate");
        String voice = SPUtils.getInstance("haoji_bus").getString("setting_voice", "setting_voice");


        NotificationCompat.Builder mBuilder;
        int notifyId = (int) (System.currentTimeMillis() / 1000);
        // When vibration is on, a separate channel id is used, so the vibrating and the silent
        // setups live in different channels.
        if (!StringUtils.isEmpty(vibrate)) {
            this.PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID001";
        } else {
            this.PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel(PUSH_CHANNEL_ID);


            NotificationChannel pushNotificationChannel =
                    new NotificationChannel(PUSH_CHANNEL_ID,
                            PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            // With voice on, the channel keeps its default sound and the push sound is also played
            // directly. playSound is called again further down, and its is-playing check keeps the
            // two calls from restarting the sound.
            if (StringUtils.isEmpty(voice)) {
                pushNotificationChannel.setSound(null, null);
            } else {
                playSound(context);
            }

            if (!StringUtils.isEmpty(vibrate)) {
                pushNotificationChannel.enableVibration(true);
                // The pattern alternates wait and vibrate times in milliseconds, starting with a
                // 100 ms wait.
                pushNotificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            } else {
                pushNotificationChannel.enableVibration(false);
                pushNotificationChannel.setVibrationPattern(new long[]{0});
            }

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(pushNotificationChannel);
            }
        }

        mBuilder = new NotificationCompat.Builder(context, this.PUSH_CHANNEL_ID);

        String message_str = bundle.getString("cn.jpush.android.MESSAGE");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
        mBuilder.setContentIntent(pendingIntent);
        try {
            JSONObject jsonObject = new JSONObject(message_str);
            orderId = jsonObject.optString("orderId");
            title = jsonObject.optString("title");
            message = jsonObject.optString("content");
            type = jsonObject.optString("type");
            // Type 7 posts a MessageEvent with code 3001 that carries the orderId. Other types
            // only show the notification.
            switch (type) {
                case "7":

                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setCode(3001);
                    messageEvent.setMessage(orderId);

                    EventBus.getDefault().post(messageEvent);
                    break;
            }

        } catch (JSONException e) {
            // On a parse failure the title and message stay empty, so the notification still posts
            // with the fixed fallback title and no text.
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(title)) {
            mBuilder.setTicker("好急");
            mBuilder.setContentTitle("好急");
        } else {
            mBuilder.setContentTitle(title);
        }
        mBuilder.setContentText(message);
        mBuilder.setChannelId(PUSH_CHANNEL_ID);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.jpush_notification_bigicon);

        if (StringUtils.isEmpty(voice)) {
            mBuilder.setSound(null);
        } else {

            // Before Android 8 the builder carries the push sound itself.
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push));
            playSound(context);
        }

        if (StringUtils.isEmpty(vibrate)) {
            mBuilder.setVibrate(null);
        } else {

            // When vibration is on, the builder uses the system default lights and vibration
            // rather than a custom pattern.
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        }

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (mNotificationManager != null) {
            mNotificationManager.notify(notifyId, notification);
        }


    }
}
