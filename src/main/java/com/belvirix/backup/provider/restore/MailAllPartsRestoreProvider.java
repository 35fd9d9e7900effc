/*
 * Restores message part rows, which carry MIME type, file name, path, size and text columns, into
 * Mail.AllParts.CONTENT_URI. It does this by giving ContentRestoreProviderBase the Mail category,
 * the MailAllParts entry type, an include filter over the columns below, an identity URI builder
 * and "_id" as the id column.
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

public class MailAllPartsRestoreProvider extends ContentRestoreProviderBase {
	/**
	 * This class has no OnContentValues override, so it passes "_message" and "_account" on as the
	 * base leaves them.
	 */
	private static final String[] MAIL_ALL_PARTS_RESTORE_PROPERTIES = new String[] {
		"_id",
		"_mimetype",
		"_filename",
		"_filepath",
		"_text",
		"_uuid",
		"_cid",
		"_filesize",
		"_contenttype",
		"_inline",
		"_encode",
		"_index",
		"_charset",
		"_message", // This relationship should be mapped
		"_account", // This relationship should be mapped
		"_flags",
		"_exchange"
	};

	public static final EntryType ENTRY_ID = EntryType.MailAllParts;

	@Inject
	public MailAllPartsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_ALL_PARTS_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.AllParts.CONTENT_URI), Mail.AllParts.CONTENT_URI, "_id");
	}

	@Override
	public boolean isSupported(Index index) {
		// Probes with one "_text" column set to "dummy"; a device whose AllParts URI rejects that
		// insert gets this entry type reported as unsupported.
		return new ContentInsertSupported(getContentResolver(), Mail.AllParts.CONTENT_URI)
			.withValue("_text", "dummy")
			.isSupported();
	}

}
