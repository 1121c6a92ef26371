package com.hjq.xtoast;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hjq.xtoast.draggable.SpringDraggable;

/**
 * Stand-in for com.hjq.xtoast's XToast (not served): a floating view in an overlay window of its
 * own, placed by gravity and x/y offsets; clicks, long clicks and touches on its child views go to
 * the listeners set for their ids, and a draggable moves the window with the finger.
 */
@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final FrameLayout decorView;
    private SpringDraggable draggable;
    private boolean showing;

    /**
     * This stub has no cancel and no duration, so a shown window stays on screen, unlike the real
     * XToast, which can cancel itself or hide after a set duration.
     */
    public XToast(Application application) {
        context = application;
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        decorView = new FrameLayout(application) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (draggable != null) draggable.onTouch(XToast.this, ev);
                return super.dispatchTouchEvent(ev);
            }
        };
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
    }

    public X setContentView(int id) {
        decorView.removeAllViews();
        LayoutInflater.from(context).inflate(id, decorView, true);
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        update();
        return (X) this;
    }

    public X setXOffset(int px) {
        params.x = px;
        update();
        return (X) this;
    }

    public X setYOffset(int px) {
        params.y = px;
        update();
        return (X) this;
    }

    public X setDraggable(SpringDraggable draggable) {
        this.draggable = draggable;
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int id, OnClickListener<V> listener) {
        decorView.findViewById(id).setOnClickListener(v -> listener.onClick(this, (V) v));
        return (X) this;
    }

    public <V extends View> X setOnLongClickListener(int id, OnLongClickListener<V> listener) {
        decorView.findViewById(id).setOnLongClickListener(v -> listener.onLongClick(this, (V) v));
        return (X) this;
    }

    public <V extends View> X setOnTouchListener(int id, OnTouchListener<V> listener) {
        decorView.findViewById(id).setOnTouchListener((v, event) -> listener.onTouch(this, (V) v, event));
        return (X) this;
    }

    /** Puts the floating view on screen (nothing in the app calls it yet). */
    public X show() {
        if (!showing) {
            windowManager.addView(decorView, params);
            showing = true;
        }
        return (X) this;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    public View getDecorView() {
        return decorView;
    }

    /** Applies changed window params to the window on screen. */
    public void update() {
        if (showing) windowManager.updateViewLayout(decorView, params);
    }

    public interface OnClickListener<V extends View> {
        void onClick(XToast<?> toast, V view);
    }

    public interface OnLongClickListener<V extends View> {
        boolean onLongClick(XToast<?> toast, V view);
    }

    public interface OnTouchListener<V extends View> {
        boolean onTouch(XToast<?> toast, V view, MotionEvent event);
    }
}
