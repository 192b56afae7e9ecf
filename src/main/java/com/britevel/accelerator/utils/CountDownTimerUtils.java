/*
 * Countdown driven by one self-reposting Runnable on the main looper; start fixes the end time and
 * posts the Runnable, and cancel removes it.
 */
package com.britevel.accelerator.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like Android's CountDownTimer, ticking and finishing on the main thread, that can be
 * started again with a new length through setMillisInFuture.
 */
public abstract class CountDownTimerUtils {

    private long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft);
            // The next tick is at most one interval away, and sooner near the end: with 2500 ms
            // and a 1000 ms interval, ticks come at 2500, 1500 and 500 ms left, then onFinish
            // follows 500 ms later.
            mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
        }
    };

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Read only by the next start(); a running countdown keeps its end time.
     */
    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    public void start() {
        // Drops any pending tick so a restart never runs two loops.
        mHandler.removeCallbacks(mTick);
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
