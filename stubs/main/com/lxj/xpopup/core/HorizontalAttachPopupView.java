package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for com.lxj.xpopup's HorizontalAttachPopupView (not served): a popup shown beside the
 * builder's atView, its right edge at the anchor's left edge (moved by offsetX), level with the
 * anchor's top, or centred on its height when isCenterHorizontal(true).
 */
public class HorizontalAttachPopupView extends BasePopupView {
    public HorizontalAttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(Window window) {
        int[] a = anchorRect();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP | Gravity.END);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The popup always goes on the anchor's left, unlike XPopup, which puts it on the right
        // when the left lacks room.
        lp.x = getResources().getDisplayMetrics().widthPixels - a[0] - popupInfo.offsetX;
        lp.y = a[1];
        if (popupInfo.isCenterHorizontal) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            lp.y = a[1] + (a[3] - getMeasuredHeight()) / 2;
        }
        window.setAttributes(lp);
    }
}
