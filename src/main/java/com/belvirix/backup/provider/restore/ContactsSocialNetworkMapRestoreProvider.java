package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.provider.Contacts;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContactsExtra;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

/**
 * Restores social network map rows, linking each through the "people" column to the new id of the
 * restored person.
 */
public class ContactsSocialNetworkMapRestoreProvider extends ContentRestoreProviderBase {

	private static final String[] CONTACTS_SOCIAL_NETWORK_MAP_RESTORE_PROPERTIES = new String[] {
		BaseColumns._ID,
		"people",
		"social_id",
		"user_id",
		"user_row_id",
		"active_row_id",
		"full_name",
		"autosync",
		"status",
		"profile_birthday_update_time"
	};
	
	public static final EntryType ENTRY_ID = EntryType.ContactsSocialNetworkMap;
	private final Logger logger;

	@Inject
	public ContactsSocialNetworkMapRestoreProvider(
			IContentResolver contactResolver,
			IContentUriMap uriMap,
			Logger logger) {
		super(Category.Contacts,
				ENTRY_ID,
				contactResolver,
				uriMap,
				new IncludePropertyFilter(CONTACTS_SOCIAL_NETWORK_MAP_RESTORE_PROPERTIES),
				new IdentityUriBuilder(ContactsExtra.SocialNetworkMap.CONTENT_URI),
				ContactsExtra.SocialNetworkMap.CONTENT_URI, BaseColumns._ID);
		this.logger = logger;
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		ContentValuesResult result = super.OnContentValues(values);

		if (result == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;

		// A row whose person was not restored in this run is skipped.
		if (getUriMap().uriExists(Contacts.People.CONTENT_URI,
				values.getAsString("people"))) {
			String newId = getUriMap().getNewId(Contacts.People.CONTENT_URI,
					values.getAsString("people"));

			logger.fine("Updated SocialNetworkMap.PERSON_ID from "
					+ values.getAsString("people") + " to " + newId);

			// The old person id is replaced with the one assigned when that person was restored.
			values.put("people", newId);
		} else {
			return ContentValuesResult.Skip;
		}

		return ContentValuesResult.Process;
	}

	@Override
	public void preRestore() {
	}

}
