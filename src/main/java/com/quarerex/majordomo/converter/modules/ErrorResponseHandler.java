/*
 * Handles a failed list-content request for a ListModuleFragment. It always logs the error; if the
 * fragment is still attached, it ends the pull-to-refresh. When RequestHelper's last recorded
 * status is the unauthorized code, it also clears the stored user, the session cookie and the
 * cache's last-update mark, then restarts MainActivity as the root of a new task.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.ContentCache;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.login.UserStore;
import com.quarerex.majordomo.network.RequestHelper;

import eu.erikw.PullToRefreshListView;

class ErrorResponseHandler implements Response.ErrorListener {

    final ListModuleFragment fragment;

    ErrorResponseHandler(ListModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(ListModuleFragment.TAG, "Get json volley error: " + error.toString());
        // The detached check comes after the log, so errors are logged even for a fragment that
        // has left the screen.
        if (fragment.detached) return;
        ((PullToRefreshListView) fragment.listView).onRefreshComplete();
        // The status is read from RequestHelper's globally recorded last status, not from the
        // VolleyError itself.
        if (RequestHelper.getLastStatus() == RequestHelper.HTTP_UNAUTHORIZED) {
            UserStore.clearActiveUser();
            UserStore.clearSessionCookie();
            ContentCache.clearLastUpdate();
            Intent i = new Intent(AppSession.getInstance().getContext(), MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            AppSession.getInstance().getContext().startActivity(i);
        }
    }

}
