package com.lxj.xpopup.interfaces;

/**
 * Stand-in for com.lxj.xpopup's SimpleCallback (not served): told when its popup has shown and
 * when it has been dismissed.
 */
public class SimpleCallback {
    /**
     * XPopup's version also has onCreated, beforeDismiss and other hooks.
     */
    public void onShow() {
    }

    public void onDismiss() {
    }
}
