/*
 * Restores group membership rows for the legacy Contacts provider. Rows with a group_sync_id are
 * skipped, as are rows whose person is not in the URI map. For the rest, person is rewritten to
 * the mapped id, and the group id is resolved in two steps: first through the URI map of restored
 * groups, then by looking the group up by name. If neither step matches, the backed-up group id
 * stays. The helper columns group_sync_id and name are removed before the row is processed.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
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

public class ContactsGroupMembershipRestoreProvider extends ContentRestoreProviderBase {
	public static final EntryType ENTRY_ID = EntryType.ContactsGroupMembership;
	
	/**
	 * Columns given to the include filter; name and group_sync_id guide the group lookup and are
	 * stripped before insertion.
	 */
	private static final String[] CONTACTS_GROUP_MEMBERSHIP_RESTORE_PROPERTIES = { "person", "group_id", "name", "group_sync_id" };
	
	@Inject
	public ContactsGroupMembershipRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap) {
		super(Category.Contacts, ENTRY_ID, contentResolver, uriMap,
				new IncludePropertyFilter(CONTACTS_GROUP_MEMBERSHIP_RESTORE_PROPERTIES),
				new IdentityUriBuilder(Contacts.GroupMembership.CONTENT_URI),
				Contacts.GroupMembership.CONTENT_URI,
				"_id");
	}
	
	@Override
	public void preRestore() {
	}
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		if (super.OnContentValues(contentValues) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;

	    // memberships that carry a group_sync_id are not restored
		String sync_id = contentValues.getAsString("group_sync_id");
		// Any non-null group_sync_id causes a skip, even an empty string.
		if (sync_id != null) {
			return ContentValuesResult.Skip;
		}
		
	    if (getUriMap().uriExists(Contacts.People.CONTENT_URI, contentValues.getAsString(Contacts.GroupMembership.PERSON_ID))) {
	    	String newId = getUriMap().getNewId(Contacts.People.CONTENT_URI, contentValues.getAsString(Contacts.GroupMembership.PERSON_ID));
		    contentValues.put(Contacts.GroupMembership.PERSON_ID, newId);
		    
		    contentValues.remove("group_sync_id");
		    
		    // The group's own mapping is preferred; the name lookup runs only when the group was
		    // not mapped.
		    if (getUriMap().uriExists(Contacts.Groups.CONTENT_URI, contentValues.getAsString(Contacts.GroupMembership.GROUP_ID))) {
			    // group was restored, use its new id
			    String gId = getUriMap().getNewId(Contacts.Groups.CONTENT_URI, contentValues.getAsString(Contacts.GroupMembership.GROUP_ID));
			    contentValues.put(Contacts.GroupMembership.GROUP_ID, gId);
		    } else {
			    String name = contentValues.getAsString("name");
			    if (name != null) {
			      // lookup group id by name
			      long groupId = ContactsExtra.Groups.findGroupIdByName(contentResolver, name);
			      
			      // -1 is treated as no match, and in that case GROUP_ID keeps its backed-up
			      // value.
			      if (groupId != -1) {
				      // found group, update the group id
				      contentValues.put(Contacts.GroupMembership.GROUP_ID, groupId);
			      }
			    }
		    }
		    // name is removed on every path that reaches here, including when the group was mapped
		    // directly.
		    contentValues.remove("name");
			
			return ContentValuesResult.Process;
		}
		
		return ContentValuesResult.Skip;
	}

}
