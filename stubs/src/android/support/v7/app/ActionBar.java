/*
 * Stand-in for appcompat-v7's ActionBar (not served by any registry reached here): every call is
 * handed on to the platform android.app.ActionBar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

public class ActionBar {

    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    final android.app.ActionBar bar;
    final FragmentActivity activity;

    ActionBar(android.app.ActionBar bar, FragmentActivity activity) {
        this.bar = bar;
        this.activity = activity;
    }

    /** getSelectedNavigationIndex */
    public int a() {
        return bar.getSelectedNavigationIndex();
    }

    /** newTab */
    public d h() {
        return new d(bar.newTab(), activity);
    }

    /** getTabCount */
    public int k() {
        return bar.getTabCount();
    }

    /** show */
    public void m() {
        bar.show();
    }

    /** setTitle */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** addTab */
    public void a(d tab) {
        bar.addTab(tab.tab);
    }

    /** addTab at a position */
    public void a(d tab, int position) {
        bar.addTab(tab.tab, position);
    }

    /** removeTab */
    public void b(d tab) {
        bar.removeTab(tab.tab);
    }

    /** selectTab */
    public void c(d tab) {
        bar.selectTab(tab.tab);
    }

    /** removeTabAt */
    public void i(int position) {
        bar.removeTabAt(position);
    }

    /** setSelectedNavigationItem */
    public void d(int position) {
        bar.setSelectedNavigationItem(position);
    }

    /** setNavigationMode */
    public void h(int mode) {
        bar.setNavigationMode(mode);
    }

    /** setDisplayShowTitleEnabled */
    public void d(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    /** setStackedBackgroundDrawable (the tab row) */
    public void c(Drawable background) {
        bar.setStackedBackgroundDrawable(background);
    }

    /** setBackgroundDrawable */
    public void d(Drawable background) {
        bar.setBackgroundDrawable(background);
    }
}
