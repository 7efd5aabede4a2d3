/*
 * Stand-in for PullToRefreshListView (not served by any registry reached here): a ListView that
 * asks its listener to refresh when it is dragged down from its top, and stays refreshing until
 * told the refresh is complete.
 */
package eu.erikw;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_DISTANCE_DP = 60;

    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY = -1;

    /**
     * No header view is added here, unlike the library's list, which shows one while pulling.
     */
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
                if (downY >= 0 && pulled >= PULL_DISTANCE_DP && !refreshing && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
