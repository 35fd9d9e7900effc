/*
 * Restores the single "total" column of Mail.AllUnreadMail.CONTENT_URI through
 * ContentRestoreProviderBase, configured with the Mail category, the MailAllUnreadMail entry type,
 * an include filter over that one column and an identity URI builder.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mail;

import java.util.logging.Logger;

public class MailAllUnreadMailRestoreProvider extends ContentRestoreProviderBase {
	private static final String[] MAIL_ALL_UNREAD_MAIL_RESTORE_PROPERTIES = new String[] {
		"total"
	};
	
	public static final EntryType ENTRY_ID = EntryType.MailAllUnreadMail;

	@Inject
	public MailAllUnreadMailRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		// Passes null as the id column, matching a column list that has no "_id"; the base decides
		// how a null id column is handled.
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_ALL_UNREAD_MAIL_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.AllUnreadMail.CONTENT_URI), Mail.AllUnreadMail.CONTENT_URI, null);
	}

	@Override
	public boolean isSupported(Index index) {
		// The probe inserts "total" = "1"; if the device refuses that insert, the entry type is
		// treated as unsupported.
		return new ContentInsertSupported(getContentResolver(), Mail.AllUnreadMail.CONTENT_URI)
			.withValue("total", "1")
			.isSupported();
	}

}
