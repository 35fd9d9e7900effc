/*
 * Backs up contacts from twelve content URIs under the contacts category: the standard contact
 * tables plus extra map, card and photo tables. Before content backup it attaches an inspector to
 * the writer that examines each buffered container with its entry type. For people and group rows,
 * the inspector asks ContactsExtra whether the row is synced, passing the row's sync id and row
 * id, and adds a synced marker property when it is. Containers of any other entry type pass
 * through unchanged.
 */
package com.belvirix.backup.provider.backup;

import android.provider.Contacts;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentProviderBackup;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.content.IContainerInspector;
import com.belvirix.backup.imagefile.BufferedContainer;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContactsExtra;
import com.belvirix.content.IContentResolver;

import java.io.IOException;
import java.util.logging.Logger;

public class ContactsBackupProvider extends ContentBackupProviderBase {
	public static final EntryType ENTRY_ID = EntryType.Contacts;
	/**
	 * Static, so one logger serves every instance. All its messages use the finest level and
	 * appear only when that level is enabled.
	 */
	private static Logger logger = Logger.getLogger(ContactsBackupProvider.class.getName());
	
	public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[] {			
		    new ContentUriBackupDefinition(Contacts.People.CONTENT_URI, EntryType.ContactsPeople),
		    new ContentUriBackupDefinition(Contacts.Phones.CONTENT_URI, EntryType.ContactsPhone),
		    new ContentUriBackupDefinition(Contacts.ContactMethods.CONTENT_URI, EntryType.ContactsContactMethod),
		    new ContentUriBackupDefinition(Contacts.Organizations.CONTENT_URI, EntryType.ContactsOrganization),
		    new ContentUriBackupDefinition(Contacts.Groups.CONTENT_URI, EntryType.ContactsGroup),
		    new ContentUriBackupDefinition(Contacts.GroupMembership.CONTENT_URI, EntryType.ContactsGroupMembership),
		    new ContentUriBackupDefinition(Contacts.Photos.CONTENT_URI, EntryType.ContactsPhoto),
		    new ContentUriBackupDefinition(ContactsExtra.EventsMap.CONTENT_URI, EntryType.ContactsEventMap),
		    new ContentUriBackupDefinition(ContactsExtra.SocialNetworkMap.CONTENT_URI, EntryType.ContactsSocialNetworkMap),
		    new ContentUriBackupDefinition(ContactsExtra.MyContactCard.CONTENT_URI, EntryType.ContactsMyContactCard),
		    new ContentUriBackupDefinition(ContactsExtra.SocialNetworkSemc.CONTENT_URI, EntryType.ContactsSocialNetworkSemc),
		    new ContentUriBackupDefinition(ContactsExtra.PhotosHiResSemc.CONTENT_URI, EntryType.ContactsPhotoHiResSemc)};
	/**
	 * The inspector callback needs the resolver for its sync checks, so this keeps the same
	 * instance that is passed to the base.
	 */
	private final IContentResolver contentResolver;
	
	@Inject
	public ContactsBackupProvider(IContentResolver cr){
		super(Category.Contacts, 
				ENTRY_ID, 
				cr, 
				CONTENT_URI_ENTRY_TYPE_MAP);
		contentResolver = cr;
	}
	
	@Override
	protected void onBeginContentBackup(ContentProviderBackup writer) {
		writer.setContainerInspector(new IContainerInspector() {
			@Override
			public void onContainer(BufferedContainer container,
					EntryType entryType) throws IOException,
					ImageFileFormatException {
				logger.finest("onContainer() from entryType " + entryType);
				if (entryType == EntryType.ContactsPeople){
					String syncId = null;
					// If _sync_id is absent, syncId stays null and the sync check receives null.
					// _id, by contrast, is read with no presence check.
					if (container.getProperties().containsKey("_sync_id"))
					 syncId = container.getProperties().get("_sync_id").getStringValue();
					String contactId = container.getProperties().get("_id").getStringValue();
					logger.finest("Testing if contact is synced, syncId=" + syncId + ", contactId=" + contactId);
					boolean synced = ContactsExtra.People.isSynced(contentResolver, syncId, contactId);
					logger.finest("Synced? " + (synced?"yes":"no"));
					if (synced) {
						// Only synced rows get the marker, with the value synced. Unsynced rows
						// get no marker property at all rather than a false value.
						container.AddProperty("_sprite_sync_marker", "synced");
					}
				}else if (entryType == EntryType.ContactsGroup){
					String syncId = null;
					if (container.getProperties().containsKey("_sync_id"))
					 syncId = container.getProperties().get("_sync_id").getStringValue();
					String groupId = container.getProperties().get("_id").getStringValue();
					logger.finest("Testing if group is synced, syncId=" + syncId + ", groupId=" + groupId);
					boolean synced = ContactsExtra.Groups.isSynced(contentResolver, syncId, groupId);
					logger.finest("Synced? " + (synced?"yes":"no"));
					if (synced) {
						container.AddProperty("_sprite_sync_marker", "synced");
					}					
				}
			}});
	}
}
