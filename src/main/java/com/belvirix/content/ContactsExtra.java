/*
 * Decides whether a contact or group row counts as synced, and holds content URIs and column names
 * for several contact-related providers. The Cursor-based isSynced reads the sync id and lookup id
 * from the current row and passes them to the String-based isSynced. People and Groups wrap both
 * forms with the table, id column and where clause that fit them. A row with a non-empty sync id
 * is synced at once. Otherwise, only when the SDK level is 5 or more, the matching contracts row
 * is queried, and the row counts as synced if its account_name is non-empty.
 */
package com.belvirix.content;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.text.TextUtils;

import java.util.logging.Logger;

public class ContactsExtra {
	public static final String CONTACT_CONTRACTS_AUTHORITY = "com.android.contacts";
	/**
	 * Authority for the EventsMap, SocialNetworkMap, SocialNetworkSemc, MyContactCard and
	 * PhotosHiResSemc URIs, while CONTACT_CONTRACTS_AUTHORITY backs RawContacts and
	 * ContactContactGroup.
	 */
	private static final String AUTHORITY = "contacts";
    private static final int ECLAIR_VERSION_CODE = 5;
	private static Logger logger = Logger.getLogger(ContactsExtra.class.getName());
    /**
     * Computed once at class load from the SDK string: with "4" it is false and isSynced never
     * runs the contracts lookup, with "7" it is true.
     */
    private static Boolean checkContactContractsProvider = Integer.parseInt(android.os.Build.VERSION.SDK) >= ECLAIR_VERSION_CODE;
    
    static {
    	if(checkContactContractsProvider) {    	
            logger.info("Android version support ContactsContracts will make additional sync checks");
    	}
    }
	
    /**
     * The cursor must already sit on the row to check; CursorUtils.getStringValue gives null for a
     * missing column or an empty value, so either id can reach the String overload as null.
     */
    public static boolean isSynced(IContentResolver contentResolver, Cursor cursor, String syncIdColumnName, String lookupIdColumnName, Uri contractsContentUri, String contractsWhereClause) {
    	String syncId = CursorUtils.getStringValue(cursor, syncIdColumnName);
		String lookupId = CursorUtils.getStringValue(cursor, lookupIdColumnName);

		return isSynced(contentResolver, syncId, lookupId, contractsContentUri, contractsWhereClause);
    }
    
    /**
     * Returns true when syncId is non-empty, otherwise false unless the contracts lookup runs and
     * its first row has a non-empty account_name. lookupId is bound to the single ? in
     * contractsWhereClause, so the clause must hold exactly one placeholder. Example: syncId null
     * and lookupId "12" with the People arguments queries raw_contacts where contact_id=12 and
     * returns true if that row's account_name is set.
     */
    public static boolean isSynced(IContentResolver contentResolver, String syncId, String lookupId, Uri contractsContentUri, String contractsWhereClause) {
		boolean isSynced = false;

		logger.finest("isSynced(syncId=" + syncId + ", lookupId=" + lookupId + ")");
		
		// TextUtils.isEmpty treats null and "" alike, so a missing column and a blank value both
		// take the lookup path.
		if (TextUtils.isEmpty(syncId)) {
			logger.finest("SyncId is null");
			
			/*
			 * Not got a _sync_id: on 2.0+ Android devices look up the row in
			 * android.provider.ContactsContract and treat it as synced if it has an account_name,
			 * otherwise leave it as not synced as we can't check.
			 */
			if (checkContactContractsProvider) {
				Cursor contractsCursor = null;
				try {
					contractsCursor = contentResolver.query(contractsContentUri, null, contractsWhereClause, new String[]{ lookupId }, null);
					// Only the first matching row is read, so when several rows match, the rest do
					// not affect the result.
					if(contractsCursor.moveToFirst()) {
						String syncAccount = CursorUtils.getStringValue(contractsCursor, "account_name");
						logger.finest("Sync account on " + contractsContentUri + " is " + syncAccount);
						logger.finest("Found account_name=" + syncAccount);
						isSynced = !TextUtils.isEmpty(syncAccount);									
					} else {
						logger.finest("No raw contact found for id " + lookupId);
					}
				} finally {
					// Closing in finally releases the cursor even if reading account_name throws.
					if(contractsCursor != null) contractsCursor.close();
				}					
			}
			
		} else {
			logger.finest("SyncId is not null");
			isSynced = true;
		}
		
		return isSynced;
	}
	
	/**
	 * Binds isSynced to the legacy Contacts.People _ID column and looks that value up against
	 * RawContacts.CONTACT_ID, so a legacy person id is matched as a contracts contact id.
	 */
	public static final class People {
		public static final String FIRST_NAME = "firstName";
		public static final String LAST_NAME = "lastName";
		public static final String EXTRA_GROUP = "extra_group";

		public static boolean isSynced(IContentResolver contentResolver, Cursor cursor) {
			return ContactsExtra.isSynced(contentResolver, cursor, SyncColumns.SYNC_ID, Contacts.People._ID, RawContacts.CONTENT_URI, RawContacts.CONTACT_ID + "=?");
		}
		
		public static boolean isSynced(IContentResolver contentResolver, String syncId, String lookupId) {
			return ContactsExtra.isSynced(contentResolver, syncId, lookupId, RawContacts.CONTENT_URI, RawContacts.CONTACT_ID + "=?");
		}		
	}
	
	/**
	 * Only SYNC_ID is read in this file; the other names are plain column strings.
	 */
	public static final class SyncColumns {
		public static final String SYNC_ID = "_sync_id";
		public static final String SYNC_VERSION = "_sync_version";
		public static final String SYNC_TIME = "_sync_time";
		public static final String SYNC_DIRTY = "_sync_dirty";
		public static final String SYNC_ACCOUNT = "_sync_account";
		public static final String SYNC_LOCAL_ID = "_sync_local_id";
		public static final String SYNC_SPRITE_SYNC_MARKER = "_sprite_sync_marker";
		public static final String NON_SYNCABLE_ACCOUNT = "non_syncable";
	}
	
	/**
	 * ACCOUNT_NAME's value matches the literal "account_name" that isSynced reads from the
	 * contracts cursor.
	 */
	public static final class RawContacts {
		public static final Uri CONTENT_URI = Uri.parse("content://" + CONTACT_CONTRACTS_AUTHORITY + "/raw_contacts");

		public static final String _ID = "_id";
		public static final String ACCOUNT_NAME = "account_name";
		public static final String ACCOUNT_TYPE = "account_type";
		public static final String SOURCE_ID = "sourceid";
		public static final String SYNC1 = "sync1";
		public static final String CONTACT_ID = "contact_id";
	}
	
	public static final class ContactContactGroup {
		public static final Uri CONTENT_URI = Uri.parse("content://" + CONTACT_CONTRACTS_AUTHORITY + "/groups");

		public static final String _ID = "_id";
		public static final String ACCOUNT_NAME = "account_name";
		public static final String ACCOUNT_TYPE = "account_type";
		public static final String SOURCE_ID = "sourceid";
		public static final String SYNC1 = "sync1";
	}

	public static final class Groups {
		/**
		 * Unlike People, the group's legacy _ID is matched against the contracts groups _ID
		 * itself, not against a contact id.
		 */
		public static boolean isSynced(IContentResolver contentResolver, Cursor cursor) {
			return ContactsExtra.isSynced(contentResolver, cursor, SyncColumns.SYNC_ID, Contacts.Groups._ID, ContactContactGroup.CONTENT_URI, ContactContactGroup._ID + "=?");
		}
		
		public static boolean isSynced(IContentResolver contentResolver, String syncId, String lookupId) {
			return ContactsExtra.isSynced(contentResolver, syncId, lookupId, ContactContactGroup.CONTENT_URI, ContactContactGroup._ID + "=?");
		}
		
		/**
		 * Scans the legacy groups table in provider order and returns the _ID of the first row
		 * whose NAME equals name exactly, case-sensitive. It returns -1 when nothing matches, when
		 * the cursor is null or empty, or when name is null or "", because getStringValue turns
		 * empty names into null and those rows are skipped. The cursor is closed in finally, even
		 * on the early return.
		 */
		public static long findGroupIdByName(IContentResolver contentResolver, String name) {
			Cursor c = null;
			try {		
				c = contentResolver.query(Contacts.Groups.CONTENT_URI);
				if(CursorUtils.moveToFirst(c)) {
					do {					
						String groupName = CursorUtils.getStringValue(c, Contacts.Groups.NAME);
						if(groupName != null && groupName.equals(name)) {
							long index = c.getLong(c.getColumnIndex(BaseColumns._ID));
							return index;
						}
					} while(c.moveToNext());
				}
			} finally {
				if(c != null) {
					c.close();
				}			
			}			
			return -1;			
		}
	}	
	
	/**
	 * This and the classes below only pair a URI under the "contacts" authority with column names;
	 * nothing in this file queries them.
	 */
	public static final class EventsMap {
		public static final String CONTENT_DIRECTORY = "events_map";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);	
		
		public static final String _ID = "_id";		
		public static final String EVENT_ID = "event_id";
		public static final String SOURCE = "source";
		public static final String PERSON_ID = "person";
		public static final String START_TIME = "start_time";
		public static final String END_TIME = "end_time";
		public static final String TYPE = "type";
		public static final String CHECKED = "checked";
	}
	
	public static final class SocialNetworkMap {
		public static final String CONTENT_DIRECTORY = "SNMap";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);
		
		public static final String _ID = "_id";
		public static final String PERSON_ID = "people";
		public static final String USER_ID = "user_id";
		public static final String SOCIAL_ID = "social_id";
		public static final String USER_ROW_ID = "user_row_id";
		public static final String ACTIVE_ROW_ID = "active_row_id";
		public static final String STATUS = "status";
		public static final String AUTO_SYNC = "autosync";
		public static final String FULL_NAME = "full_name";
		public static final String PROFILE_BIRTHDAY_UPDATE_TIME = "profile_birthday_update_time";
	}	
	
	public static final class SocialNetworkSemc {
		public static final String CONTENT_DIRECTORY = "sns";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);
		
		public static final String _ID = "_id";
		public static final String PERSON_ID = "cid";
		public static final String SID = "sid";
		
		public static final String SNS_SERVICE_NAME = "sns";	
	}			
	
	public static final class MyContactCard {
		public static final String CONTENT_DIRECTORY = "myContactCard";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);
		
		public static final String _ID = "_id";
		public static final String TYPE = "type";
		public static final String SUBTYPE = "subtype";
		public static final String DATA2 = "data2";
		public static final String BLOBDATA = "blobdata";		
	}
	
	public static final class PhotosHiResSemc {
		public static final String CONTENT_DIRECTORY = "hrphotos";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);
		
		public static final String _ID = "_id";
		public static final String PERSON_ID = "person";
		public static final String DATA = "data";		
	}	
}
