/*
 * Extends the JPush message receiver without overriding any of its methods.
 */
package com.dradelio.hjbus.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
