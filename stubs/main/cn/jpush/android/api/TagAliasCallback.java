package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for cn.jpush's TagAliasCallback (not served; a push service): told the outcome of
 * setAlias (code 0 is success).
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
