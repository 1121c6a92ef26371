/*
 * Shows a floating, spring-draggable online-service icon at the bottom right of the screen as one
 * shared window, and opens a web page when it is tapped. getInstance builds the window once
 * through creatButton. The touch listener records whether the finger moved vertically between
 * press and release. The click listener reads that flag, so a drag does not also open the page.
 */
package com.dradelio.hjbus.untils.view;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.SpringDraggable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.untils.net.ConstNumbers;

public class LineServiceButton extends XToast {
    /**
     * Volatile so the unlocked null check in getInstance sees a window that another thread has
     * stored.
     */
    private static volatile XToast<?> singletonLazy;

    public LineServiceButton(Application application) {
        super(application);
    }

    public static XToast<?> getInstance(Application application) {
        try {
            if (singletonLazy == null) {
                // The first callers sleep one second before taking the lock; if the sleep is
                // interrupted, the current value is returned, which is null when no window has
                // been built.
                Thread.sleep(1000);   //等待
                synchronized (LineServiceButton.class) {
                    // Checked again inside the lock because another thread may have built the
                    // window while this one slept or waited.
                    if (singletonLazy == null)
                        singletonLazy = creatButton(application);
                }
                return singletonLazy;
            } else {
                return singletonLazy;
            }
        } catch (InterruptedException e) {
            return singletonLazy;
        }
    }

    public static XToast<?> creatButton(Application application) {
        // One-element arrays give both anonymous listeners shared mutable state, since they cannot
        // assign captured locals; the flag is written on release and read on click.
        final boolean[] isMove = {false};
        final float[] mViewDownY = {0};
        return new XToast<>(application)
                .setContentView(R.layout.online_service_button)
                .setGravity(Gravity.END | Gravity.BOTTOM)
                .setYOffset(ConvertUtils.dp2px(240))
                .setXOffset(10)
                .setDraggable(new SpringDraggable())
                .setOnTouchListener(android.R.id.icon, new XToast.OnTouchListener<View>() {
                    @Override
                    public boolean onTouch(XToast<?> toast, View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mViewDownY[0] = event.getRawY(); // 获取在整个窗口中的位置
                                break;
                            case MotionEvent.ACTION_UP:
                                // For example, a press at 500 and a release at 515 differ by 15
                                // pixels, which is more than 10, so the gesture counts as a move;
                                // horizontal travel is never tested.
                                if (isMove(event.getRawY(), mViewDownY[0]))
                                    isMove[0] = true;
                                else
                                    isMove[0] = false;  //如果小于一定的距离就不拦截事件
                                break;
                        }
                        // Returning false leaves the event unconsumed, so dragging and click
                        // handling still receive it.
                        return false;
                    }
                })
                .setOnClickListener(android.R.id.icon, new XToast.OnClickListener<ImageView>() {
                    @Override
                    public void onClick(XToast<?> toast, ImageView view) {
                        if (isMove[0])
                            return;
                        // A URL saved under service_url in the user preferences wins over the
                        // built-in constant.
                        String server_url = SPUtils.getInstance("user").getString("service_url", ConstNumbers.URL.ONLINE_SERVICE);
                        Intent intent = new Intent(application, WebActivity.class);
                        intent.putExtra("url", server_url);
                        intent.putExtra("title", "在线客服");
                        ActivityUtils.startActivity(intent);
                    }
                })
                .setOnLongClickListener(android.R.id.icon, new OnLongClickListener<View>() {
                    @Override
                    public boolean onLongClick(XToast<?> toast, View view) {
                        // Consumes long presses so they do nothing.
                        return true;
                    }
                });
    }

    protected static boolean isMove(float upy, float downy) {

        // A difference of exactly 10 pixels still counts as a tap.
        if (Math.abs(upy - downy) > 10) {
            return true;
        } else
            return false;
    }
}
