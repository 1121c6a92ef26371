package dev.xesam.android.toolbox.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for dev.xesam.android.toolbox.timer.CountTimer (not served): once started, calls
 * onTick with the milliseconds counted so far every interval on the main looper; pause() and
 * resume() stop and go on with the count, cancel() ends it, each telling its callback.
 */
public abstract class CountTimer {
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisFly;
    private boolean running, paused;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisFly += interval;
            onTick(millisFly);
            handler.postDelayed(this, interval);
        }
    };

    public CountTimer(long interval) {
        this.interval = interval;
    }

    public void start() {
        handler.removeCallbacks(tick);
        millisFly = 0;
        paused = false;
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void pause() {
        if (!running) return;
        running = false;
        paused = true;
        handler.removeCallbacks(tick);
        onPause(millisFly);
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        running = true;
        handler.postDelayed(tick, interval);
        onResume(millisFly);
    }

    public void cancel() {
        running = paused = false;
        handler.removeCallbacks(tick);
        onCancel(millisFly);
    }

    public abstract void onTick(long millisFly);

    public void onPause(long millisFly) {
    }

    public void onResume(long millisFly) {
    }

    public void onCancel(long millisFly) {
    }
}
