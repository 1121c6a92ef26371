package com.stx.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * Stand-in for com.stx.xmarqueeview's XMarqueeView (not served): a ViewAnimator holding one view
 * per adapter item, showing them in turn every 3 s while flipping (started when there is more than
 * one item, and by startFlipping(); stopped by stopFlipping() and when taken off the window).
 */
public class XMarqueeView extends ViewAnimator {
    private static final int FLIP_INTERVAL = 3000;
    private XMarqueeViewAdapter adapter;
    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, FLIP_INTERVAL);
        }
    };

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        // attrs go only to ViewAnimator, so no marquee attribute such as the interval or the
        // animation duration is read, unlike XMarqueeView.
        super(context, attrs);
    }

    public void setAdapter(XMarqueeViewAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::rebuild);
        rebuild();
    }

    public void startFlipping() {
        removeCallbacks(flip);
        postDelayed(flip, FLIP_INTERVAL);
    }

    public void stopFlipping() {
        removeCallbacks(flip);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlipping();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = adapter.onCreateView(this);
            adapter.onBindView(this, view, i);
            addView(view);
        }
        if (getChildCount() > 1) startFlipping();
        else stopFlipping();
    }
}
