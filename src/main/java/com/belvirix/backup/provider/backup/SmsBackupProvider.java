/*
 * Backs up SMS messages from one content URI under the Sms category, with entry version 3 and
 * without a placeholder entry.
 */
package com.belvirix.backup.provider.backup;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Sms;

public class SmsBackupProvider extends ContentBackupProviderBase
{
    /**
     * Passed to the base class as the version of the Sms entries.
     */
    private static final short SMS_ENTRY_VERSION = 3;

	public static final EntryType ENTRY_ID = EntryType.Sms;
    
    public final static ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[]
    {
            new ContentUriBackupDefinition(Sms.CONTENT_URI, ENTRY_ID, "'date' DESC")
    };

    @Inject
    public SmsBackupProvider(IContentResolver contactResolver)
	{
		super(Category.Sms, ENTRY_ID, SMS_ENTRY_VERSION, contactResolver, CONTENT_URI_ENTRY_TYPE_MAP);
		super.setCreatePlaceholderEntry(false);
	}
}
