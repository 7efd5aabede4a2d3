/*
 * Stand-in for appcompat-v7's SearchView and its OnQueryTextListener (not served by any registry
 * reached here): the platform SearchView under the compat names.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }

    /**
     * Lacks appcompat's SearchView(Context) constructor.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
