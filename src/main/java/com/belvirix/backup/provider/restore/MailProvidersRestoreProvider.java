/*
 * Restores mail provider rows into Mail.Providers through ContentRestoreProviderBase, passing on
 * only the listed columns. There is no OnContentValues override, so this class changes no
 * backed-up values, including _id. isSupported decides availability with one insert probe.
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

public class MailProvidersRestoreProvider extends ContentRestoreProviderBase {
	/**
	 * Holds every column of the provider settings list, plus _description, _resid and
	 * _checkdomain.
	 */
	private static final String[] MAIL_PROVIDERS_RESTORE_PROPERTIES = {
	    "_id",
	    "_provider",
	    "_domain",
	    "_inprotocol",
	    "_description",
	    "_resid",
	    "_checkdomain",
	    "_inserver",
	    "_inport",
	    "_outserver",
	    "_outport",
	    "_useSSLin",
	    "_useSSLout",
	};
	
	public static final EntryType ENTRY_ID = EntryType.MailProviders;

	/**
	 * The Providers uri serves both as the IdentityUriBuilder base and as the direct target, with
	 * "_id" as the last argument.
	 */
	@Inject
	public MailProvidersRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(
			Category.Mail, 
			ENTRY_ID, 
			contentResolver,
			contentUriMap,
			new IncludePropertyFilter(MAIL_PROVIDERS_RESTORE_PROPERTIES),
			new IdentityUriBuilder(Mail.Providers.CONTENT_URI),
			Mail.Providers.CONTENT_URI,
			"_id");
	}

	/**
	 * Supported when a row with only _id set can be inserted into the providers table; the id is
	 * one that the table's own providers don't hold.
	 */
	@Override
	public boolean isSupported(Index index) {
		return new ContentInsertSupported(getContentResolver(), Mail.Providers.CONTENT_URI)
			.withValue("_id", "9999")
			.isSupported();
	}
}
