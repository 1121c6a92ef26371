package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for com.lxj.xpopup's PartShadowPopupView (not served): a full-width popup dropped just
 * below the builder's atView.
 */
public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(Window window) {
        int[] a = anchorRect();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The popup always opens below the anchor; XPopup opens it upward when there is more room
        // above.
        lp.y = a[1] + a[3];
        window.setAttributes(lp);
    }
}
