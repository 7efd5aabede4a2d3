/*
 * Stand-in for appcompat-v7's SearchView (not served by any registry reached here): the platform
 * SearchView under the compat names.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener extends r {
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setQuery */
    public void a(CharSequence query, boolean submit) {
        setQuery(query, submit);
    }

    /** Opens the search field for typing. */
    public void a() {
        setIconified(false);
    }

    public void setOnQueryTextListener(final r listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.c_(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }
}
