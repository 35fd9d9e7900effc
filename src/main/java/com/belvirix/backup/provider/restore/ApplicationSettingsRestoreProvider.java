package com.belvirix.backup.provider.restore;

import com.belvirix.backup.imagefile.EntryType;

/**
 * Holds only the image entry id for application settings; it performs no restore itself.
 */
public class ApplicationSettingsRestoreProvider {
		
	/**
	* Entry identifier in the image file
	*/
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettings;			
	
}
