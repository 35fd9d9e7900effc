/*
 * Restores user rows into HtcApplicationSettings.PlurksUsers with _id as the id column. Support is
 * probed with a fixed-id row that is then deleted by that same id. Per-row handling is replaced by
 * a version that only records each row's old id.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.HtcApplicationSettings;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class HtcApplicationSettingsPlurksUsersRestoreProvider extends ContentRestoreProviderBase {

	private static final String[] PLURKS_USERS_RESTORE_PROPERTIES = new String[] { 
		"_id",
		"display_name",
		"is_channel",
		"nick_name",
		"has_profile",
		"are_friends",
		"location",
        "theme",
        "date_of_birth",
        "relationship",
        "avatar",
        "fullname",
        "gender",
        "page_title",
        "is_blocked",
        "recruited",
        "karma"};

    public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsPlurksUsers;

    @Inject
    public HtcApplicationSettingsPlurksUsersRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap,
    		Logger logger) {
        super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap, new IncludePropertyFilter(PLURKS_USERS_RESTORE_PROPERTIES),
                new IdentityUriBuilder(HtcApplicationSettings.PlurksUsers.CONTENT_URI), HtcApplicationSettings.PlurksUsers.CONTENT_URI, "_id");
    }
    
    @Override
    public boolean isSupported(Index index) {
    	// The probe row uses _id 10001, and deleteWhere removes it by the same id given as the
    	// string argument "10001" for the placeholder.
    	return new ContentInsertSupported(getContentResolver(), HtcApplicationSettings.PlurksUsers.CONTENT_URI)
		.withValue("_id", 10001L)
		.deleteWhere("_id" + "=?", new String[] { "10001"} )
		.isSupported();
    }
    
    @Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
    	if (idPropertyName != null) {
    		oldId = contentValues.getAsString(idPropertyName);
    	}
    	return ContentValuesResult.Process;
    }
}
