/*
 * Restores mailbox rows into Mail.MailBoxs.CONTENT_URI and adapts each row to the target device.
 * OnContentValues first applies the base filtering. On the first kept row it runs a one-time
 * insert probe and caches the answer in deviceSupportsHtcMailFields; when the answer is false it
 * strips eight columns from this and every later row. Every kept row then has "_account" rewritten
 * to the new id found in the shared IContentUriMap under Mail.Accounts.CONTENT_URI.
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

public class MailMailboxsRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(MailMailboxsRestoreProvider.class.getName());
	/**
	 * The last eight names, "_noselect" through "_enablesync", are kept by the filter but are
	 * removed again in OnContentValues when the device probe fails.
	 */
	private static final String[] MAIL_MAILBOXS_RESTORE_PROPERTIES = new String[] {
		"_id",
		"_undecodename",
		"_decodename",
		"_shortname",
		"_serverfolder",
		"_defaultfolder",
		"_account",
		"_movegroup",
		"_showsender",
		"_lastuid",
		"_existsize",
		"_noselect",
		"_haschild",
		"_serverid",
		"_parentid",
		"_displayname",
		"_type",
		"_synckey",
		"_enablesync"
	};

	public static final EntryType ENTRY_ID = EntryType.MailMailboxs;

	/**
	 * Tri-state cache: null means not yet probed, and once set it holds for the life of this
	 * instance, so only the first row processed pays for the probe insert; it is an instance
	 * field, so a new provider instance probes again.
	 */
	Boolean deviceSupportsHtcMailFields = null;

	@Inject
	public MailMailboxsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_MAILBOXS_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.MailBoxs.CONTENT_URI), Mail.MailBoxs.CONTENT_URI, "_id");
	}

    @Override
    public ContentValuesResult OnContentValues(ContentValues contentValues) {
    	if (super.OnContentValues(contentValues) == ContentValuesResult.Skip) {
    		return ContentValuesResult.Skip;
    	}

    	// Probe once whether the device accepts the HTC-specific mailbox fields
    	if (deviceSupportsHtcMailFields == null) {
	        // The probe targets the MailBoxs URI and passes true to isSupported,
	        // unlike the other probes.
	        deviceSupportsHtcMailFields = new ContentInsertSupported(getContentResolver(), Mail.MailBoxs.CONTENT_URI)
	        	.withValue("_id", "100")
	        	.withValue("_account", "100")
	        	.withValue("_type", "100")
	        	.isSupported(true);
	
	        logger.fine("HTC Mail Mailboxs fields supported: " + deviceSupportsHtcMailFields);
    	}

        // The block above has just set the cached Boolean, so it is never null when unboxed here;
        // the removed keys are exactly the last eight names in the property list, and "_id",
        // "_account" and the other columns stay in every case.
        if (!deviceSupportsHtcMailFields) {
        	if (contentValues.containsKey("_noselect")) {
        		contentValues.remove("_noselect");
        	}

        	if (contentValues.containsKey("_haschild")) {
        		contentValues.remove("_haschild");
        	}

        	if (contentValues.containsKey("_serverid")) {
        		contentValues.remove("_serverid");
        	}

        	if (contentValues.containsKey("_parentid")) {
        		contentValues.remove("_parentid");
        	}

        	if (contentValues.containsKey("_displayname")) {
        		contentValues.remove("_displayname");
        	}

        	if (contentValues.containsKey("_type")) {
        		contentValues.remove("_type");
        	}

        	if (contentValues.containsKey("_synckey")) {
        		contentValues.remove("_synckey");
        	}

        	if (contentValues.containsKey("_enablesync")) {
        		contentValues.remove("_enablesync");
        	}
        }

        // Runs after the strip and for both probe outcomes; for example, "_account" = "2" becomes
        // whatever id the map returns for "2" under the accounts URI.
        String newPartId = getUriMap().getNewId(Mail.Accounts.CONTENT_URI, contentValues.getAsString("_account"));
        logger.finest("Updating mailboxs account id from " + contentValues.getAsString("_account") + " to " + newPartId);
        contentValues.put("_account", newPartId);

        return ContentValuesResult.Process;
    }

	@Override
	public boolean isSupported(Index index) {
		// This probe sets only "_id" and "_account", so it can pass on a device where the
		// OnContentValues probe, which also sets "_type", fails; rows are then restored with the
		// eight extra columns removed.
		return new ContentInsertSupported(getContentResolver(), Mail.MailBoxs.CONTENT_URI)
			.withValue("_id", "100")
			.withValue("_account", "100")
			.isSupported();
	}

}
