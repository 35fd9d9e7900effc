/*
 * Backs up system settings, launcher favourites, alarms, the user dictionary, HTC launcher tables
 * and APN carriers from a static table of content URI definitions. Two slots of that table start
 * with null URIs. getContentUriBackupDefinition fills them, and the constructor calls it to
 * produce the table handed to the base class. Placeholder entries are turned off.
 */
package com.belvirix.backup.provider.backup;

import android.provider.Settings;
import android.provider.UserDictionary;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.Alarms;
import com.belvirix.content.HtcLauncher;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.LauncherFavorites;
import com.belvirix.content.SystemSettingsAPNs;

public class SystemSettingsBackupProvider extends ContentBackupProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.SystemSettings;
	
    /**
     * Projection with only the _ID and WORD columns, used by the user dictionary definition.
     */
    private static final String[] DICTIONARY_QUERY_PROJECTION = new String[]
    {
        UserDictionary.Words._ID, UserDictionary.Words.WORD,
    };

    /**
     * Set after the first assignment of slots 1 and 2. Until then, those slots must still be null.
     */
    private static boolean sContentUrisAssigned;

    /**
     * Not final, and shared by every instance. Slots 1 and 2, for launcher favourites and alarms,
     * are null here because their URIs depend on the content resolver.
     */
    public static ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[]
    {
            new ContentUriBackupDefinition(Settings.System.CONTENT_URI, SystemSettingsBackupProvider.ENTRY_ID),
            new ContentUriBackupDefinition(null, EntryType.LauncherFavorites),
            new ContentUriBackupDefinition(null, EntryType.Alarms),
            new ContentUriBackupDefinition(UserDictionary.Words.CONTENT_URI, EntryType.UserDictionary, DICTIONARY_QUERY_PROJECTION),
            new ContentUriBackupDefinition(HtcLauncher.WidgetWorkspaces.CONTENT_URI, EntryType.HtcLauncherWidgetWorkspaces),
            new ContentUriBackupDefinition(HtcLauncher.WidgetItemTypes.CONTENT_URI, EntryType.HtcLauncherWidgetItemTypes),
            new ContentUriBackupDefinition(HtcLauncher.Favorites.CONTENT_URI, EntryType.HtcLauncherFavourites),
            new ContentUriBackupDefinition(SystemSettingsAPNs.Carriers.CONTENT_URI, EntryType.SystemSettingsAPNs)
    };

	@Inject
	public SystemSettingsBackupProvider(IContentResolver contentResolver)
	{
		// A static method is used because the table must be ready inside the super call, before
		// any instance code can run.
		super(Category.SystemSettings, ENTRY_ID, contentResolver, getContentUriBackupDefinition(contentResolver));
		super.setCreatePlaceholderEntry(false);
	}

    /**
     * Slots 1 and 2 are filled at runtime with URIs resolved through the content resolver. Because
     * the array is static and shared, the null checks apply only to the first construction; later
     * constructions assign the slots again.
     */
    protected static ContentUriBackupDefinition[] getContentUriBackupDefinition(IContentResolver contentResolver)
    {
        // On first use, this fails fast if slot 1 or 2 already holds a URI, so a definition with a
        // fixed URI is never overwritten.
        if (!sContentUrisAssigned && CONTENT_URI_ENTRY_TYPE_MAP[1].getContentUri() != null)
        {
            throw new IllegalStateException("Expected null content Uri in CONTENT_URI_ENTRY_TYPE_MAP position 1");
        }

        if (!sContentUrisAssigned && CONTENT_URI_ENTRY_TYPE_MAP[2].getContentUri() != null)
        {
            throw new IllegalStateException("Expected null content Uri in CONTENT_URI_ENTRY_TYPE_MAP position 2");
        }
        
        // Resolved again on every call, so the URI from the latest resolver replaces the earlier
        // one for all instances.
        CONTENT_URI_ENTRY_TYPE_MAP[1].setContentUri(LauncherFavorites.getContentUri(contentResolver));
        CONTENT_URI_ENTRY_TYPE_MAP[2].setContentUri(Alarms.getContentUri(contentResolver));
        sContentUrisAssigned = true;

        return CONTENT_URI_ENTRY_TYPE_MAP;
    }
}
