package com.lxj.xpopup.enums;

/**
 * Stand-in for com.lxj.xpopup's PopupAnimation (not served): the animations the app asks for.
 * NoAnimation shows the popup's window without a window animation.
 */
public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter
}
