/*
 * Runs a countdown that calls onTick at a fixed interval and onFinish once the time is up, driven
 * by Handler messages. start records an absolute stop time on the elapsed-realtime clock and posts
 * the first message. Each message recomputes the time left from that stop time, so late delivery
 * does not pile up drift. cancel blocks further callbacks, while cancelAllTime moves the stop time
 * to now so the next message finishes.
 */
package com.telbetia.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class MCountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;
    private static final int MSG = 1;

    public MCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public final synchronized void cancelAllTime() {
        mStopTimeInFuture = SystemClock.elapsedRealtime();
    }

    public final synchronized MCountDownTimer start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * A Handler built without a Looper binds to the thread that constructs the timer, so that
     * thread needs a Looper and all callbacks run on it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (MCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // With less than one interval left, it waits only the remainder and finishes
                    // without another onTick; for example, 400 ms left with a 1000 ms interval
                    // posts a 400 ms delay.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // 跳过因onTick耗时而错过的间隔
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += mCountdownInterval;
                    // If onTick took 2500 ms with a 1000 ms interval, delay starts at -1500 and
                    // rises to 500.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
