/*
 * Restores APN carrier rows into the carriers content URI through ContentRestoreProviderBase,
 * which receives the category, entry type, a column filter, a URI builder, the target URI and
 * "_id" as the id column. As each row's values are built, OnContentValues first records the row's
 * id in the inherited oldId. On platform level 3 and up it then strips the insert_by and
 * mmsprotocol columns. isSupported decides availability with a trial insert.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.os.Build;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.SystemSettingsAPNs;

public class SystemSettingsAPNsRestoreProvider extends ContentRestoreProviderBase {
    public static final EntryType ENTRY_ID = EntryType.SystemSettingsAPNs;

    /**
     * Column names handed to the IncludePropertyFilter; insert_by and mmsprotocol are listed here
     * but are removed again later in OnContentValues on level 3 and up.
     */
    private static final String[] SYSTEM_SETTINGS_APNs = new String[] {
    	"_id", "name", "numeric", "mcc", "mnc", "apn", "user", "server", "password", "proxy", "port", "mmsproxy", "mmsport", "mmsprotocol", "mmsc", "type", "current", "insert_by"
    };
    
    @Inject
    public SystemSettingsAPNsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap) {
        super(Category.SystemSettings, ENTRY_ID, contentResolver, contentUriMap,
            new IncludePropertyFilter(SYSTEM_SETTINGS_APNs),
            new IdentityUriBuilder(SystemSettingsAPNs.Carriers.CONTENT_URI),
            SystemSettingsAPNs.Carriers.CONTENT_URI,
            "_id");
    }
    
    @Override
    public boolean isSupported(Index categoryIndex)
    {
        // The categoryIndex argument is ignored; support depends only on whether an insert
        // carrying _id 10001 is supported on the carriers URI.
        return new ContentInsertSupported(getContentResolver(), SystemSettingsAPNs.Carriers.CONTENT_URI)
                .withValue("_id", 10001L).isSupported();
    }
    
    @Override
    public void restoreItem(EntryHeader entry, IImageReader reader) throws Exception {
        super.restoreItem(entry, reader);
    }

    @Override
    public ContentValuesResult OnContentValues(ContentValues contentValues) {
        // The id is captured before any column is removed; when idPropertyName is null, oldId
        // keeps its previous value.
        if (idPropertyName != null)
    		oldId = contentValues.getAsString(idPropertyName);
        
    	// Get the current platform API level
        int versionNumber = Integer.parseInt(Build.VERSION.SDK);
        
    	// API level 3 (Android 1.5) and later
    	if (versionNumber >= 3) 
    	{
    		removeUnsupportedFields(contentValues);
    	}
        
        // Every row is returned as Process, so this hook never skips a row.
        return ContentValuesResult.Process;
    }
   
    private void removeUnsupportedFields(ContentValues contentValues)
    {
    	if (contentValues.containsKey("insert_by"))
    		contentValues.remove("insert_by");

    	if (contentValues.containsKey("mmsprotocol"))
    		contentValues.remove("mmsprotocol");
    }
}
