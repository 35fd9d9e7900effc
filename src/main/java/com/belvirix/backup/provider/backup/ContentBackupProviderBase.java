/*
 * Base for providers that back up rows from content URIs, where each ContentUriBackupDefinition in
 * the array drives both indexing and writing. BuildIndex counts rows per definition through a
 * ContentProviderIndex. Backup writes rows through a ContentProviderBackup for every definition
 * the index marks as supported. When createPlaceholderEntry is true, one extra item for the
 * provider's own entry type is indexed, and the parent class writes it before the content.
 * Subclasses hook in through onBeginContentBackup, which runs after the writer is built and before
 * any URI is written.
 */
package com.belvirix.backup.provider.backup;

import com.belvirix.backup.content.ContentProviderBackup;
import com.belvirix.backup.content.ContentProviderIndex;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.content.DefaultColumnTypeSelector;
import com.belvirix.backup.content.IColumnTypeSelector;
import com.belvirix.backup.engine.ItemCompleteEvent;
import com.belvirix.backup.engine.ItemCompleteEventArgs;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.IContentResolver;
import com.belvirix.events.EventAggregator;

import java.util.logging.Logger;

public class ContentBackupProviderBase extends BackupProviderBase
{
	private static Logger logger = Logger.getLogger(ContentBackupProviderBase.class.getName());
	private final IContentResolver contentResolver;
	private final ContentUriBackupDefinition[] contentUriEntryTypeMapEntries;
	/**
	 * Every constructor sets this to true. Subclasses turn it off with setCreatePlaceholderEntry,
	 * which skips both the indexed placeholder item and the parent's Backup call.
	 */
	private boolean createPlaceholderEntry;
	
	public ContentBackupProviderBase(Category category, EntryType entryType, IContentResolver contentResolver, ContentUriBackupDefinition[] contentUriEntryTypeMapEntries)
	{
		super(category, entryType);
		this.contentResolver = contentResolver;
		this.contentUriEntryTypeMapEntries = contentUriEntryTypeMapEntries;
		createPlaceholderEntry = true;
	}
	
	public ContentBackupProviderBase(Category category, EntryType entryType, short version, IContentResolver contentResolver, ContentUriBackupDefinition[] contentUriEntryTypeMapEntries)
	{
		super(category, entryType, version);
		this.contentResolver = contentResolver;
		this.contentUriEntryTypeMapEntries = contentUriEntryTypeMapEntries;
		createPlaceholderEntry = true;
	}
	
	public ContentBackupProviderBase(Category category, EntryType entryType, boolean contentCompressible, IContentResolver contentResolver, ContentUriBackupDefinition[] contentUriEntryTypeMapEntries)
	{
		super(category, entryType, contentCompressible);
		this.contentResolver = contentResolver;
		this.contentUriEntryTypeMapEntries = contentUriEntryTypeMapEntries;
		createPlaceholderEntry = true;
	}
	
	public ContentBackupProviderBase(Category category, EntryType entryType, short version, boolean contentCompressible, IContentResolver contentResolver, ContentUriBackupDefinition[] contentUriEntryTypeMapEntries)
	{
		super(category, entryType, version, contentCompressible);
		this.contentResolver = contentResolver;
		this.contentUriEntryTypeMapEntries = contentUriEntryTypeMapEntries;
		createPlaceholderEntry = true;
	}

	@Override
	public void BuildIndex(Index index) throws Exception {
		ContentProviderIndex indexer = new ContentProviderIndex(index, contentResolver, getCategory());

		// Branch order matters: a definition with a sub-directory is indexed under it even if it
		// also has a content indexer, so the custom indexer is used only when there is no
		// sub-directory.
		for(ContentUriBackupDefinition entry : contentUriEntryTypeMapEntries)
		{
			if(entry.hasSubDirectory()){
				indexer.IndexSubUri(entry.getContentUri(), entry.getSubDirectory(), entry.getEntryType());
			}
			else if(entry.hasContentIndexer()) {
				indexer.IndexUriByContent(entry.getContentUri(), entry.getEntryType(), entry.getContentIndexer());
			}
			else{
				indexer.IndexUri(entry.getContentUri(), entry.getEntryType());
			}
		}

        // Records one item for the provider's own entry type, matching the single
        // ItemCompleteEvent that Backup publishes after super.Backup.
        if(this.createPlaceholderEntry) {
            index.updateCategoryEntryItem(getCategory(), getEntryType(), 1);
        }
	}
	
	@Override
	public void Backup(IImageWriter imageFileWriter, Index index) throws Exception {
		if(this.createPlaceholderEntry) {
			super.Backup(imageFileWriter, index);

			// Fire that the item is complete.
			EventAggregator.getInstance().getObservers(ItemCompleteEvent.class).publish(
					new ItemCompleteEventArgs(getCategory()));
		}

		IColumnTypeSelector defaultColTypeSelector = new DefaultColumnTypeSelector();
		ContentProviderBackup writer = new ContentProviderBackup(imageFileWriter, contentResolver, getCategory());

		// Runs before any URI is written, so a property inspector set here sees every row.
		onBeginContentBackup(writer);
		
		for(ContentUriBackupDefinition entry : contentUriEntryTypeMapEntries)
		{
			logger.fine("Item " + getCategory() + "/" + entry.getEntryType() + " isSupported: " + index.isEntrySupported(getCategory(), entry.getEntryType()));
			// Definitions the index marks unsupported are skipped without writing anything.
			if(index.isEntrySupported(getCategory(), entry.getEntryType()))
			{
				if(entry.hasProjectionCols())
					writer.setProjection(entry.getProjectionCols());
					
				if(entry.hasSortOrder())
					writer.setSortOrder(entry.getSortOrder());
				
				// A definition without a custom selector shares the one DefaultColumnTypeSelector
				// made for this call.
				IColumnTypeSelector columnTypeSelector = entry.hasCustomeColumnTypeSelector() ? entry.getColumnTypeSelector() : defaultColTypeSelector;
				if(entry.hasSubDirectory()){
					writer.BackupSubUri(entry.getContentUri(), entry.getSubDirectory(), entry.getEntryType(), columnTypeSelector);
				}
				else{
					writer.BackupUri(entry.getContentUri(), entry.getEntryType(), columnTypeSelector);
				}

				// Projection and sort order live on the shared writer, so they are cleared after
				// each definition. Without this, a later definition that has no settings of its
				// own would inherit the previous one's columns or order.
				writer.setProjection(null);
				writer.setSortOrder(null);
			}		
		}		
	}

	/**
	 * Hook for subclasses, empty by default. It is called once per Backup with the writer that
	 * handles every definition.
	 */
	protected void onBeginContentBackup(ContentProviderBackup writer){

	}

	/**
	 * @return the contentResolver
	 */
	protected IContentResolver getContentResolver() {
		return contentResolver;
	}

	protected void setCreatePlaceholderEntry(boolean value){
		this.createPlaceholderEntry = value;
	}
	
}
