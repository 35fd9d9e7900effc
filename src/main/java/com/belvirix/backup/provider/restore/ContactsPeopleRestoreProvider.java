package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.ContentValuesUtils;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContactsExtra;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.CursorUtils;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

/**
 * Restores people, removes values the platform rejects, and adjusts the HTC name and group fields
 * to what the device accepts.
 */
public class ContactsPeopleRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(ContactsPeopleRestoreProvider.class.getName());
	public static final EntryType ENTRY_ID = EntryType.ContactsPeople;
	
	private static final String[] CONTACTS_PEOPLE_RESTORE_PROPERTIES = new String[] {
		BaseColumns._ID,
		Contacts.People.NAME,
		"firstName",
		"lastName",
		Contacts.People.STARRED,
		Contacts.People.CUSTOM_RINGTONE,
		Contacts.People.NOTES,
		Contacts.People.PHONETIC_NAME,
		Contacts.People.PHOTO_VERSION,
		Contacts.People.SEND_TO_VOICEMAIL,
		"extra_group",
		"_sync_account",
		"_sync_version",
		"_sync_time",
		"_sync_id",
		"_sprite_sync_marker"
	};
	
	/**
	 * Null until the first contact is processed, then holds the cached result of the probe insert.
	 */
	Boolean deviceSupportsHtcContactFields = null;
	
	@Inject
	public ContactsPeopleRestoreProvider(
			IContentResolver contactResolver,
			IContentUriMap uriMap) {
		super(Category.Contacts,
				ENTRY_ID,
				contactResolver,
				uriMap,
				new IncludePropertyFilter(CONTACTS_PEOPLE_RESTORE_PROPERTIES),
				new IdentityUriBuilder(Contacts.People.CONTENT_URI),
				Contacts.People.CONTENT_URI,
				BaseColumns._ID);
	}

	/**
	 * Runs before any contact is restored, so contacts without a sync id can be replaced from the
	 * backup without being duplicated.
	 */
	@Override
	public void preRestore() {
		// Ensure any contacts which are not already synced to servers are
		// deleted before restore

		Cursor c = null;

		try {
			c = contentResolver.query(Contacts.People.CONTENT_URI);

			if (CursorUtils.moveToFirst(c)) {
				do {
					boolean isSynced = ContactsExtra.People.isSynced(contentResolver, c);

					if (!isSynced) {
						String d_personId = c.getString(c.getColumnIndex(BaseColumns._ID));
	
						Uri contactUri = 
								Uri.parse(Contacts.People.CONTENT_URI + "/" + d_personId);
						
						logger.finest("Delete contact " + contactUri + " for restore");						
						contentResolver.delete(contactUri);
					}
				} while (c.moveToNext());
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		ContentValuesResult result = super.OnContentValues(values);

		if (result == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;

		String spriteSyncMarker = null;

		// The marker is read for the skip decision and removed so it is not inserted as a column.
		if (values.containsKey("_sprite_sync_marker")) {
			spriteSyncMarker = values.getAsString("_sprite_sync_marker");
			values.remove("_sprite_sync_marker");
		}

		// On SDK 5 and above, null or empty values in numeric columns are removed before the
		// insert.
		if (Integer.parseInt(Build.VERSION.SDK) >= 5)
			removeInvalidValues(values);
		
		/*
		 * Whether the device accepts the HTC contact fields is found out once
		 * with a test insert; the result is cached for the following contacts.
		 */
		
		if (deviceSupportsHtcContactFields == null)
		{
			// The probe is run only once per provider instance, and later contacts reuse its
			// result.
			deviceSupportsHtcContactFields = new ContentInsertSupported(getContentResolver(), Contacts.People.CONTENT_URI)
				.withValue("extra_group", "2")
				.isSupported();
			
			logger.fine("HTC contact fields supported: " + deviceSupportsHtcContactFields);
		}
		
		if (deviceSupportsHtcContactFields)
		{			
			/*
			 * Infer HTC first and last name values from the name.
			 */
			
			if (!values.containsKey("firstName") && !values.containsKey("lastName"))
			{			
				String name = values.getAsString(Contacts.People.NAME);
				
				if (name != null)
				{
					// Splits on the first space only, so "Anne Marie Smith" gives first name
					// "Anne" and last name "Marie Smith".
					int pos = name.indexOf(' ');
					
					if (pos != -1)
					{
						// Got a space to split names on
						values.put("firstName", name.substring(0, pos));
						values.put("lastName", name.substring(pos+1));
					} else
					{
						// Didn't contain a space
						values.put("firstName", name);
						// don't add LAST_NAME			
					}		
				}
			}
			
			// Leaves any backed-up extra_group unchanged and fills in "2", the same value used by
			// the probe insert.
			if (!values.containsKey("extra_group"))
			{
				// Default extra group when none was backed up.
				values.put("extra_group", "2");
			}
				
		} else
		{
			// HTC fields aren't supported, drop the values.
			if (values.containsKey("firstName"))
				values.remove("firstName");
			
			if (values.containsKey("lastName"))
				values.remove("lastName");
			
			if (values.containsKey("extra_group"))
				values.remove("extra_group");
		}
		
		String syncId = values.getAsString("_sync_id");
		
		logger.finest("Sync restore check: syncId=" + syncId + " spriteSyncMarker=" + spriteSyncMarker);
		
		// Contacts with a sync id or marker are skipped after preRestore, because synced contacts
		// were left on the device.
		result = ((TextUtils.isEmpty(syncId) && TextUtils.isEmpty(spriteSyncMarker)) ? ContentValuesResult.Process : ContentValuesResult.Skip);

		return result;
	}

	/**
	 * Removes the numeric people columns that are null or an empty string, leaving other values to
	 * the insert.
	 */
	private void removeInvalidValues(ContentValues values) {
		final String[] CONVERTED_LONG_VALUES = 
		{
			Contacts.People.SEND_TO_VOICEMAIL, Contacts.People.LAST_TIME_CONTACTED, Contacts.People.TIMES_CONTACTED, Contacts.People.STARRED	
		};
		
		for (String key : CONVERTED_LONG_VALUES)
		{
			if (values.containsKey(key))
			{
				if (ContentValuesUtils.isNullorEmptyString(values, key)) {
					logger.fine(key + " set to invalid value removing");
					values.remove(key);
				}
			}
		}		
	}

}
