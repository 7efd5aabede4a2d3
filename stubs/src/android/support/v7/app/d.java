/*
 * Stand-in for appcompat-v7's ActionBar.Tab (not served by any registry reached here): wraps a
 * platform tab. Its listener is told of selection with a support FragmentTransaction, which the
 * stand-in commits afterwards.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class d {

    final android.app.ActionBar.Tab tab;
    private final FragmentActivity activity;

    d(android.app.ActionBar.Tab tab, FragmentActivity activity) {
        this.tab = tab;
        this.activity = activity;
    }

    /** setText */
    public d a(CharSequence text) {
        tab.setText(text);
        return this;
    }

    /** setCustomView */
    public d a(View view) {
        tab.setCustomView(view);
        return this;
    }

    /** setTabListener */
    public d a(final e listener) {
        tab.setTabListener(new android.app.ActionBar.TabListener() {
            @Override
            public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                listener.a(d.this, ft);
                ft.commit();
            }

            @Override
            public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                listener.b(d.this, ft);
                ft.commit();
            }

            @Override
            public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                listener.c(d.this, ft);
                ft.commit();
            }
        });
        return this;
    }
}
