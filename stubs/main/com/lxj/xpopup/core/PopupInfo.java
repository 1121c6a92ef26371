package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Stand-in for com.lxj.xpopup's PopupInfo (not served): the settings XPopup.Builder gives a popup.
 */
public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isMoveUpToKeyboard = true;
    public boolean autoOpenSoftInput = false;
    public boolean isCenterHorizontal = false;
    public int offsetX = 0;
    public View atView;
    public PopupAnimation popupAnimation;
    public SimpleCallback xPopupCallback;
}
