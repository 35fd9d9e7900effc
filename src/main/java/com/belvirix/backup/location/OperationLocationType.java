package com.belvirix.backup.location;

/**
 * Represents the available operation location types;
 */
public enum OperationLocationType {
	/**
	 * A device has not been defined.
	 */
	NotDefined,

	/**
	 * A local file within the filesystem.
	 */
	FilesystemDevice,
	
	/**
	 * A filesystem on the SD card.
	 */
	FilesystemSdCard,

	/**
	 * A box.net service accessed via the api.
	 */
	BoxNet,

	/**
	 * Dropbox file.
	 */
	Dropbox,
	
	/**
	 * Mozy
	 */
	Mozy;

	/**
	 * Returns null for an id outside the ordinal range, so stored ids depend on keeping the
	 * constant order unchanged.
	 */
	public static OperationLocationType fromOrdinal(int id) {
		OperationLocationType[] types = OperationLocationType.values();
		for(OperationLocationType cur : types) {
			if (cur.ordinal() == id) {
				return cur;
			}
		}

		return null;
	}
}
