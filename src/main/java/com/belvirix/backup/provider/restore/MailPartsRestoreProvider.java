/*
 * Restores mail part rows into Mail.Parts via ContentRestoreProviderBase, with a list of part
 * columns. Each row the base class accepts first goes through a probe that runs once per instance,
 * cached in deviceSupportsHtcMailFields, which decides whether four columns are dropped. The row's
 * _account is then replaced with the id the uri map holds for Mail.Accounts. isSupported probes
 * the same uri with the same values minus _nativeType.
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
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mail;

import java.util.logging.Logger;

public class MailPartsRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(MailPartsRestoreProvider.class.getName());

	private static final String[] MAIL_PARTS_RESTORE_PROPERTIES = {
		"_id",
		"_mimetype",
		"_nativeType",
		"_filereference",
		"_contentid",
		"_filename",
		"_filepath",
		"_text",
		"_meetingMailBody",
		"_uuid",
		"_cid",
		"_filesize",
		"_contenttype",
		"_encode",
		"_index",
		"_inline",
		"_charset",
		"_message",
		"_account",
		"_flags",
	};

	public static final EntryType ENTRY_ID = EntryType.MailParts;

	@Inject
	public MailPartsRestoreProvider(IContentResolver contactResolver, IContentUriMap contentUriMap, Logger logger) {
		super(
			Category.Mail,
			ENTRY_ID,
			contactResolver,
			contentUriMap,
			new IncludePropertyFilter(MAIL_PARTS_RESTORE_PROPERTIES),
			new IdentityUriBuilder(Mail.Parts.CONTENT_URI),
			Mail.Parts.CONTENT_URI,
			"_id");
	}

	/**
	 * Null means not yet probed. After the first accepted row it keeps the probe's answer for the
	 * life of this provider; for example, false makes every later row lose the four columns
	 * without another insert.
	 */
	Boolean deviceSupportsHtcMailFields = null;
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		// A skipped row leaves before the probe, so if every row is skipped the probe never runs.
		if(super.OnContentValues(values) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;
		
		// The probe targets the Parts uri with part columns including _nativeType;
		// its result decides whether the four columns below are kept.
		if(deviceSupportsHtcMailFields == null) {
			deviceSupportsHtcMailFields = new ContentInsertSupported(getContentResolver(), Mail.Parts.CONTENT_URI)
				.withValue("_id", "100")
				.withValue("_mimetype", "dummy")
				.withValue("_message", "1")
				.withValue("_account", "100")
				.withValue("_nativeType", "dummy")
				.isSupported(true);
			logger.fine("HTC Mail Parts fields supported: " + deviceSupportsHtcMailFields);
		}

		// All four names are in MAIL_PARTS_RESTORE_PROPERTIES, so they can reach this point and
		// are removed only when the probe failed.
		if(!deviceSupportsHtcMailFields) {
			if(values.containsKey("_nativeType")) values.remove("_nativeType");
			if(values.containsKey("_filereference")) values.remove("_filereference");
			if(values.containsKey("_contentid")) values.remove("_contentid");
			if(values.containsKey("_meetingMailBody")) values.remove("_meetingMailBody");
		}
		
		// Runs whatever the probe said. The old _account is read for the lookup and for the log
		// before put replaces it.
		String newAccountId = getUriMap().getNewId(Mail.Accounts.CONTENT_URI, values.getAsString("_account"));
		logger.finest("Updating part account id from " + values.getAsString("_account") + " to " + newAccountId);
		values.put("_account", newAccountId);

		return ContentValuesResult.Process;
	}

	/**
	 * Uses the cached probe's values minus _nativeType, so it can pass on a device where
	 * OnContentValues later strips the four columns; the Index argument is ignored.
	 */
	@Override
	public boolean isSupported(Index index) {
		return new ContentInsertSupported(getContentResolver(), Mail.Parts.CONTENT_URI)
			.withValue("_id", "100")
			.withValue("_mimetype", "dummy")
			.withValue("_message", "1")
			.withValue("_account", "100")
			.isSupported();
		
	}
}
