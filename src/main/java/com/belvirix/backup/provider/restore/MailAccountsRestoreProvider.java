/*
 * Restores mail account rows into Mail.Accounts.CONTENT_URI through the shared
 * ContentRestoreProviderBase pipeline. The constructor configures it with the Mail category, the
 * MailAccounts entry type, a property filter built from the column list below, an identity URI
 * builder over the same URI and "_id" as the id column. Before rows are written, preRestore runs
 * the shared delete helper against that URI. isSupported decides whether this entry type applies
 * by test-inserting a placeholder account.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ContentDelete;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mail;

import java.util.logging.Logger;

public class MailAccountsRestoreProvider extends ContentRestoreProviderBase {
	/**
	 * Column names handed to IncludePropertyFilter in the constructor; they cover credential
	 * columns such as "_password" and "_outpassword" alongside server, folder and notification
	 * settings, and "AccountVerify" is the one entry without a leading underscore.
	 */
	private static final String[] MAIL_ACCOUNTS_RESTORE_PROPERTIES = new String[] {
		"_id",
		"_name",
		"_emailaddress",
		"_username",
		"_outusername",
		"_password",
		"_outpassword",
		"_desc",
		"_protocol",
		"_inserver",
		"_inport",
		"_outserver",
		"_outport",
		"_useSSLin",
		"_useSSLout",
		"_easDomain",
		"_easSvrProtocol",
		"_easHeartBeatInternal",
		"_easDeviceID",
		"_easDeviceType",
		"_useSignature",
		"_sizelimit",
		"_poll_frequency_number",
		"_fetchMailType",
		"_fetchMailNum",
		"_fetchMailDays",
		"_previewLinesNumber",
		"_fontSize",
		"_deleteFromServer",
		"_alwaysBccMyself",
		"_askBeforeDelete",
		"_enableSDsave",
		"_smtpauth",
		"_del",
		"_signature",
		"_nextfetchtime",
		"_lastupdatetime",
		"_emailnotifications",
		"_vibrate",
		"_sound",
		"_provider",
		"_providerid",
		"_replyWithText",
		"_defaultaccount",
		"_defaultfolderId",
		"_trashfolder",
		"_trashfoldertext",
		"_trashfolderId",
		"_sentfolder",
		"_sentfoldertext",
		"_sentfolderId",
		"_draftfolder",
		"_draftfolderId",
		"_draftfoldertext",
		"_outfolderId",
		"_flags",
		"_sortby",
		"_initalscale",
		"AccountVerify"
	};

	public static final EntryType ENTRY_ID = EntryType.MailAccounts;

	@Inject
	public MailAccountsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_ACCOUNTS_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.Accounts.CONTENT_URI), Mail.Accounts.CONTENT_URI, "_id");
	}
	
	/**
	 * Uses the contentUri and idPropertyName fields set by the base constructor, so it targets
	 * Mail.Accounts.CONTENT_URI keyed on "_id"; the helper's name says deletes the device does not
	 * support are ignored rather than thrown.
	 */
	@Override
	public void preRestore() {
		ContentDelete.deleteContentUriIgnoreUnsupported(contentResolver, contentUri, idPropertyName);
	}

	@Override
	public boolean isSupported(Index index) {
		// The probe sets "_id" to "100" and seven text columns to "dummy"; the Index argument
		// plays no part, so the answer depends only on whether the device accepts this insert.
		return new ContentInsertSupported(getContentResolver(), Mail.Accounts.CONTENT_URI)
			.withValue("_id", "100")
			.withValue("_name", "dummy")
			.withValue("_emailaddress", "dummy")
			.withValue("_username", "dummy")
			.withValue("_outusername", "dummy")
			.withValue("_password", "dummy")
			.withValue("_outpassword", "dummy")
			.withValue("_desc", "dummy")
			.isSupported();
	}

}
