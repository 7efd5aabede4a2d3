/*
 * Stand-in for appcompat-v7's ActionBarActivity (not served by any registry reached here): a
 * support FragmentActivity whose action bar hands on to the platform ActionBar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /** The platform action bar behind the compat API, or null without one. */
    public ActionBar getSupportActionBar() {
        // Null without a platform bar; appcompat draws one.
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar(), this);
        }
        return supportActionBar;
    }

    public void setSupportProgressBarVisibility(boolean visible) {
        setProgressBarVisibility(visible);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }
}
