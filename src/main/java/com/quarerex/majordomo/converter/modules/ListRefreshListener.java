/*
 * Links the pull-to-refresh gesture of ListModuleFragment to a new config fetch; both the success
 * and the failure of that fetch come back to the same fragment through their response handlers.
 */
package com.quarerex.majordomo.converter.modules;

import com.quarerex.majordomo.network.RequestHelper;

import eu.erikw.PullToRefreshListView;

/**
 * Pulling the list down fetches the config again.
 */
class ListRefreshListener implements PullToRefreshListView.OnRefreshListener {

	final ListModuleFragment fragment;

	ListRefreshListener(ListModuleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		RequestHelper.fetch(new JsonResponseHandler(fragment), new ErrorResponseHandler(fragment));
	}
}
