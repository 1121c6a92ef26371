package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Stand-in for com.lxj.xpopup's CenterPopupView (not served): a popup in the middle of the screen.
 */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
