/*
 * Counts down whole seconds on a dedicated Timer thread. start schedules a CountdownTask every
 * second after a one-second delay. The task keeps its own copy of the count. Listener calls run on
 * the timer thread, not the main thread.
 */
package com.talratia.applib.utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CountdownTimer extends Timer {

    private static final String TAG = CountdownTimer.class.getSimpleName();
    private static final int TICK_MILLIS = (int) TimeUnit.SECONDS.toMillis(1);

    private CountdownListener listener;
    private CountdownTask task;
    /**
     * Only the starting value; it is never decremented, because the task counts down its own copy.
     */
    private long remaining;

    public CountdownTimer(CountdownListener listener, long seconds) {
        super(TAG);
        this.listener = listener;
        this.remaining = seconds;
    }

    public void stop() {
        // After cancel this Timer cannot schedule again, so a stopped instance cannot be started
        // anew.
        cancel();
        purge();
        listener = null;
        task = null;
    }

    public void start() {
        task = new CountdownTask(listener, remaining);
        scheduleAtFixedRate(task, TICK_MILLIS, TICK_MILLIS);
    }

    public interface CountdownListener {

        void onTick(long second);

        void onFinish();
    }

    private static class CountdownTask extends TimerTask {

        private CountdownListener listener;
        private long remaining;

        public CountdownTask(CountdownListener listener, long seconds) {
            this.listener = listener;
            this.remaining = seconds;
        }

        @Override
        public void run() {
            // The count drops before it is reported. With 3 seconds, ticks report 2, 1 and 0 at 1,
            // 2 and 3 seconds, and onFinish follows at 4 seconds when the count reaches -1.
            remaining--;
            if (0 <= remaining) {
                listener.onTick(remaining);
            } else {
                // Cancelled first, so the finish is reported once.
                cancel();
                listener.onFinish();
            }

        }
    }
}
