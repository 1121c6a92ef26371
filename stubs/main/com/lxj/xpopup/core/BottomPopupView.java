package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for com.lxj.xpopup's BottomPopupView (not served): a full-width popup at the bottom of
 * the screen, no taller than getMaxHeight() when that is set.
 */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // There is no drag-down to close here, unlike XPopup's bottom popup.
        window.setGravity(Gravity.BOTTOM);
    }
}
