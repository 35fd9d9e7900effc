/*
 * Restores mail provider settings rows into Mail.ProviderSettings by giving
 * ContentRestoreProviderBase a column list and the target uri. The class doesn't override
 * OnContentValues, so it remaps no ids itself, and support is decided by a single insert probe.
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

public class MailProviderSettingsRestoreProvider extends ContentRestoreProviderBase {
	private static final String[] MAIL_PROVIDER_SETTINGS_RESTORE_PROPERTIES = {
	    "_id",
	    "_provider",
	    "_domain",
	    "_inserver",
	    "_inport",
	    "_outserver",
	    "_outport",
	    "_inprotocol",
	    "_useSSLin",
	    "_useSSLout"
	};
	
	public static final EntryType ENTRY_ID = EntryType.MailProviderSettings;

	/**
	 * Mail.ProviderSettings.CONTENT_URI goes both to the IdentityUriBuilder and to the base class
	 * as the direct target, with "_id" as the last argument.
	 */
	@Inject
	public MailProviderSettingsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(
			Category.Mail, 
			ENTRY_ID, 
			contentResolver,
			contentUriMap,
			new IncludePropertyFilter(MAIL_PROVIDER_SETTINGS_RESTORE_PROPERTIES),
			new IdentityUriBuilder(Mail.ProviderSettings.CONTENT_URI),
			Mail.ProviderSettings.CONTENT_URI,
			"_id");
	}

	/**
	 * Ignores the Index argument and probes with only a _domain value.
	 */
	@Override
	public boolean isSupported(Index index) {
		return new ContentInsertSupported(getContentResolver(), Mail.ProviderSettings.CONTENT_URI)
			.withValue("_domain", "dummy")
			.isSupported();
	}
}
