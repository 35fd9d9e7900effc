/*
 * Backs up the mail content provider's tables and the attachment files that message parts point
 * to. BuildIndex first checks that the AllUnreadMail URI supports an insert with a total value; if
 * not, the whole mail entry is marked unsupported and no URI is indexed. During Backup, the
 * property inspector gathers the _filepath of each MailParts row. After all rows are written, each
 * existing file is backed up as a FileMail entry, with one ItemCompleteEvent per file.
 */
package com.belvirix.backup.provider.backup;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentProviderBackup;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.engine.ItemCompleteEvent;
import com.belvirix.backup.engine.ItemCompleteEventArgs;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerBackup;
import com.belvirix.backup.imagefile.FileContainerSourceFile;
import com.belvirix.backup.imagefile.PropertyValue;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mail;
import com.belvirix.events.EventAggregator;

import java.io.File;
import java.util.LinkedList;
import java.util.logging.Logger;

public class MailBackupProvider extends ContentBackupProviderBase {
	private static Logger logger = Logger.getLogger(MailBackupProvider.class.getName());
	public static final EntryType ENTRY_ID = EntryType.Mail;
	public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP =
	{
		new ContentUriBackupDefinition(Mail.Providers.CONTENT_URI, EntryType.MailProviders),
		new ContentUriBackupDefinition(Mail.ProviderSettings.CONTENT_URI, EntryType.MailProviderSettings),
		new ContentUriBackupDefinition(Mail.Accounts.CONTENT_URI, EntryType.MailAccounts),
		new ContentUriBackupDefinition(Mail.Messages.CONTENT_URI, EntryType.MailMessages),
		new ContentUriBackupDefinition(Mail.MailBoxs.CONTENT_URI, EntryType.MailMailboxs),
		new ContentUriBackupDefinition(Mail.AllUnreadMail.CONTENT_URI, EntryType.MailAllUnreadMail),
		new ContentUriBackupDefinition(Mail.MessagesSummary.CONTENT_URI, EntryType.MailMessagesSummary),
		new ContentUriBackupDefinition(Mail.AllSummary.CONTENT_URI, EntryType.MailAllSummary),
		new ContentUriBackupDefinition(Mail.AllParts.CONTENT_URI, EntryType.MailAllParts),
		new ContentUriBackupDefinition(Mail.AllMessages.CONTENT_URI, EntryType.MailAllMessages),
		new ContentUriBackupDefinition(Mail.MessageIds.CONTENT_URI, EntryType.MailMessageIds),
		new ContentUriBackupDefinition(Mail.Parts.CONTENT_URI, EntryType.MailParts),
		new ContentUriBackupDefinition(Mail.MeetingMsg.CONTENT_URI, EntryType.MailMeetingMsg),
		new ContentUriBackupDefinition(Mail.Email_History.CONTENT_URI, EntryType.MailEmailHistory)
	};
	
	/**
	 * Attachment paths collected during one Backup call. The list is cleared at the start of each
	 * call so files from earlier runs are not written again.
	 */
	private LinkedList<String> fileList;

	@Inject
	public MailBackupProvider(IContentResolver contentResolver) {
		super(Category.Mail, ENTRY_ID, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP);    
		fileList = new LinkedList<String>();
	}
	  
	@Override
	public void Backup(IImageWriter imageFileWriter, Index index)
			throws Exception {
		
		fileList.clear();
		
		super.Backup(imageFileWriter, index);
		
		// The list is complete only after super.Backup, which streams rows through the inspector.
		// A path that no longer exists is logged and skipped without a completion event.
		for(String fileName : fileList){
			File file = new File(fileName);
			if(file.exists()){
				FileContainerBackup fileContainer = new FileContainerBackup(new FileContainerSourceFile(fileName),
						getCategory(), EntryType.FileMail);
	
				fileContainer.backup(imageFileWriter);
				
				// Fire that the item is complete.
				EventAggregator.getInstance().getObservers(ItemCompleteEvent.class).publish(
						new ItemCompleteEventArgs(getCategory()));
			}
			else{
				logger.warning("File " + fileName + " could not be found.");
			}
		}		
	}

	@Override
	protected void onBeginContentBackup(ContentProviderBackup writer) {
		writer.setPropetyInspector(new BackupPropertyInspector() {
			
			@Override
			public void onProperty(String propName, PropertyValue propValue,
					EntryType entryType) throws Exception {
				
				// Only the _filepath column of MailParts rows is treated as a file. A null value
				// means the part has no stored file and is only logged.
				if(entryType == EntryType.MailParts && propName.equals("_filepath")){
					String fileName = propValue.getStringValue();
					if(fileName != null){
						fileList.add(fileName);
					}
					else{
						logger.finest(propName + " does not have a file for this item");
					}
					
				}
			}
		});
	}

	@Override
	public void BuildIndex(Index index) throws Exception {
		
		// Probes through ContentInsertSupported whether AllUnreadMail accepts a total column of 1;
		// the result decides whether any mail URI is indexed.
		ContentInsertSupported check = new ContentInsertSupported(getContentResolver(),
							  							Mail.AllUnreadMail.CONTENT_URI)
											.withValue("total", 1);
		
		if(check.isSupported()){
			super.BuildIndex(index);
		}
		else{
			// Marks this provider's own entry type unsupported instead of indexing, so no
			// placeholder item is counted either.
			index.setCategoryEntryItemUnsupported(getCategory(), getEntryType());
		}
	}
}
