package com.zendera.orchard.ui.wallet.helper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task at once and then every period milliseconds on a timer thread, until stop().
 */
public class MyTimeTask {
    private final long period;
    private final TimerTask task;
    private Timer timer;

    public MyTimeTask(long period, TimerTask task) {
        this.period = period;
        this.task = task;
    }

    public void start() {
        timer = new Timer();
        timer.schedule(task, 0, period);
    }

    public void stop() {
        task.cancel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
