package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for cn.jpush's JPushMessageReceiver (not served; a push service): the app's subclass
 * overrides no callback, so a RECEIVE_MESSAGE broadcast has nothing to run.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty in this stub, whereas JPush dispatches each broadcast to the matching callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
