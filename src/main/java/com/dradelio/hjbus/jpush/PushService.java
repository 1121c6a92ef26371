/*
 * Subclass of the JPush common service that adds no behaviour.
 */
package com.dradelio.hjbus.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
