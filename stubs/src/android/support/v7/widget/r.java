/*
 * Stand-in for appcompat-v7's SearchView.OnQueryTextListener (not served by any registry reached
 * here).
 */
package android.support.v7.widget;

public interface r {

    /** onQueryTextChange */
    boolean b(String newText);

    /** onQueryTextSubmit */
    boolean c_(String query);
}
