package com.belvirix.backup.location;

import android.content.Context;

import com.belvirix.configuration.IConfigSource;
import com.belvirix.configuration.PathedSharedPrefsConfigSource;

/**
 * Reads location settings from shared preferences under the configurationBase path.
 */
public abstract class LocationConfigBase implements ILocationConfig {

	private final String[] requiredConfigKeys;
	
	final PathedSharedPrefsConfigSource configSource;

	/**
	 * Constructs a location configuration.
	 * @param context The context.
	 * @param configurationBase The path to the configuration values.
	 * @param requiredConfigKeys The required keys for this location.
	 */
	public LocationConfigBase(Context context, String configurationBase, String[] requiredConfigKeys) {
		this.requiredConfigKeys = requiredConfigKeys;
		this.configSource = new PathedSharedPrefsConfigSource(context, configurationBase);
	}
	
	public IConfigSource getConfigSource() {
		return configSource;
	}

	/**
	 * Configured only when every required key is present; a null or empty key list counts as
	 * configured.
	 */
	public boolean isConfigured() {
		if (requiredConfigKeys != null) {
			for (String key : this.requiredConfigKeys) {
				if (!configSource.contains(key)) {
					return false;
				}
			}
			return true;
		}

		return true;
	}
}
