package com.allenliu.versionchecklib.v2.callback;

/**
 * Stand-in for com.allenliu.versionchecklib's ForceUpdateListener (not served): told when the user
 * turns down an update that is forced.
 */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
