package com.belvirix.backup.location;

import com.belvirix.configuration.IConfigSource;

/**
 * Configuration settings for a single backup location.
 */
public interface ILocationConfig {

	/**
	 * Gets the configuration source for this backup location.
	 * @return The configuration source.
	 */
	IConfigSource getConfigSource();
}
