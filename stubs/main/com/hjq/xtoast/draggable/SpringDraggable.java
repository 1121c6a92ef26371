package com.hjq.xtoast.draggable;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hjq.xtoast.XToast;

/**
 * Stand-in for com.hjq.xtoast's SpringDraggable (not served): the floating window follows the
 * finger and, when let go, springs to the nearer side of the screen.
 */
public class SpringDraggable {
    private float lastX, lastY;

    public void onTouch(XToast<?> toast, MotionEvent event) {
        WindowManager.LayoutParams p = toast.getWindowParams();
        View view = toast.getDecorView();
        int h = Gravity.getAbsoluteGravity(p.gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int sx = h == Gravity.RIGHT ? -1 : 1;
        int sy = (p.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -1 : 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                p.x += sx * (int) (event.getRawX() - lastX);
                p.y += sy * (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                toast.update();
                break;
            case MotionEvent.ACTION_UP:
                int screen = view.getResources().getDisplayMetrics().widthPixels, w = view.getWidth();
                // left edge of the window when x is 0, for this gravity
                int base = h == Gravity.RIGHT ? screen - w : h == Gravity.LEFT ? 0 : (screen - w) / 2;
                int left = base + sx * p.x;
                int target = left + w / 2 < screen / 2 ? 0 : screen - w;
                ValueAnimator spring = ValueAnimator.ofInt(p.x, (target - base) * sx);
                spring.addUpdateListener(a -> {
                    p.x = (int) a.getAnimatedValue();
                    toast.update();
                });
                spring.start();
                break;
        }
    }
}
