/*
 * A TextView that acts as though it always has focus, so other views taking focus in the same
 * window do not change its scrolling.
 */
package com.dradelio.hjbus.untils.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView  extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        //防止widget的其他地方抢占textview的焦点，导致textview自动滚动
        if (focused) {
            // Only gaining focus reaches the base class; a focus loss is dropped, so the view
            // never handles losing focus.
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }
    @Override
    public boolean isFocused() {
        //防止widget的其他地方抢占textview的焦点，导致textview自动滚动
        return true;
    }
}
