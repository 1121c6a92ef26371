package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Stand-in for com.lxj.xpopup's LoadingPopupView (not served): a centred spinning progress bar.
 */
public class LoadingPopupView extends CenterPopupView {
    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        addView(new ProgressBar(getContext()));
    }
}
