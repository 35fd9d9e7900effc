/*
 * Value holder with getters only, tying a storage location type to its title string resource, its
 * icon drawable resource and an optional configuration activity class. The class is null for
 * on-device locations that need no setup.
 */
package com.belvirix.backup.locations;

import com.belvirix.backup.location.OperationLocationType;

public class LocationResInfo {
	
	private int titleId;
	private int iconId;
	private OperationLocationType type;
	private Class<?> configurationActivity;
	
	public LocationResInfo(OperationLocationType type, int title, int icon, Class<?> configurationActivity) {
		this.titleId = title;
		this.iconId = icon;
		this.type = type;
		this.configurationActivity = configurationActivity;
	}
	
	public int getTitleId() {
		return this.titleId;
	}
	
	public int getIconId() {
		return this.iconId;
	}
	
	public OperationLocationType getType() {
		return this.type;
	}
	
	public Class<?> getConfigurationActivity() {
		return this.configurationActivity;
	}
	
	
}
