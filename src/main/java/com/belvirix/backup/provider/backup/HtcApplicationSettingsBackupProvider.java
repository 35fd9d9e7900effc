/*
 * Backs up application settings rows (footprint, account, post and user tables) and then the audio
 * and picture files that footprint rows point to. During the content backup, the property
 * inspector installed in onBeginContentBackup collects the audio_path and pic_path values of
 * footprint rows into fileList. Backup then writes each existing file as a
 * FileHtcApplicationSettings entry and publishes one ItemCompleteEvent per file. The footprint
 * category definition carries a custom indexer that raises its count for non-null audio_path and
 * pic_path columns.
 */
package com.belvirix.backup.provider.backup;

import android.database.Cursor;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentProviderBackup;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.content.IContentIndexer;
import com.belvirix.backup.engine.ItemCompleteEvent;
import com.belvirix.backup.engine.ItemCompleteEventArgs;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerBackup;
import com.belvirix.backup.imagefile.FileContainerSourceFile;
import com.belvirix.backup.imagefile.PropertyValue;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.HtcApplicationSettings;
import com.belvirix.content.IContentResolver;
import com.belvirix.events.EventAggregator;

import java.io.File;
import java.util.LinkedList;
import java.util.logging.Logger;

public class HtcApplicationSettingsBackupProvider extends ContentBackupProviderBase
{
	private static Logger logger = Logger.getLogger(HtcApplicationSettingsBackupProvider.class.getName());
	public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettings;
	public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP =
		{
			new ContentUriBackupDefinition(HtcApplicationSettings.FootprintCategory.CONTENT_URI, 
					 EntryType.HtcApplicationSettingsFootprintsCategory,
					 new IContentIndexer() {

						@Override
						public int getIndexCount(Cursor cursor) {

							// Starts at one and adds one for each of audio_path and pic_path that
							// exists in the cursor and is non-null at its current row. For
							// example, a row with a picture but no audio gives 2. An empty cursor
							// returns 1 without reading any column.
							int count = 1;

							if(cursor.getCount() > 0){
								// getColumnIndex returns -1 for an absent column, and that is
								// checked first so getString is never called with -1.
								if(cursor.getColumnIndex("audio_path") != -1 
									&& cursor.getString(cursor.getColumnIndex("audio_path")) != null){
									count++;
								}
								if(cursor.getColumnIndex("pic_path") != -1
									&& cursor.getString(cursor.getColumnIndex("pic_path")) != null){
									count++;
								}
							}

							logger.info("Returning count " + count);

							return count;
						}}),
			new ContentUriBackupDefinition(HtcApplicationSettings.FootprintFootprint.CONTENT_URI, EntryType.HtcApplicationSettingsFootprintsFootPrint),
			new ContentUriBackupDefinition(HtcApplicationSettings.PlurksAccounts.CONTENT_URI, EntryType.HtcApplicationSettingsPlurksAccounts),
			new ContentUriBackupDefinition(HtcApplicationSettings.PlurksPlurks.CONTENT_URI, EntryType.HtcApplicationSettingsPlurksPlurks),
			new ContentUriBackupDefinition(HtcApplicationSettings.PlurksUsers.CONTENT_URI, EntryType.HtcApplicationSettingsPlurksUsers),
			new ContentUriBackupDefinition(HtcApplicationSettings.TweetAccounts.CONTENT_URI, EntryType.HtcApplicationSettingsTwitterTweetAccounts)
		};

	/**
	 * Paths gathered by the property inspector during one Backup call. The list is cleared at the
	 * start of each call so files from a previous run are not written again.
	 */
	private LinkedList<String> fileList;

	@Inject
	public HtcApplicationSettingsBackupProvider(IContentResolver contentResolver){
		super(Category.ApplicationSettings, ENTRY_ID, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP);
		fileList = new LinkedList<String>();
	}

	@Override
	public void Backup(IImageWriter imageFileWriter, Index index) throws Exception {
		fileList.clear();

		super.Backup(imageFileWriter, index);

		// Runs only after all rows are written, because the list is filled while super.Backup
		// streams the rows.
		for(String fileName : fileList){
			File file = new File(fileName);
			if(file.exists()){
				FileContainerBackup fileContainer = new FileContainerBackup(new FileContainerSourceFile(fileName),
						getCategory(), EntryType.FileHtcApplicationSettings);
	
				fileContainer.backup(imageFileWriter);

				// Fire that the item is complete.
				EventAggregator.getInstance().getObservers(ItemCompleteEvent.class).publish(
						new ItemCompleteEventArgs(getCategory()));
			}
			else{
				// Missing files are logged and skipped, and no completion event is published for
				// them.
				logger.warning("File " + fileName + " could not be found.");
			}
		}
	}

	@Override
	protected void onBeginContentBackup(ContentProviderBackup writer){
		writer.setPropetyInspector(new BackupPropertyInspector() {
			
			@Override
			public void onProperty(String propName, PropertyValue propValue,
					EntryType entryType) throws Exception {
				
				// Only footprint rows contribute files; other entry types with columns of the same
				// names are ignored.
				if(entryType == EntryType.HtcApplicationSettingsFootprintsFootPrint &&
					(propName.equals("audio_path") || propName.equals("pic_path"))){
				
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
}
