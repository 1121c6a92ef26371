/*
 * Declares the JPush message permission name as one shared string constant.
 */
package com.dradelio.hjbus;

public final class Manifest {
    public static final class permission {
        /**
         * 自定义权限：JPush 消息权限
         */
        public static final String JPUSH_MESSAGE = "com.dradelio.hjbus.permission.JPUSH_MESSAGE";
    }
}
