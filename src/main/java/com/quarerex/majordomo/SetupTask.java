package com.quarerex.majordomo;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.support.ViewStyler;
import com.quarerex.majordomo.login.UserStore;

/**
 * Restores services, start module, screen size and the active user off the main thread, then calls
 * onSetupComplete on the main thread.
 */
public abstract class SetupTask extends AsyncTask {
    final MainActivity activity;

    public SetupTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Run inner setup procedure on the background thread.
     *
     * Synchronized on current instance.
     *
     * @param voids (ignored)
     * @return (always null)
     */
    protected Void runSetup(Void... voids) {
        // Order matters: the session and account must be in place before the active user is
        // restored and the network is set up.
        synchronized (this) {
            activity.initServices();
            activity.readStartModule();
            activity.tryUpdateScreenSize();
            ViewStyler.initImageLoader(activity);
            UserStore.restoreActiveUser(activity);
        }

        return null;
    }

    /**
     * Called after the setup procedure has been executed. The
     * progress bar progress has been set to indeterminate at
     * this point.
     */
    public abstract void onSetupComplete();

    /**
     * Called by onPostExecute to let the parent activity know
     * that we're done. Return value is ignored.
     *
     * @param result (ignored)
     */
    public void finishSetup(Void result) {
        onSetupComplete();
    }

    /**
     * Runs the setup procedure in the background.
     *
     * @return (ignored)
     */
    @Override
    protected Object doInBackground(Object... args) {
        return runSetup();
    }

    /**
     * Called when the asynchronous task is complete.
     *
     * @param result "return value"
     */
    @Override
    public void onPostExecute(Object result) {
        finishSetup((Void) result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background work, so the view can be touched here.
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
        bar.setProgress(0);

        if (!AppConfig.loadingEnabled) {
            bar.setVisibility(View.GONE);
            // With loading disabled the progress bar is hidden and PROPERTY_URL is cleared.
            AppConfig.PROPERTY_URL = null;
        }

        bar.setIndeterminate(true);
    }
}
