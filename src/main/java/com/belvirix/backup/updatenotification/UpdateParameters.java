/*
 * Bundles the three collaborators UpdateAsyncTask needs so they travel as its single execute
 * argument. UpdateManager.checkNow builds one with fresh instances, and the setters let a caller
 * swap any of them before the task runs.
 */
package com.belvirix.backup.updatenotification;

import com.belvirix.network.NetworkHelper;

public class UpdateParameters {
	/**
	 * Used by the task for the reachability probe that precedes any HTTP request.
	 */
	private NetworkHelper networkHelper;
	private UpdateHelper updateHelper;
	private UpdateQueryBuilder updateQueryBuilder;
	
	public UpdateParameters(NetworkHelper networkHelper, UpdateHelper updateHelper, UpdateQueryBuilder updateQueryBuilder)
	{
		this.networkHelper = networkHelper;
		this.updateHelper = updateHelper;
		this.updateQueryBuilder = updateQueryBuilder;
	}

	public NetworkHelper getNetworkHelper() {
		return networkHelper;
	}

	public void setNetworkHelper(NetworkHelper networkHelper) {
		this.networkHelper = networkHelper;
	}

	public UpdateHelper getUpdateHelper() {
		return updateHelper;
	}

	public void setUpdateHelper(UpdateHelper updateHelper) {
		this.updateHelper = updateHelper;
	}

	public UpdateQueryBuilder getUpdateQueryBuilder() {
		return updateQueryBuilder;
	}

	public void setUpdateQueryBuilder(UpdateQueryBuilder updateQueryBuilder) {
		this.updateQueryBuilder = updateQueryBuilder;
	}
}
