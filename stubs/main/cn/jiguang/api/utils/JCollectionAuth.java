package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for cn.jiguang's JCollectionAuth (not served; the push service can't be had): holds the
 * user's consent; JPushInterface.init registers only with consent given.
 */
public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }

    public static boolean isAuth() {
        return auth;
    }
}
