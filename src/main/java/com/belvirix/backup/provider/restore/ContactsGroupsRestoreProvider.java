package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContactsExtra;
import com.belvirix.content.CursorUtils;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

/**
 * Restores contact groups, skipping any whose name already exists on the device or that carry a
 * sync id or sprite sync marker.
 */
public class ContactsGroupsRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(ContactsGroupsRestoreProvider.class.getName());
	private static final String[] CONTACTS_GROUPS_RESTORE_PROPERTIES = new String[] {
		BaseColumns._ID,
		Contacts.Groups.NAME,
		Contacts.Groups.NOTES,
		Contacts.Groups.SHOULD_SYNC,
		Contacts.Groups.SYSTEM_ID,
		"_sync_id"
		};

	public static final EntryType ENTRY_ID = EntryType.ContactsGroup;

	@Inject
	public ContactsGroupsRestoreProvider(
			IContentResolver contactResolver,
			IContentUriMap uriMap) {
		super(Category.Contacts,
				ENTRY_ID,
				contactResolver,
				uriMap,
				new IncludePropertyFilter(CONTACTS_GROUPS_RESTORE_PROPERTIES),
				new IdentityUriBuilder(Contacts.Groups.CONTENT_URI),
				Contacts.Groups.CONTENT_URI, BaseColumns._ID);
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		ContentValuesResult result = super.OnContentValues(values);

		if (result == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;

		String spriteSyncMarker = null;

		// The marker is only used for the skip decision and is removed so it is not written as a
		// column on insert.
		if (values.containsKey("_sprite_sync_marker")) {
			spriteSyncMarker = values.getAsString("_sprite_sync_marker");
			values.remove("_sprite_sync_marker");
		}

		String name = values.getAsString(Contacts.Groups.NAME);

		long groupId = ContactsExtra.Groups.findGroupIdByName(contentResolver, name);

		// A lookup result of -1 means no group of that name exists; any other id means an existing
		// group would be duplicated.
		if (groupId > -1) {
			// Group already exists
			logger.finest("Group exists skipping restore");
			return ContentValuesResult.Skip;
		}

		String sync_id = values.getAsString("_sync_id");

		logger.finest("Testing if group with SYNC_ID " + sync_id + " should be restored");

		String syncId = values.getAsString("_sync_id");

		logger
				.finest("Sync restore check: syncId=" + syncId + " spriteSyncMarker=" + spriteSyncMarker);

		// Only groups with neither a sync id nor a sprite sync marker are restored; an empty
		// string counts the same as a missing value.
		result = ((TextUtils.isEmpty(syncId) && TextUtils.isEmpty(spriteSyncMarker)) ? ContentValuesResult.Process : ContentValuesResult.Skip);

		return result;
	}

	/**
	 * Runs before any group is restored, so groups without a sync id can be replaced from the
	 * backup without being duplicated.
	 */
	@Override
	public void preRestore() {
		// Delete all groups that are not synced before restoring.

		Cursor c = null;

		try {
			c = contentResolver.query(Contacts.Groups.CONTENT_URI);

			// An empty or null cursor skips the loop, and the finally block still closes any
			// cursor that was opened.
			if (CursorUtils.moveToFirst(c)) {
				do {
					boolean isSynced = ContactsExtra.Groups.isSynced(contentResolver, c);

					if (!isSynced) {
						String d_id = c.getString(c.getColumnIndex(BaseColumns._ID));

						// Each group is addressed by appending its _ID to the groups URI, for
						// example an _ID of 7 gives ".../groups/7".
						Uri contactUri = Uri.parse(Contacts.Groups.CONTENT_URI + "/" + d_id);

						logger.finest("Deleting non-synced group " + contactUri);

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

}
