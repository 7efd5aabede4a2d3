package com.quarerex.majordomo;

import android.os.AsyncTask;

/**
 * Waits for a timeout, then calls onDelayFinished unless cancelled.
 *
 */
public abstract class DelayTask extends AsyncTask {
    final MainActivity activity;

    public DelayTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Waits until the timeout in params[1] expires from the
     * start time in params[0].
     *
     * @param params [0] = startTime (milliseconds)
     *               [1] = timeout (milliseconds)
     * @return true if cancelled, false if elapsed
     */
    protected Boolean runDelay(Long... params) {
        // Example: start 1000, timeout 3000 polls until 4000 with a 50 ms sleep each time.
        long startTime = params[0];
        long currentTime = System.currentTimeMillis();
        long endTime = startTime + params[1];

        // Wait until the timeout expires
        while (System.currentTimeMillis() <= endTime) {
            try {
                // Poll every 50 ms
                Thread.sleep(50);
                // Stop if this task has been cancelled
                if (this.isCancelled()) {
                    return true;
                }
                // Progress as percentage of the timeout elapsed since this task started
                int currentProgress = (int) (((double) (System.currentTimeMillis() - currentTime))/params[1] * 100);
                // Only publish values within [0,100]
                if (currentProgress >= 0 && currentProgress <= 100)
                    publishProgress(currentProgress);
            } catch (InterruptedException e) {
                // An interrupt only skips one poll; the loop continues until the end time.
                e.printStackTrace();
            }
        }

        // Always reports completion, even if the loop never ran because the time had already
        // passed.
        publishProgress(100);
        return false;
    }

    /**
     * Called when the delay has elapsed without cancellation.
     */
    public abstract void onDelayFinished();

    /**
     * Called by onPostExecute; runs onDelayFinished unless
     * the task was cancelled.
     *
     * @param cancelled whether the wait was cancelled
     */
    public void finishDelay(Boolean cancelled) {
        // A cancelled task leaves the activity open and does not navigate.
        if (!cancelled) {
            onDelayFinished();
        }
    }

    /**
     * Runs the wait in the background.
     *
     * @return true if cancelled, false if elapsed
     */
    @Override
    protected Object doInBackground(Object... args) {
        return runDelay((Long[]) args);
    }

    /**
     * Called when the asynchronous task is complete.
     *
     * @param result "return value"
     */
    @Override
    public void onPostExecute(Object result) {
        finishDelay((Boolean) result);
    }
}
