/*
 * Restores email history rows, each with a name, data and label, into
 * Mail.Email_History.CONTENT_URI. It configures ContentRestoreProviderBase with the Mail category,
 * the MailEmailHistory entry type, an include filter over four columns, an identity URI builder
 * and "_id" as the id column. isSupported answers by test-inserting a row whose "name" is "dummy".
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

public class MailEmailHistoryRestoreProvider extends ContentRestoreProviderBase {
	private static final String[] MAIL_EMAIL_HISTORY_RESTORE_PROPERTIES = new String[] {
		"_id",
		"name",
		"data",
		"label"
	};

	public static final EntryType ENTRY_ID = EntryType.MailEmailHistory;

	@Inject
	public MailEmailHistoryRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_EMAIL_HISTORY_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.Email_History.CONTENT_URI), Mail.Email_History.CONTENT_URI, "_id");
	}

	@Override
	public boolean isSupported(Index index) {
		return new ContentInsertSupported(getContentResolver(), Mail.Email_History.CONTENT_URI)
			.withValue("name", "dummy")
			.isSupported();
	}

}
