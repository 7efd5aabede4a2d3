/*
 * Stand-in for appcompat-v7's ActionBar, ActionBar.Tab and ActionBar.TabListener (not served by
 * any registry reached here): every call is handed on to the platform android.app.ActionBar. A tab's
 * listener is told of selection with a support FragmentTransaction, which the stand-in commits
 * afterwards.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class ActionBar {

    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    final android.app.ActionBar bar;
    final FragmentActivity activity;

    ActionBar(android.app.ActionBar bar, FragmentActivity activity) {
        this.bar = bar;
        this.activity = activity;
    }

    public int getSelectedNavigationIndex() {
        return bar.getSelectedNavigationIndex();
    }

    public Tab newTab() {
        return new Tab(bar.newTab(), activity);
    }

    public int getTabCount() {
        return bar.getTabCount();
    }

    public void show() {
        bar.show();
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void addTab(Tab tab) {
        bar.addTab(tab.tab);
    }

    public void addTab(Tab tab, int position) {
        bar.addTab(tab.tab, position);
    }

    public void removeTab(Tab tab) {
        bar.removeTab(tab.tab);
    }

    public void selectTab(Tab tab) {
        bar.selectTab(tab.tab);
    }

    public void removeTabAt(int position) {
        bar.removeTabAt(position);
    }

    public void setSelectedNavigationItem(int position) {
        bar.setSelectedNavigationItem(position);
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    /** The tab row's background. */
    public void setStackedBackgroundDrawable(Drawable background) {
        bar.setStackedBackgroundDrawable(background);
    }

    public void setBackgroundDrawable(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public static class Tab {

        final android.app.ActionBar.Tab tab;
        private final FragmentActivity activity;

        Tab(android.app.ActionBar.Tab tab, FragmentActivity activity) {
            this.tab = tab;
            this.activity = activity;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public Tab setCustomView(View view) {
            tab.setCustomView(view);
            return this;
        }

        public Tab setTabListener(final TabListener listener) {
            // The platform's own FragmentTransaction is ignored. Each callback gets its own
            // support transaction, which is always committed. appcompat passes one transaction to
            // both the unselect and the select callbacks of a switch, and commits it only when it
            // is not empty.
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                @Override
                public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    listener.onTabSelected(Tab.this, ft);
                    ft.commit();
                }

                @Override
                public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    listener.onTabUnselected(Tab.this, ft);
                    ft.commit();
                }

                @Override
                public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    listener.onTabReselected(Tab.this, ft);
                    ft.commit();
                }
            });
            return this;
        }
    }

    public interface TabListener {

        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }
}
