/*
 * Stand-in for appcompat-v7's ActionBar.TabListener (not served by any registry reached here).
 */
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;

public interface e {

    /** onTabSelected */
    void a(d tab, FragmentTransaction ft);

    /** onTabUnselected */
    void b(d tab, FragmentTransaction ft);

    /** onTabReselected */
    void c(d tab, FragmentTransaction ft);
}
